/*
 * Declares two login variants returning a ProcessDataResult, the second also taking a recaptcha
 * challenge, plus shared setting keys and debug levels.
 */
package mx.brarivo.tier;

import mx.brarivo.communication.ProcessDataResult;

public interface LoginTier {
	public static final String SETTINGS_FILE = "settings.properties";
	
	public static final String TEST_CODE = "TEST_CODE";
	public static final String TEST_LEVEL = "TEST_LEVEL";	
	
	/**
	 * Levels run from 100 (full) down to 0 (none).
	 */
	public static final int DEBUG_FULL = 100;
	public static final int DEBUG_SEMI = 10;
	public static final int DEBUG_NON = 0;	
	
	public ProcessDataResult login(String testCode, String onbaseId, String testLevel);
	
	public ProcessDataResult login(String testCode, String onbaseId, String testLevel, String recaptchaChallenge);
}
