/*
 * Holds the mail server settings read once from the web application's settings file, exposed as a
 * lazily created, process-wide single instance. getInstance builds it on first use with
 * double-checked locking over the volatile _instance. The constructor reads host, port, tls,
 * sender, senderName, username and passwd into fields, and the generic getProperty methods read
 * further keys from the same loaded file.
 */
package mx.brarivo.communication.email;

import java.io.File;
import java.io.IOException;

import mx.brarivo.file.FileUtils;
import mx.brarivo.file.PropertiesFile;
import mx.brarivo.log.log4j.AksLogger;
import mx.brarivo.util.Constants;

import org.apache.log4j.Logger;

public class SettingsEmail {
	protected static volatile SettingsEmail _instance = null;

	// Properties Archive
	private PropertiesFile sf = null;
	private Logger logger = AksLogger.getLoggerWeb(SettingsEmail.class);

	// Variables de la clase settings
	private String HOST = null;
	/**
	 * These defaults stay in effect when loading fails with an IOException: port 25 and no TLS.
	 */
	private int PORT = 25;
	private boolean TLS = false;
	private String SENDER = null;
	private String SENDER_NAME = null;
	private String USERNAME = null;
	private String PASSWD = null;

	protected SettingsEmail(String properties) {
		boolean isProperties = false;
		try {
			isProperties = new File(properties).isFile();
			// A missing file is only logged; loading is still attempted, and its failure lands in
			// the catch below.
			if (!isProperties) {
				this.logger.error(new StringBuilder("Properties file not found in: ").append(properties).toString());
			}
			this.sf = new PropertiesFile(properties);
			this.HOST = this.sf.getProperty("host");
			// Only IOException is caught, so a port value that Integer.parseInt cannot read
			// escapes as NumberFormatException from the constructor and from getInstance.
			this.PORT = Integer.parseInt(this.sf.getProperty("port"));
			// parseBoolean yields true only for "true" in any letter case; a missing or other
			// value gives false.
			this.TLS = Boolean.parseBoolean(this.sf.getProperty("tls"));
			this.SENDER = this.sf.getProperty("sender");
			this.SENDER_NAME = this.sf.getProperty("senderName");
			this.USERNAME = this.sf.getProperty("username");
			this.PASSWD = this.sf.getProperty("passwd");
		} catch (IOException e) {
			this.logger.error(new StringBuilder("Clase 'SettingsFile' cannot load ").append(properties).toString());
			e.printStackTrace();
		}
	}

	// Devuelve referencia Unica
	public static SettingsEmail getInstance() {
		// Unsynchronized fast path: once _instance is set, callers skip the lock entirely.
		if (_instance == null)
			createInstance();
		return _instance;
	}

	private static void createInstance() {
		if (_instance == null) {
			// The second null check under the class lock stops two threads that both passed the
			// first check from building two instances; volatile makes the finished object visible
			// to the fast path.
			synchronized (SettingsEmail.class) {
				if (_instance == null) {
					String propPath = FileUtils.getWebAppConfigPath() + Constants.SETTINGS_FILE;
					_instance = new SettingsEmail(propPath);
				}
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Refusing every clone keeps the single instance unique.
		throw new CloneNotSupportedException();
	}

	/**
	 * @return the hOST
	 */
	public String getHOST() {
		return HOST;
	}

	/**
	 * @return the pORT
	 */
	public int getPORT() {
		return PORT;
	}

	/**
	 * @return the tLS
	 */
	public boolean isTLS() {
		return TLS;
	}

	/**
	 * @return the sENDER
	 */
	public String getSENDER() {
		return SENDER;
	}

	/**
	 * @return the sENDER_NAME
	 */
	public String getSENDER_NAME() {
		return SENDER_NAME;
	}

	/**
	 * @return the uSERNAME
	 */
	public String getUSERNAME() {
		return USERNAME;
	}

	/**
	 * @return the pASSWD
	 */
	public String getPASSWD() {
		return PASSWD;
	}

	/**
	 * Get value properties (NullPointer)
	 * 
	 * @param property
	 * @return valor de la propiedad
	 */
	public String getProperty(String property) {
		// sf is null if construction failed before assigning it, in which case this throws
		// NullPointerException.
		return this.sf.getProperty(property);
	}

	/**
	 * Get value properties
	 * 
	 * @param property
	 * @param defaultValue
	 *            value
	 * @return valor de la propiedad
	 */
	public String getProperty(String property, String defaultValue) {
		return this.sf.getProperty(property, defaultValue);
	}

}
