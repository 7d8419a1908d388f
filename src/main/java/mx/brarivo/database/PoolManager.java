package mx.brarivo.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.sql.Connection;

import mx.brarivo.file.FileUtils;
import mx.brarivo.util.Constants;

/**
 * Connection pooling manager based on HikariCP
 */
class PoolManager {
	/**
	 * These properties are kept apart from DatabaseManager's, so each manager reads its own copy
	 * of the file.
	 */
	private static volatile HikariDataSource ds = null;
	private static volatile DatabaseProperties properties = null;
	private static boolean poolNeedsTestQuery 	= false;
	private static final String POOL_CONNECTION_TEST_QUERY 	= "SELECT 1";
		
	/**
	 * The pool is built once, on first use, from the datasource class name and its server, port,
	 * database and user properties. The JDBC URL and driver are not used here. The properties are
	 * the ones the caller loaded, so a reload in between does not take them away.
	 */
	private static Connection getConnection(DatabaseProperties properties) throws Exception{		
		HikariDataSource pool = ds;
		if(pool == null)
	    	synchronized(HikariDataSource.class) {
	    		pool = ds;
	    		if(pool == null){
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
	    			ds = pool = new HikariDataSource(config);
    			}
	    	}
		// Closing the returned connection hands it back to the pool.
		return pool.getConnection();
	}
	
	/**
	 * Get a pooled data connection for a standalone application
	 * @return a connection
	 * @throws Exception Indicates an error in properties file
	 */
	protected static Connection getConnectionSa() throws Exception{
		DatabaseProperties loaded = properties;
		try{
			if(loaded == null)
				loaded = loadLocalProperties();							
		}catch(IOException e){
			String msg = "Error opening or loading database.properties file: "+e.getMessage();
			System.err.println(msg);
			throw new Exception(msg);
		}
		return getConnection(loaded);
	}
	
	/**
	 * Get a data connection based on a Web Application
	 * @return a connection
	 * @throws Exception Indicates an error in properties file
	 */
	protected static Connection getConnectionWeb() throws Exception{
		DatabaseProperties loaded = properties;
		try{
			if(loaded == null)
				loaded = loadWebProperties();							
		}catch(IOException e){
			String msg = "Error opening or loading database.properties file: "+e.getMessage();
			System.err.println(msg);
			throw new Exception(msg);
		}
		return getConnection(loaded);
	}
	
	protected static DatabaseProperties getProperties(){
		return properties;
	}
	
	private static DatabaseProperties loadLocalProperties() throws IOException{
		return loadProperties(new StringBuilder()
			.append(FileUtils.getSaConfigPath())
			.append(Constants.DATABASE_FILE)
			.toString());
	}
	
	/**
	 * The first caller wins. Later paths are ignored until reload(). Returns the loaded properties.
	 */
	protected static DatabaseProperties loadProperties(String propPath) throws IOException{
		DatabaseProperties loaded = properties;
		if(loaded == null)
	    	synchronized(DatabaseManager.class) {
		    	loaded = properties;
		    	if(loaded == null){
		    		properties = loaded = new DatabaseProperties(propPath);
		    	}
		    }
		return loaded;
	}
	/**
	 * Loads the database properties from the web application config path
	 * @throws IOException Indicates an error in properties file
	 */
	private static DatabaseProperties loadWebProperties() throws IOException{
		
		return loadProperties(new StringBuilder()
			.append(FileUtils.getWebAppConfigPath())
			.append(Constants.DATABASE_FILE)
			.toString());
	
	}
	
	/**
	 * Reloads properties and deletes the current connection pool.
	 */
	protected static void reload(){
		// The current pool is closed, with its connections and threads. The next request builds a
		// new pool from freshly read properties.
		synchronized(HikariDataSource.class) {
			if(ds != null)
				ds.close();
			properties = null;
			ds = null;
		}
	}

}
