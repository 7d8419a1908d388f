package mx.brarivo.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.sql.Connection;

import mx.brarivo.file.FileUtils;

/**
 * Connection pooling manager based on HikariCP
 */
class PoolManager {
	/**
	 * These properties are kept apart from DatabaseManager's, so each manager reads its own copy
	 * of the file.
	 */
	private static HikariDataSource ds = null;
	private static DatabaseProperties properties = null;
	private static boolean poolNeedsTestQuery 	= false;
	private static final String POOL_CONNECTION_TEST_QUERY 	= "SELECT 1";
		
	/**
	 * The pool is built once, on first use, from the datasource class name and its server, port,
	 * database and user properties. The JDBC URL and driver are not used here.
	 */
	private static Connection getConnection() throws Exception{		
		if(ds == null)
	    	synchronized(HikariDataSource.class) {
	    		if(ds == null){
	    			HikariConfig config = new HikariConfig();
	    			config.setDataSourceClassName(properties.getJdbcDatasource());
		    		config.addDataSourceProperty("serverName", properties.getJdbcServer());
		    		config.addDataSourceProperty("portNumber", properties.getJdbcPort());
		    		config.addDataSourceProperty("databaseName", properties.getJdbcDatabase());
		    		config.addDataSourceProperty("user", properties.getJdbcUser());
		    		config.addDataSourceProperty("password", properties.getJdbcPassword());
		    		config.setMaximumPoolSize(properties.getPoolMaxSize());
		    		config.setMinimumIdle(properties.getPoolMinIdle());
		    		config.setConnectionTimeout(properties.getPoolConnectionTimeout());
		    		config.setIdleTimeout(properties.getPoolIdleTimeout());
		    		config.setMaxLifetime(properties.getPoolMaxLifetime());
		    		// The test query is set only when isJDBC4 is false. Otherwise HikariCP
		    		// validates connections with Connection.isValid.
		    		poolNeedsTestQuery = !properties.isJdbc4();
		    		if(poolNeedsTestQuery)
		    			config.setConnectionTestQuery(POOL_CONNECTION_TEST_QUERY);
	    			ds = new HikariDataSource(config);
    			}
	    	}
		// Closing the returned connection hands it back to the pool.
		return ds.getConnection();
	}
	
	/**
	 * Get a pooled data connection for a standalone application
	 * @return a connection
	 * @throws Exception Indicates an error in properties file
	 */
	protected static Connection getConnectionSa() throws Exception{
		try{
			if(properties == null)
				loadLocalProperties();							
		}catch(IOException e){
			String msg = "Error opening or loading database.properties file: "+e.getMessage();
			System.err.println(msg);
			throw new Exception(msg);
		}
		return getConnection();
	}
	
	/**
	 * Get a data connection based on a Web Application
	 * @return a connection
	 * @throws Exception Indicates an error in properties file
	 */
	protected static Connection getConnectionWeb() throws Exception{
		try{
			if(properties == null)
				loadWebProperties();							
		}catch(IOException e){
			String msg = "Error opening or loading database.properties file: "+e.getMessage();
			System.err.println(msg);
			throw new Exception(msg);
		}
		return getConnection();
	}
	
	protected static DatabaseProperties getProperties(){
		return properties;
	}
	
	private static void loadLocalProperties() throws IOException{
		loadProperties(new StringBuilder()
			.append(FileUtils.getSaConfigPath())
			.append("database.properties")
			.toString());
	}
	
	/**
	 * The first caller wins. Later paths are ignored until reload().
	 */
	protected static void loadProperties(String propPath) throws IOException{
		if(properties == null)
	    	synchronized(DatabaseManager.class) {
		    	if(properties == null){
		    		properties = new DatabaseProperties(propPath);
		    	}
		    }
		
	}
	/**
	 * Loads the database properties from the web application config path
	 * @throws IOException Indicates an error in properties file
	 */
	private static void loadWebProperties() throws IOException{
		
		loadProperties(new StringBuilder()
			.append(FileUtils.getWebAppConfigPath())
			.append("database.properties")
			.toString());
	
	}
	
	/**
	 * Reloads properties and deletes the current connection pool.
	 */
	protected static void reload(){
		// Only the reference is dropped. The next request builds a new pool from freshly read
		// properties.
		properties = null;
		ds = null;	
	}

}
