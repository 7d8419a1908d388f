/*
 * Integration tests against the live database named in database.properties. They check that all
 * four connection getters (plain and pooled, web and standalone) run SELECT 1, that the getters
 * report the configured values, that repeated reloads leave one pool, and that the close helpers
 * accept null.
 */
package mx.brarivo.database;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Runs against the MariaDB of database.properties (see README).
 */
public class ResourceManagerTest {

	/**
	 * The finally block closes result set, statement and connection even when the assertion fails,
	 * so pooled connections go back before the next call.
	 */
	private static int selectOne(Connection conn) throws Exception {
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery("SELECT 1");
		try {
			assertTrue(rs.next());
			return rs.getInt(1);
		} finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			ResourceManager.close(conn);
		}
	}

	@Test
	public void plainAndPooledConnectionsWebAndStandaloneRunAQuery() throws Exception {
		ResourceManager.reload();
		// Right after reload the properties are still null; they are loaded by the first
		// connection request below.
		assertNull(ResourceManager.getProperties());

		assertEquals(1, selectOne(ResourceManager.getConnectionSa()));
		assertEquals(1, selectOne(ResourceManager.getConnectionWeb()));
		assertEquals(1, selectOne(ResourceManager.getConnectionPoolSa()));
		assertEquals(1, selectOne(ResourceManager.getConnectionPoolWeb()));

		assertEquals("brarivo", ResourceManager.getDatabase());
		assertEquals("brarivo", ResourceManager.getUser());
		assertEquals("localhost", ResourceManager.getServer());
		assertEquals("3306", ResourceManager.getPort());
		// The configuration has no instance, and the getter gives an empty string, not null.
		assertEquals("", ResourceManager.getInstance());
		assertEquals("MYSQL", ResourceManager.getProperties().getJdbcType());
	}

	@Test
	public void reloadClosesTheOldPool() throws Exception {
		// Each reload is followed by a pooled connection, so a new pool exists before the next
		// reload.
		for (int i = 0; i < 3; i++) {
			ResourceManager.reload();
			assertEquals(1, selectOne(ResourceManager.getConnectionPoolSa()));
		}
		// one pool, with one housekeeping thread, is left
		long housekeepers = 0;
		// Polls up to 50 times, 100 ms apart, because an old pool's thread may take a moment to
		// end after reload closes it.
		for (int i = 0; i < 50; i++) {
			housekeepers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().endsWith("housekeeper")).count();
			if (housekeepers <= 1)
				break;
			Thread.sleep(100);
		}
		assertEquals(1, housekeepers);
	}

	@Test
	public void closeHelpersTakeNull() {
		ResourceManager.close((Connection) null);
		ResourceManager.close((Statement) null);
		ResourceManager.close((ResultSet) null);
	}
}
