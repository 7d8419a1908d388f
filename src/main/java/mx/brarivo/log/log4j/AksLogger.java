/*
 * Hands out log4j loggers, configuring log4j once from a properties file in the web-app or
 * standalone config directory. Whichever getter runs first picks the directory. configure checks
 * the flag again inside a lock on the class, so only one thread calls PropertyConfigurator. reload
 * clears the flag, so the next getter call configures log4j again.
 */
package mx.brarivo.log.log4j;

import java.io.File;

import mx.brarivo.file.FileUtils;
import mx.brarivo.util.Constants;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AksLogger {
	
	private static boolean isConfigured = false;
	
	private static void configure(String path) {
		if (!isConfigured) {
			synchronized (AksLogger.class) {
				if (!isConfigured) {
					String propPath = path + Constants.LOG4J_FILE;
					boolean isProperties = new File(propPath).isFile();
					// A missing file is only reported on stderr; configuration still goes ahead
					// with the same path and the flag is still set.
					if (!isProperties) {
						System.err.println("Properties file not found in: " + propPath);
					}
					
					PropertyConfigurator.configure(propPath);
					isConfigured = true;
				}
			}
		}
	}
	
	/**
	 * Logger for web application
	 * @param clazz
	 * @return
	 */
	public static Logger getLoggerWeb(Class<?> clazz) {
		if (!isConfigured) {
			configure(FileUtils.getWebAppConfigPath());
		}
		return Logger.getLogger(clazz);
	}
	
	/**
	 * Logger for standalone application
	 * @param clazz
	 * @return
	 */
	public static Logger getLoggerSa(Class<?> clazz) {
		if (!isConfigured) {
			configure(FileUtils.getSaConfigPath());
		}
		return Logger.getLogger(clazz);
	}
	
	public static boolean isConfigured() {
		return isConfigured;
	}
	
	/**
	 * Only clears the flag; the properties file is read again on the next getLoggerWeb or
	 * getLoggerSa call.
	 */
	public static void reload() {
		isConfigured = false;
	}
	
}
