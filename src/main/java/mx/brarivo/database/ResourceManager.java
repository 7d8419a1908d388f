package mx.brarivo.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Single entry point for connections, for property lookups, and for null-safe closing.
 */
public class ResourceManager {

	/**
	 * Null-safe. A SQLException is printed and swallowed, so these can be called in finally blocks
	 * without replacing an exception already in flight.
	 */
	public static void close(Connection conn){
		try{
	  		if (conn != null)
	  			conn.close();
	  	}catch(SQLException sqle){
	  		sqle.printStackTrace();
	  	} 	
	}
	
	public static void close(PreparedStatement stmt){
		try{
	  		if (stmt != null)
	  			stmt.close();
	  	}catch(SQLException sqle){
	  		sqle.printStackTrace();
	  	} 	
	}
	
	public static void close(ResultSet rs){
		try{
	  		if (rs != null)
	  			rs.close();
	  	}catch(SQLException sqle){
	  		sqle.printStackTrace();
	  	} 	
	}
	
	public static void close(Statement stmt){
		try{
	  		if (stmt != null)
	  			stmt.close();
	  	}catch(SQLException sqle){
	  		sqle.printStackTrace();
	  	} 	
	}	
	
	/**
	 * Allows to obtain a connection throughus pooling
	 * @return Connection, the pooling Connection
	 * @throws Exception the properties or the connection data could not exist
	 */
	public static Connection getConnectionPoolSa() throws Exception{
		return PoolManager.getConnectionSa();
	}
	
	/**
	 * Allows to obtain a Web based connection throughus pooling
	 * @return Connection, the pooling Connection
	 * @throws Exception the properties or the connection data could not exist
	 */
	public static Connection getConnectionPoolWeb() throws Exception{
		return PoolManager.getConnectionWeb();
	}	
	
	/**
	 * Allows to obtain a connection not throughus pooling
	 * @return Connection, the regular Connection
	 * @throws Exception the properties or the connection data could not exist
	 */
	public static Connection getConnectionSa() throws Exception{
		return DatabaseManager.getConnectionSa();
	}
	
	/**
	 * Allows to obtain a Web based connection not throughus pooling
	 * @return Connection, the regular Connection
	 * @throws Exception the properties or the connection data could not exist
	 */
	public static Connection getConnectionWeb() throws Exception{
		return DatabaseManager.getConnectionWeb();
	}
	
	/**
	 * Prefers the unpooled manager's properties and falls back to the pool's. One of the two must
	 * have loaded its properties first, or the fallback call throws NullPointerException. The
	 * getters below follow the same rule.
	 */
	public static String getDatabase(){
		String result = null;
		if(DatabaseManager.getProperties()!=null)
			result = DatabaseManager.getProperties().getJdbcDatabase();
		if(result==null)
			result = PoolManager.getProperties().getJdbcDatabase();
		return result;
	}
	
	public static String getInstance(){
		String result = null;
		if(DatabaseManager.getProperties()!=null)
			result = DatabaseManager.getProperties().getJdbcInstance();
		if(result==null)
			result = PoolManager.getProperties().getJdbcInstance();
		return result;
	}
	
	public static String getPort(){
		String result = null;
		if(DatabaseManager.getProperties()!=null)
			result = DatabaseManager.getProperties().getJdbcPort();
		if(result==null)
			result = PoolManager.getProperties().getJdbcPort();
		return result;
	}
	
	/**
	 * Returns null when neither manager has loaded properties yet.
	 */
	public static DatabaseProperties getProperties(){
		DatabaseProperties result = DatabaseManager.getProperties();
		if(result==null)
			result = PoolManager.getProperties();
		return result;
	}
	
	public static String getServer(){
		String result = null;
		if(DatabaseManager.getProperties()!=null)
			result = DatabaseManager.getProperties().getJdbcServer();
		if(result==null)
			result = PoolManager.getProperties().getJdbcServer();
		return result;
	}
	
	public static String getUser(){
		String result = null;
		if(DatabaseManager.getProperties()!=null)
			result = DatabaseManager.getProperties().getJdbcUser();
		if(result==null)
			result = PoolManager.getProperties().getJdbcUser();
		return result;
	}
	
	/**
	 * Reloads properties and deletes the current connection pool.
	 */
	public static void reload(){
		// Resets both managers, so the next connection of either kind rereads the file.
		DatabaseManager.reload();
		PoolManager.reload();
	}

}
