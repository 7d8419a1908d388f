/*
 * Holds shared constants: settings file locations, text and SQL LIKE helpers, database type keys,
 * byte sizes, millisecond spans, date and number patterns, OS name prefixes and option labels.
 */
package mx.brarivo.util;

import java.io.File;

public class Constants {
	public static final String SEPARATOR = File.separator;
    public static final String WEB_INF_DIR = "WEB-INF";
    public static final String SETTINGS_DIR = "config";
    /**
     * Ends with a separator so a file name can be appended directly, giving
     * WEB-INF/config/settings.properties on Linux.
     */
    public static final String SETTINGS_PATH = WEB_INF_DIR + SEPARATOR + SETTINGS_DIR + SEPARATOR;
    
    public static final String URL_SEPARATOR = "/";
    public static final String EXT_SEPARATOR = ".";      
    public static final String TMP_PATH_NAME = "tmp";
    
    public static final String LOG4J_FILE = "log4j.properties";
    public static final String DATABASE_FILE = "database.properties";
    public static final String SETTINGS_FILE = "settings.properties";    
    
    public static final String UTF_8 = "UTF-8";
    public static final String ENTER = "\n";
    public static final String EMPTY = "";
	public static final String SPACE = " ";    
	public static final String QUOTE = "\"";
	public static final String ENTER_HTML = "<br />";
	public static final String SPACE_HTML = "&nbsp;";
	/**
	 * Wildcard that addLikeFormat places on both sides of a search term.
	 */
	public static final String LIKE_CHR = "%";
    
    public static final String JDBC_TYPE_MSSQL_OPTA = "MSSQL_OPTA";
    public static final String JDBC_TYPE_MSSQL_JTDS = "MSSQL_JTDS";
    public static final String JDBC_TYPE_MYSQL = "MYSQL";    
    public static final String JDBC_TYPE_SQLITE = "SQLITE";
    
    public static final int BYTE = 1;
    public static final int KB = 1024 * BYTE;
    public static final int MB = 1024 * KB;
    /**
     * GB is 1,073,741,824, which still fits an int; a larger multiple such as 2 * GB would
     * overflow int arithmetic.
     */
    public static final int GB = 1024 * MB;
    
    /**
     * Spans are built by chaining, so a day is 86,400,000 ms and a year is a fixed 365 days,
     * 31,536,000,000 ms, which is why they are long; parseDuration divides by these.
     */
    public static long MILLISECONDS_PER_MS = 1;
    public static long MILLISECONDS_PER_SECOND = 1000 * MILLISECONDS_PER_MS;
    public static long MILLISECONDS_PER_MINUTE = 60 * MILLISECONDS_PER_SECOND;
    public static long MILLISECONDS_PER_HOUR = 60 * MILLISECONDS_PER_MINUTE;
    public static long MILLISECONDS_PER_DAY = 24 * MILLISECONDS_PER_HOUR;
    public static long MILLISECONDS_PER_WEEK = 7 * MILLISECONDS_PER_DAY;
    public static long MILLISECONDS_PER_YEAR = 365 * MILLISECONDS_PER_DAY; 

    public static final String DATE_FORMAT_MX = "dd/MM/yyyy";
    public static final String DATE_FORMAT_INT = "yyyy-MM-dd";
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_FORMAT_MS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String TIME_FORMAT_MS = "HH:mm:ss.SSS";
    public static final String AMOUNT_DEC2 = "#,##0.00";   
    public static final String AMOUNT_DEC4 = "#,##0.0000";
    public static final String AMOUNT_INT = "#,##0"; 
    
	public static final String OS_NAME_BASE_WINDOWS = "Windows";
	public static final String OS_NAME_BASE_LINUX = "Linux";
	
	public static final String ALL_STRING = "ALL";
	/**
	 * Integer.MAX_VALUE serves as an all marker, the same value browse uses to mean the search
	 * text is not a number.
	 */
	public static final int ALL_INT = Integer.MAX_VALUE;
	
	public static final String OPTIONS_NON = " -- Ninguna opción";
	public static final String OPTIONS_ALL = " -- Todas las opciones";
	
	public static final int ACTIVE_ACTIVE = 1;
	public static final int ACTIVE_INACTIVE = 0;
	
	/**
	 * Levels for parseDuration; it handles MILLISECOND through YEAR, while NANOSECOND and
	 * MICROSECOND fall to its default branch.
	 */
	public static enum TimeUnit {	    		
		NANOSECOND, MICROSECOND, 
		MILLISECOND, SECOND, MINUTE, 
		HOUR, DAY, WEEK, YEAR
	}	
}
