-- Users and their data, read through the view vw_aks_users_data (MariaDB)
CREATE TABLE IF NOT EXISTS aks_users (
	user_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	username VARCHAR(64) NOT NULL UNIQUE,
	passwd VARCHAR(255),
	reset_passwd_code VARCHAR(64),
	reset_passwd_timestamp DATETIME
);

CREATE TABLE IF NOT EXISTS aks_users_data (
	user_data_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	user_id INT NOT NULL,
	first_name VARCHAR(64),
	last_name VARCHAR(64),
	last_name2 VARCHAR(64),
	email VARCHAR(128),
	gender CHAR(1),
	birth_date DATE,
	extra1 INT,
	extra2 VARCHAR(255),
	extra3 VARCHAR(255),
	active SMALLINT NOT NULL DEFAULT 1,
	FOREIGN KEY (user_id) REFERENCES aks_users (user_id)
);

CREATE OR REPLACE VIEW vw_aks_users_data AS
	SELECT u.user_id, u.username, d.user_data_id, d.first_name, d.last_name, d.last_name2,
		CONCAT_WS(' ', d.first_name, d.last_name, d.last_name2) AS full_name,
		d.email, d.gender, d.birth_date, d.extra1, d.extra2, d.extra3, d.active
	FROM aks_users u
	JOIN aks_users_data d ON d.user_id = u.user_id;
