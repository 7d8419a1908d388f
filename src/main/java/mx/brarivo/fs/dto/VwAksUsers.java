/*
 * Serializable bean for one row of the users view: id, username, password, reset code and reset
 * timestamp. Its getters and setters store and return values as given, with no checks, and its
 * fields are protected so subclasses can reach them directly.
 */
package mx.brarivo.fs.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of vw_aks_users
 */
public class VwAksUsers implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	protected int userId;
	protected String username;
	protected String passwd;
	protected String resetPasswdCode;
	/**
	 * The setter keeps the caller's Date object itself, so changing that object later also changes
	 * this row.
	 */
	protected Date resetPasswdTimestamp;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getResetPasswdCode() {
		return resetPasswdCode;
	}

	public void setResetPasswdCode(String resetPasswdCode) {
		this.resetPasswdCode = resetPasswdCode;
	}

	public Date getResetPasswdTimestamp() {
		return resetPasswdTimestamp;
	}

	public void setResetPasswdTimestamp(Date resetPasswdTimestamp) {
		this.resetPasswdTimestamp = resetPasswdTimestamp;
	}

}
