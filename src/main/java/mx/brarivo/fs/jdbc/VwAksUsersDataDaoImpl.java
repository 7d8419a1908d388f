/*
 * Reads rows of vw_aks_users_data over JDBC and returns them as arrays of VwAksUsersData. Each
 * findWhereXEquals calls findWhere, which builds "column = ? ORDER BY column" and passes it to
 * findByDynamicWhere. That appends it to SQL_SELECT and calls findByDynamicSelect, which gets a
 * connection, binds parameters, caps rows with maxRows and maps the rows through
 * fetchMultiResults. A connection given to the constructor is used and left open. Without one,
 * each call takes a pooled web connection and closes it before returning. maxRows is shared by
 * every later query on the same instance.
 */
package mx.brarivo.fs.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mx.brarivo.database.ResourceManager;
import mx.brarivo.fs.dao.VwAksUsersDataDao;
import mx.brarivo.fs.dto.VwAksUsersData;
import mx.brarivo.fs.exceptions.VwAksUsersDataDaoException;

/**
 * JDBC implementation of VwAksUsersDataDao over the view vw_aks_users_data
 */
public class VwAksUsersDataDaoImpl implements VwAksUsersDataDao
{
	/**
	 * Connection handed in by the caller; null means one pooled connection per call.
	 */
	protected Connection userConn;

	/**
	 * 0 means no limit.
	 */
	protected int maxRows;

	/**
	 * fetchMultiResults reads columns by these names, so any SELECT handed to findByDynamicSelect
	 * must return all of them.
	 */
	protected static final String SQL_SELECT = "SELECT user_id, username, user_data_id, first_name, last_name, last_name2, full_name, email, gender, birth_date, extra1, extra2, extra3, active FROM vw_aks_users_data";

	/**
	 * Leaves userConn null, so every query takes its own pooled connection.
	 */
	public VwAksUsersDataDaoImpl()
	{
	}

	public VwAksUsersDataDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	public VwAksUsersData[] findAll() throws VwAksUsersDataDaoException
	{
		// Passes null parameters; the binding loop in findByDynamicSelect then binds nothing.
		return findByDynamicSelect( SQL_SELECT + " ORDER BY user_id", null );
	}

	public VwAksUsersData[] findWhereUserIdEquals(int userId) throws VwAksUsersDataDaoException
	{
		return findWhere( "user_id", userId );
	}

	public VwAksUsersData[] findWhereUsernameEquals(String username) throws VwAksUsersDataDaoException
	{
		return findWhere( "username", username );
	}

	public VwAksUsersData[] findWhereUserDataIdEquals(int userDataId) throws VwAksUsersDataDaoException
	{
		return findWhere( "user_data_id", userDataId );
	}

	public VwAksUsersData[] findWhereFirstNameEquals(String firstName) throws VwAksUsersDataDaoException
	{
		return findWhere( "first_name", firstName );
	}

	public VwAksUsersData[] findWhereLastNameEquals(String lastName) throws VwAksUsersDataDaoException
	{
		return findWhere( "last_name", lastName );
	}

	public VwAksUsersData[] findWhereLastName2Equals(String lastName2) throws VwAksUsersDataDaoException
	{
		return findWhere( "last_name2", lastName2 );
	}

	public VwAksUsersData[] findWhereFullNameEquals(String fullName) throws VwAksUsersDataDaoException
	{
		return findWhere( "full_name", fullName );
	}

	public VwAksUsersData[] findWhereEmailEquals(String email) throws VwAksUsersDataDaoException
	{
		return findWhere( "email", email );
	}

	public VwAksUsersData[] findWhereGenderEquals(String gender) throws VwAksUsersDataDaoException
	{
		return findWhere( "gender", gender );
	}

	public VwAksUsersData[] findWhereBirthDateEquals(Date birthDate) throws VwAksUsersDataDaoException
	{
		// Turns a java.util.Date into a java.sql.Date so setObject binds a SQL DATE. A null stays
		// null, and in SQL "birth_date = NULL" matches no row, so null gives an empty array.
		return findWhere( "birth_date", birthDate == null ? null : new java.sql.Date( birthDate.getTime() ) );
	}

	public VwAksUsersData[] findWhereExtra1Equals(int extra1) throws VwAksUsersDataDaoException
	{
		// The int is boxed to Integer to fit the Object parameter array.
		return findWhere( "extra1", extra1 );
	}

	public VwAksUsersData[] findWhereExtra2Equals(String extra2) throws VwAksUsersDataDaoException
	{
		return findWhere( "extra2", extra2 );
	}

	public VwAksUsersData[] findWhereExtra3Equals(String extra3) throws VwAksUsersDataDaoException
	{
		return findWhere( "extra3", extra3 );
	}

	public VwAksUsersData[] findWhereActiveEquals(short active) throws VwAksUsersDataDaoException
	{
		// Boxed to Short, so setObject binds a SMALLINT-style value.
		return findWhere( "active", active );
	}

	public void setMaxRows(int maxRows)
	{
		// Takes effect on the next query through Statement.setMaxRows. Under JDBC, 0 means no
		// limit, and a negative value makes setMaxRows throw, which reaches the caller wrapped in
		// VwAksUsersDataDaoException.
		this.maxRows = maxRows;
	}

	public int getMaxRows()
	{
		return maxRows;
	}

	/**
	 * Runs the caller's whole SELECT; its columns must be those of SQL_SELECT.
	 */
	public VwAksUsersData[] findByDynamicSelect(String sql, Object[] sqlParams) throws VwAksUsersDataDaoException
	{
		// Captured once, so the finally block closes only a connection that this call opened
		// itself.
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// Without a supplied connection, a pooled web connection is taken for this call only.
			conn = isConnSupplied ? userConn : ResourceManager.getConnectionPoolWeb();
			stmt = conn.prepareStatement( sql );
			stmt.setMaxRows( maxRows );
			// JDBC parameters are 1-based, so sqlParams[0] binds to the first "?". A null or empty
			// array binds nothing, and the SQL must then hold no placeholders.
			for (int i = 0; sqlParams != null && i < sqlParams.length; i++) {
				stmt.setObject( i + 1, sqlParams[i] );
			}
			rs = stmt.executeQuery();
			// fetchMultiResults reads every row into memory before the finally block closes the
			// result set, so the returned array stays usable after the connection is gone.
			return fetchMultiResults( rs );
		}
		catch (Exception _e) {
			// Any failure, whether getting the pool connection, preparing bad SQL, binding or
			// mapping, is wrapped with its message prefixed by "Exception: " and the original kept
			// as the cause.
			throw new VwAksUsersDataDaoException( "Exception: " + _e.getMessage(), _e );
		}
		finally {
			// Closed in reverse order of opening. ResourceManagerTest shows that
			// ResourceManager.close accepts null, so this also works when an earlier step failed
			// and left rs, stmt or conn null.
			ResourceManager.close( rs );
			ResourceManager.close( stmt );
			if (!isConnSupplied) {
				ResourceManager.close( conn );
			}
		}
	}

	/**
	 * Appends the caller's WHERE clause to SQL_SELECT.
	 */
	public VwAksUsersData[] findByDynamicWhere(String sql, Object[] sqlParams) throws VwAksUsersDataDaoException
	{
		// The caller's text is placed unchanged after "WHERE", so it may end with ORDER BY, and
		// its "?" count must match sqlParams.
		return findByDynamicSelect( SQL_SELECT + " WHERE " + sql, sqlParams );
	}

	protected VwAksUsersData[] findWhere(String column, Object value) throws VwAksUsersDataDaoException
	{
		return findByDynamicWhere( column + " = ? ORDER BY " + column, new Object[] { value } );
	}

	protected VwAksUsersData[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		// With no rows, the list stays empty and the method returns a zero-length array, never
		// null.
		List<VwAksUsersData> resultList = new ArrayList<VwAksUsersData>();
		while (rs.next()) {
			VwAksUsersData dto = new VwAksUsersData();
			dto.setUserId( rs.getInt( "user_id" ) );
			dto.setUsername( rs.getString( "username" ) );
			dto.setUserDataId( rs.getInt( "user_data_id" ) );
			dto.setFirstName( rs.getString( "first_name" ) );
			dto.setLastName( rs.getString( "last_name" ) );
			dto.setLastName2( rs.getString( "last_name2" ) );
			dto.setFullName( rs.getString( "full_name" ) );
			dto.setEmail( rs.getString( "email" ) );
			dto.setGender( rs.getString( "gender" ) );
			dto.setBirthDate( rs.getDate( "birth_date" ) );
			// getInt and getShort give 0 for a NULL column, so those DTO fields can never be null.
			dto.setExtra1( rs.getInt( "extra1" ) );
			dto.setExtra2( rs.getString( "extra2" ) );
			dto.setExtra3( rs.getString( "extra3" ) );
			dto.setActive( rs.getShort( "active" ) );
			resultList.add( dto );
		}
		return resultList.toArray( new VwAksUsersData[resultList.size()] );
	}

}
