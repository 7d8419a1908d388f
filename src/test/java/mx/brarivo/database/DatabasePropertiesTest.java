/*
 * Tests DatabaseProperties against a temporary properties file with fixed keys and a varying type.
 * The tests check the JDBC URL built for each type, the pool values read or defaulted, and the
 * IOException for a missing file.
 */
package mx.brarivo.database;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabasePropertiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DatabaseProperties load(String type) throws IOException {
		File file = tmp.newFile();
		// maxSize and isJDBC4 are given, while minIdle, connection timeout and user are left out
		// so their defaults can be checked.
		Files.write(file.toPath(), ("type=" + type + "\nconnection=c:\nserver=h\nport=1433\ndatabase=d\n"
				+ "instance=i\nmaxSize=3\nisJDBC4=no\n").getBytes());
		return new DatabaseProperties(file.getPath());
	}

	@Test
	public void urlFollowsTheRuleOfEachType() throws IOException {
		// Each type builds its own URL: MSSQL_OPTA appends "?database=", mssql_jtds adds port and
		// instance, MYSQL uses "/" and SQLITE uses only the database. The lower-case type still
		// matches, and ORACLE has no rule and gives null.
		assertEquals("c:h?database=d", load("MSSQL_OPTA").getJdbcUrl());
		assertEquals("c:h:1433/d;instance=i", load("mssql_jtds").getJdbcUrl());
		assertEquals("c:h/d", load("MYSQL").getJdbcUrl());
		assertEquals("c:d", load("SQLITE").getJdbcUrl());
		assertNull(load("ORACLE").getJdbcUrl());
	}

	@Test
	public void poolValuesAreReadOrDefaulted() throws IOException {
		DatabaseProperties properties = load("MYSQL");
		assertEquals(3, properties.getPoolMaxSize());
		// Defaults are a minimum of 1 idle connection, a 30000 timeout and an empty user; "no"
		// reads as false for JDBC4.
		assertEquals(1, properties.getPoolMinIdle());
		assertEquals(30000, properties.getPoolConnectionTimeout());
		assertFalse(properties.isJdbc4());
		assertEquals("", properties.getJdbcUser());
	}

	@Test(expected = IOException.class)
	public void missingFileIsAnIOException() throws IOException {
		new DatabaseProperties(new File(tmp.getRoot(), "none.properties").getPath());
	}
}
