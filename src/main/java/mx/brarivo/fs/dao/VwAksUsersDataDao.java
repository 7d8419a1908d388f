/*
 * Declares lookups over VwAksUsersData records and no methods that write data. Each findWhere
 * method matches one field by equality and returns an array of VwAksUsersData, with failures
 * reported as VwAksUsersDataDaoException. It shares findAll, the userId and username finders, the
 * row-limit pair and both dynamic finders with VwAksUsersDao.
 */
package mx.brarivo.fs.dao;

import java.util.Date;

import mx.brarivo.fs.dto.VwAksUsersData;
import mx.brarivo.fs.exceptions.VwAksUsersDataDaoException;

public interface VwAksUsersDataDao
{
	public VwAksUsersData[] findAll()
		throws VwAksUsersDataDaoException;

	/**
	 * These two finders take the same parameters as in VwAksUsersDao but return the wider
	 * VwAksUsersData records.
	 */
	public VwAksUsersData[] findWhereUserIdEquals(int userId)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereUsernameEquals(String username)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereUserDataIdEquals(int userDataId)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereFirstNameEquals(String firstName)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereLastNameEquals(String lastName)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereLastName2Equals(String lastName2)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereFullNameEquals(String fullName)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereEmailEquals(String email)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereGenderEquals(String gender)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereBirthDateEquals(Date birthDate)
		throws VwAksUsersDataDaoException;
	/**
	 * extra1 takes an int while extra2 and extra3 take strings, so the three extra finders are not
	 * interchangeable.
	 */
	public VwAksUsersData[] findWhereExtra1Equals(int extra1)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereExtra2Equals(String extra2)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findWhereExtra3Equals(String extra3)
		throws VwAksUsersDataDaoException;
	/**
	 * active takes a short, not a boolean, so callers pass a numeric value.
	 */
	public VwAksUsersData[] findWhereActiveEquals(short active)
		throws VwAksUsersDataDaoException;
	public void setMaxRows(int maxRows);
	public int getMaxRows();

	/**
	 * Both dynamic finders take raw SQL text plus an Object array of values, kept apart from the
	 * string.
	 */
	public VwAksUsersData[] findByDynamicSelect(String sql, Object[] sqlParams)
		throws VwAksUsersDataDaoException;
	public VwAksUsersData[] findByDynamicWhere(String sql, Object[] sqlParams)
		throws VwAksUsersDataDaoException;

}
