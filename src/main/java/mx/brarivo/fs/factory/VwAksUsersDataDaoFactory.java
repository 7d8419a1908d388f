package mx.brarivo.fs.factory;

import java.sql.Connection;

import mx.brarivo.fs.dao.VwAksUsersDataDao;
import mx.brarivo.fs.jdbc.VwAksUsersDataDaoImpl;

public class VwAksUsersDataDaoFactory
{
	/**
	 * The DAO takes a pooled web connection for each call and closes it afterwards.
	 */
	public static VwAksUsersDataDao create()
	{
		return new VwAksUsersDataDaoImpl();
	}

	/**
	 * The DAO works on the given connection and leaves it open.
	 */
	public static VwAksUsersDataDao create(Connection conn)
	{
		return new VwAksUsersDataDaoImpl( conn );
	}

}
