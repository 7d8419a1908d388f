package mx.brarivo.database;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import mx.brarivo.file.FileUtils;

/**
 * Opens plain, unpooled JDBC connections. Each call creates a new physical connection, and the
 * caller must close it.
 */
class DatabaseManager {

	private static Driver driver = null;
	private static DatabaseProperties properties = null;

	/**
	 * Properties must already be loaded; the public entry points load them first. The driver class
	 * is instantiated and registered with DriverManager only once, until reload().
	 */
	private static Connection getConnection() throws Exception{	
		if(driver == null)
	    	synchronized(DatabaseManager.class) {
		    	if(driver == null)
		    		try{
						Class jdbcDriverClass = Class.forName(properties.getJdbcDriver());
						driver = (Driver) jdbcDriverClass.newInstance();
						DriverManager.registerDriver(driver);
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
						String msg = "Error registering driver "+driver.toString()+": "+e.getMessage();
						System.err.println(msg);
						throw new Exception(msg);
					}		    		
		    }
	    return DriverManager.getConnection(properties.getJdbcUrl(),properties.getJdbcUser(),
	    		properties.getJdbcPassword()); 
	}
	
	public static Connection getConnectionSa() throws Exception{
		try{
			if(properties == null)
				loadLocalProperties();							
		}catch(IOException e){
			String msg = "Error opening, loading or closing database.properties file: "+e.getMessage();
			System.err.println(msg);
			throw new Exception(msg);
		}

		return getConnection();
	}
	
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
	 * The first caller wins. Once properties are set, later calls ignore propPath until reload(),
	 * so standalone and web callers share whichever file was read first.
	 */
	protected static void loadProperties(String propPath) throws IOException{	
		if(properties == null)
	    	synchronized(DatabaseManager.class) {
		    	if(properties == null){
		    		properties = new DatabaseProperties(propPath);
		    	}
		    }		
	}
	
	private static void loadWebProperties() throws IOException{
		
		// The config path is joined directly to the file name, so it must end with a path
		// separator.
		loadProperties(new StringBuilder()
			.append(FileUtils.getWebAppConfigPath())
			.append("database.properties")
			.toString());
	
	}
	
	/**
	 * Clears the loaded properties and driver so they are loaded again.
	 */
	protected static void reload(){
		// The next connection request rereads the file and creates and registers a new driver
		// instance.
		properties = null;
		driver = null;	
	}

}
