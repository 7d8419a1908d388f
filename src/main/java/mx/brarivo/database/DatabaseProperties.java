/*
 * Reads one database properties file at construction and exposes its values through getters.
 * Connection fields get an empty-string default, pool defaults are overridden only by keys that
 * are present and non-empty, and the JDBC URL is assembled from the connection prefix and the
 * server fields according to the type. DatabaseManager uses the driver, URL, user and password;
 * PoolManager uses the datasource class, server fields and pool values.
 */
package mx.brarivo.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import mx.brarivo.util.Constants;

class DatabaseProperties {

	private String jdbcType = null;
	private String jdbcDriver = null;
	private String jdbcDatasource = null;
	private String jdbcUrl = null;
	private String jdbcUser = null;
	private String jdbcPassword = null;
	private String jdbcServer = null;
	private String jdbcPort = null;
	private String jdbcDatabase = null;		
	private String jdbcInstance = null;
	private String jdbcConn = null;
	/**
	 * Pool defaults, with the three timeouts in milliseconds, kept when the file leaves the
	 * matching key out or empty.
	 */
	private int poolMaxSize 			= 9;
	private int poolMinIdle 			= 1;
	private long poolConnectionTimeout 	= 30000;
	private long poolIdleTimeout 		= 120000;
	private long poolMaxLifetime 		= 1800000;
	private boolean isJdbc4 			= true;
	
	private Properties settings = null;
	private String propPath = null;
	
	public DatabaseProperties(String propPath) throws IOException{
		this.propPath = propPath;
		loadProperties();
	}
	
	public String getJdbcConn() {
		return jdbcConn;
	}
	
	public String getJdbcDatabase() {
		return jdbcDatabase;
	}
	
	public String getJdbcDatasource() {
		return jdbcDatasource;
	}
	
	public String getJdbcDriver() {
		return jdbcDriver;
	}
	
	public String getJdbcInstance() {
		return jdbcInstance;
	}

	public String getJdbcPassword() {
		return jdbcPassword;
	}
	
	public String getJdbcPort() {
		return jdbcPort;
	}
	
	public String getJdbcServer() {
		return jdbcServer;
	}

	public String getJdbcType() {
		return jdbcType;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}
	
	public String getJdbcUser() {
		return jdbcUser;
	}
	
	public long getPoolConnectionTimeout() {
		return poolConnectionTimeout;
	}
	
	public long getPoolIdleTimeout() {
		return poolIdleTimeout;
	}
	
	public long getPoolMaxLifetime() {
		return poolMaxLifetime;
	}
	
	public int getPoolMaxSize(){
		return poolMaxSize;
	}

	public int getPoolMinIdle() {
		return poolMinIdle;
	}
	
	public boolean isJdbc4() {
		return isJdbc4;
	}
	
	private void loadProperties() throws IOException{
		// A missing path or a directory is rejected before opening, so the caller gets an
		// IOException naming the path.
		boolean isProperties = new File(propPath).isFile();
	
		if(!isProperties){
			String msg = "Properties file not found in: "+propPath;
			System.err.println(msg);
			throw new IOException(msg);
		}
		
		FileInputStream propFile = new FileInputStream(propPath);
		
		settings = new Properties();
		try{
			settings.load(propFile);
		}finally{
			propFile.close();
		}
		
		jdbcServer 		= settings.getProperty("server", "");
		jdbcPort 		= settings.getProperty("port", "");
		jdbcDatabase 	= settings.getProperty("database", "");
		jdbcInstance 	= settings.getProperty("instance", "");
		jdbcDatasource 	= settings.getProperty("datasource", "");
		jdbcType 		= settings.getProperty("type", "");
		jdbcDriver 		= settings.getProperty("driver", "");
		jdbcConn 		= settings.getProperty("connection", "");
		jdbcUser 		= settings.getProperty("user", "");
		jdbcPassword 	= settings.getProperty("password", "");
		// Each pool value is parsed only when its key is non-empty, and a non-numeric value throws
		// NumberFormatException. The three timeouts are parsed as int, so their values must fit in
		// int range even though the fields are long.
		poolMaxSize 	= settings.getProperty("maxSize", "").length()>0?
				Integer.parseInt(settings.getProperty("maxSize")):poolMaxSize;
		poolMinIdle 	= settings.getProperty("minIdle", "").length()>0?
				Integer.parseInt(settings.getProperty("minIdle")):poolMinIdle;
		poolConnectionTimeout = settings.getProperty("connectionTimeout", "").length()>0?
				Integer.parseInt(settings.getProperty("connectionTimeout")):poolConnectionTimeout;
		poolIdleTimeout = settings.getProperty("idleTimeout", "").length()>0?
				Integer.parseInt(settings.getProperty("idleTimeout")):poolIdleTimeout;
		poolMaxLifetime = settings.getProperty("maxLifeTime", "").length()>0?
				Integer.parseInt(settings.getProperty("maxLifeTime")):poolMaxLifetime;
		// Boolean.parseBoolean turns any text other than true, in any case, into false.
		isJdbc4			= settings.getProperty("isJDBC4", "").length()>0?
				Boolean.parseBoolean(settings.getProperty("isJDBC4")):isJdbc4;
		
		// The type match ignores case; a type matching none of the four branches leaves jdbcUrl
		// null.
		if(jdbcType.equalsIgnoreCase(Constants.JDBC_TYPE_MSSQL_OPTA)){
			jdbcUrl = new StringBuilder()
				.append(jdbcConn)
				.append(jdbcServer)
				.append("?database=")
				.append(jdbcDatabase)
				.toString();						
		}else if(jdbcType.equalsIgnoreCase(Constants.JDBC_TYPE_MSSQL_JTDS)){
			// Example: server db1, port 1433, database sales and instance SQLEXPRESS are appended
			// after the prefix as db1:1433/sales;instance=SQLEXPRESS, and an empty instance drops
			// the suffix.
			jdbcUrl = new StringBuilder()
				.append(jdbcConn)
				.append(jdbcServer)
				.append(":")
				.append(jdbcPort)
				.append("/")
				.append(jdbcDatabase)
				.append(jdbcInstance.length()>0?
					new StringBuilder(";instance=").append(jdbcInstance).toString():"")
				.toString();						
		}else if(jdbcType.equalsIgnoreCase(Constants.JDBC_TYPE_MYSQL)){
			// The port is not used here; only server/database follows the prefix.
			jdbcUrl = new StringBuilder()
				.append(jdbcConn)
				.append(jdbcServer)
				.append("/")
				.append(jdbcDatabase)
				.toString();
		}else if(jdbcType.equalsIgnoreCase(Constants.JDBC_TYPE_SQLITE)){
			jdbcUrl = new StringBuilder()
				.append(jdbcConn)
				.append(jdbcDatabase)
				.toString();
		}
	
	}

}
