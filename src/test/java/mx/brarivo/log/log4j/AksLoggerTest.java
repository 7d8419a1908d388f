package mx.brarivo.log.log4j;

import static org.junit.Assert.*;

import org.apache.log4j.Logger;
import org.junit.Test;

public class AksLoggerTest {

	@Test
	public void configuresFromWebOrStandaloneConfigAgainAfterReload() {
		AksLogger.reload();
		Logger.getRootLogger().removeAllAppenders();
		Logger logger = AksLogger.getLoggerWeb(AksLoggerTest.class);
		assertEquals(AksLoggerTest.class.getName(), logger.getName());
		assertTrue(AksLogger.isConfigured());
		assertNotNull(Logger.getRootLogger().getAppender("console"));

		// configured once: nothing is read again until reload
		Logger.getRootLogger().removeAllAppenders();
		AksLogger.getLoggerSa(AksLoggerTest.class);
		assertNull(Logger.getRootLogger().getAppender("console"));

		AksLogger.reload();
		assertFalse(AksLogger.isConfigured());
		AksLogger.getLoggerSa(AksLoggerTest.class);
		assertTrue(AksLogger.isConfigured());
		assertNotNull(Logger.getRootLogger().getAppender("console"));
	}
}
