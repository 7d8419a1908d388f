package mx.brarivo.database;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import mx.brarivo.file.FileUtils;
import mx.brarivo.util.Constants;

/**
 * Opens plain, unpooled JDBC connections. Each call creates a new physical connection, and the
 * caller must close it.
 */
class DatabaseManager {

	private static volatile Driver driver = null;
	private static volatile DatabaseProperties properties = null;

	/**
	 * Properties must already be loaded; the public entry points load them first and pass them on.
	 * The driver class is instantiated and registered with DriverManager only once, until reload().
	 */
	private static Connection getConnection(DatabaseProperties properties) throws Exception{	
		if(driver == null)
	    	synchronized(DatabaseManager.class) {
		    	if(driver == null)
		    		try{
						Class jdbcDriverClass = Class.forName(properties.getJdbcDriver());
						// Published only once registered, so no caller goes on before the registration
						Driver jdbcDriver = (Driver) jdbcDriverClass.newInstance();
						DriverManager.registerDriver(jdbcDriver);
						driver = jdbcDriver;
					}catch(ClassNotFoundException e){
						// Every failure is printed to stderr and rethrown as a plain Exception
						// that carries only the message text.
						String msg = "Error loading class "+properties.getJdbcDriver()+": "+e.getMessage();
						System.err.println(msg);
						throw new Exception(msg);
					}catch(InstantiationException e){
						String msg = "Error creating JDBC driver class: "+e.getMessage();
						System.err.println(msg);
						throw new Exception(msg);
					}catch(IllegalAccessException e){
						String msg = "Error creating JDBC driver class: "+e.getMessage();
						System.err.println(msg);
						throw new Exception(msg);
					}catch(SQLException e){
						String msg = "Error registering driver "+properties.getJdbcDriver()+": "+e.getMessage();
						System.err.println(msg);
						throw new Exception(msg);
					}		    		
		    }
	    return DriverManager.getConnection(properties.getJdbcUrl(),properties.getJdbcUser(),
	    		properties.getJdbcPassword()); 
	}
	
	public static Connection getConnectionSa() throws Exception{
		DatabaseProperties loaded = properties;
		try{
			if(loaded == null)
				loaded = loadLocalProperties();							
		}catch(IOException e){
			String msg = "Error opening, loading or closing database.properties file: "+e.getMessage();
			System.err.println(msg);
			throw new Exception(msg);
		}

		return getConnection(loaded);
	}
	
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
	 * The first caller wins. Once properties are set, later calls ignore propPath until reload(),
	 * so standalone and web callers share whichever file was read first. Returns the loaded
	 * properties.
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
	
	private static DatabaseProperties loadWebProperties() throws IOException{
		
		// The config path is joined directly to the file name, so it must end with a path
		// separator.
		return loadProperties(new StringBuilder()
			.append(FileUtils.getWebAppConfigPath())
			.append(Constants.DATABASE_FILE)
			.toString());
	
	}
	
	/**
	 * Clears the loaded properties and driver so they are loaded again.
	 */
	protected static void reload(){
		// The current driver instance is deregistered. The next connection request rereads the file
		// and creates and registers a new driver instance.
		synchronized(DatabaseManager.class) {
			try{
				if(driver != null)
					DriverManager.deregisterDriver(driver);
			}catch(SQLException e){
				System.err.println("Error deregistering driver "+driver+": "+e.getMessage());
			}
			properties = null;
			driver = null;
		}
	}

}
