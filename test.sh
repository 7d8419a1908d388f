#!/usr/bin/env bash
# Installs and starts what the tests need, then builds the library and runs its tests.
#  - MariaDB: uses the one answering on localhost:3306, or installs and starts Debian's package
#  - creates the database and user named in src/main/webapp/WEB-INF/config/database.properties
#  - starts the Dropbox API stand-in (stubs/dropbox) for the length of the run
# Needs root (apt-get, and port 443 for the stand-in).
set -euo pipefail
cd "$(dirname "$0")"

# root's own account: through the socket, else through TCP
db() { mariadb -uroot "$@" 2>/dev/null || mariadb -uroot -h localhost --protocol=tcp "$@"; }

if ! db -e 'SELECT 1' >/dev/null; then
	if [ ! -x /usr/sbin/mariadbd ] || ! command -v mariadb >/dev/null; then
		apt-get update
		DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client
	fi
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
	for i in $(seq 1 30); do
		db -e 'SELECT 1' >/dev/null && break
		sleep 1
	done
fi

db -e "CREATE DATABASE IF NOT EXISTS brarivo;
	CREATE USER IF NOT EXISTS 'brarivo'@'localhost' IDENTIFIED BY 'brarivo';
	CREATE USER IF NOT EXISTS 'brarivo'@'127.0.0.1' IDENTIFIED BY 'brarivo';
	GRANT ALL PRIVILEGES ON brarivo.* TO 'brarivo'@'localhost';
	GRANT ALL PRIVILEGES ON brarivo.* TO 'brarivo'@'127.0.0.1';"

stubs/dropbox/start.sh
trap 'stubs/dropbox/stop.sh' EXIT

mvn -B verify
