/*
 * Serializable bean for one row of the user-data view, one field per column of
 * VwAksUsersDataDaoImpl.SQL_SELECT, filled row by row by that class's fetchMultiResults. Getters
 * and setters store values as given, with no checks. The int and short fields cannot hold SQL
 * NULL: the DAO reads them with getInt and getShort, which give 0 for NULL, so 0 here may mean
 * either a real 0 or no value.
 */
package mx.brarivo.fs.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of vw_aks_users_data
 */
public class VwAksUsersData implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int userId;
	protected String username;
	protected int userDataId;
	protected String firstName;
	protected String lastName;
	protected String lastName2;
	/**
	 * Read from the full_name column as its own value; nothing here builds it from firstName,
	 * lastName and lastName2, so the two can disagree.
	 */
	protected String fullName;
	protected String email;
	protected String gender;
	/**
	 * Filled by ResultSet.getDate, so at run time it holds a java.sql.Date or null.
	 */
	protected Date birthDate;
	/**
	 * A NULL extra1 in the view arrives as 0.
	 */
	protected int extra1;
	protected String extra2;
	protected String extra3;
	/**
	 * Kept as a short to match ResultSet.getShort; findWhereActiveEquals in the DAO filters on the
	 * same type.
	 */
	protected short active;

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

	public int getUserDataId() {
		return userDataId;
	}

	public void setUserDataId(int userDataId) {
		this.userDataId = userDataId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLastName2() {
		return lastName2;
	}

	public void setLastName2(String lastName2) {
		this.lastName2 = lastName2;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public int getExtra1() {
		return extra1;
	}

	public void setExtra1(int extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public short getActive() {
		return active;
	}

	public void setActive(short active) {
		this.active = active;
	}

}
