/*
 * Declares lookups over VwAksUsers records and no methods that write data. Each finder returns an
 * array of VwAksUsers and reports failure as VwAksUsersDaoException, so callers handle one checked
 * type.
 */
package mx.brarivo.fs.dao;

import java.util.Date;

import mx.brarivo.fs.dto.VwAksUsers;
import mx.brarivo.fs.exceptions.VwAksUsersDaoException;

public interface VwAksUsersDao
{
	public VwAksUsers[] findAll()
		throws VwAksUsersDaoException;

	public VwAksUsers[] findWhereUserIdEquals(int userId)
		throws VwAksUsersDaoException;
	public VwAksUsers[] findWhereUsernameEquals(String username)
		throws VwAksUsersDaoException;
	public VwAksUsers[] findWherePasswdEquals(String passwd)
		throws VwAksUsersDaoException;
	public VwAksUsers[] findWhereResetPasswdCodeEquals(String resetPasswdCode)
		throws VwAksUsersDaoException;
	public VwAksUsers[] findWhereResetPasswdTimestampEquals(Date resetPasswdTimestamp)
		throws VwAksUsersDaoException;
	/**
	 * The row limit is set and read on the DAO instance through this pair, apart from any single
	 * query call.
	 */
	public void setMaxRows(int maxRows);
	public int getMaxRows();

	/**
	 * Both dynamic finders take SQL text plus an Object array of values, keeping the values apart
	 * from the string.
	 */
	public VwAksUsers[] findByDynamicSelect(String sql, Object[] sqlParams)
		throws VwAksUsersDaoException;
	public VwAksUsers[] findByDynamicWhere(String sql, Object[] sqlParams)
		throws VwAksUsersDaoException;

}
