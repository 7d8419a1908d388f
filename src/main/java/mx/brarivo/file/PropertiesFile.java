package mx.brarivo.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesFile {

	// Attributes
	private FileInputStream properties = null;
	private Properties settings = null;
	
	// Constructor(s)
	public PropertiesFile( String filename ) throws IOException {
		this.properties = new FileInputStream( filename );
		
		this.settings = new Properties();
		try {
			this.settings.load( properties );
		} finally {
			this.properties.close();
		}
	}
	
	/**
	 * Returns the String value from the key indicated, 
	 * or null if there is no value in that key.
	 * @param property Key to obtain the value
	 * 
	 * @return Returns the String value from the key indicated, 
	 *         or null if there is no value in that key.
	 */
	public String getProperty( String property ) {
		return this.settings.getProperty( property );
	}
	
	/**
	 * Returns the String value from the key indicated, or defaultValue if there is no value in that key.
	 * @param property Key to obtain the value
	 * 
	 * @return Returns the String value from the key indicated, 
	 *         or the parameter value defaultValue if there is no value in that key.
	 */
	public String getProperty( String property, String defaultValue ) {
		return this.settings.getProperty( property, defaultValue );
	}
}
