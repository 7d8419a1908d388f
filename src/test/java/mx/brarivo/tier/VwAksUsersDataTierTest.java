package mx.brarivo.tier;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import mx.brarivo.communication.ProcessDataResult;
import mx.brarivo.database.ResourceManager;
import mx.brarivo.error.Errors;
import mx.brarivo.file.FileUtils;
import mx.brarivo.fs.dto.VwAksUsersData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads the shipped schema into the MariaDB of database.properties and adds three users.
 */
public class VwAksUsersDataTierTest {
	private static Connection conn;

	@BeforeClass
	public static void loadSchemaAndRows() throws Exception {
		conn = ResourceManager.getConnectionWeb();
		String schema = new String(Files.readAllBytes(Paths.get(FileUtils.getWebAppPath(), "../../src/main/sql/vw_aks_users_data.sql")), "UTF-8");
		Statement stmt = conn.createStatement();
		for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
			if (sql.trim().length() > 0) {
				stmt.execute(sql);
			}
		}
		stmt.execute("DELETE FROM aks_users_data");
		stmt.execute("DELETE FROM aks_users");
		stmt.execute("INSERT INTO aks_users (user_id, username, passwd) VALUES (1, 'ana', 'x'), (2, 'beto', 'x'), (3, 'carla', 'x')");
		stmt.execute("INSERT INTO aks_users_data (user_id, first_name, last_name, last_name2, email, birth_date, extra1, extra2, active) VALUES "
				+ "(1, 'Ana', 'Lopez', 'Ruiz', 'ana@example.com', '1990-05-01', 77, NULL, 1), "
				+ "(2, 'Beto', 'Perez', NULL, 'beto@example.com', NULL, 12, 'lopez', 0), "
				+ "(3, 'Carla', 'Diaz', NULL, 'carla77@example.com', NULL, 5, NULL, 1)");
		stmt.close();
	}

	@AfterClass
	public static void closeConnection() {
		ResourceManager.close(conn);
	}

	private static String usernames(List<VwAksUsersData> rows) {
		StringBuilder sb = new StringBuilder();
		for (VwAksUsersData row : rows) {
			sb.append(row.getUsername()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void browseMatchesTextNumbersAndTheActiveFlag() {
		VwAksUsersDataTier tier = new VwAksUsersDataTier();
		assertEquals("ana beto carla", usernames(tier.browse(null)));
		assertEquals("ana beto", usernames(tier.browse(new String[] { "lopez" })));
		// 77 matches extra1 of ana and the e-mail of carla
		assertEquals("ana carla", usernames(tier.browse(new String[] { "77" })));
		assertEquals("ana", usernames(tier.browse(new String[] { "lopez", "1" })));
		assertEquals("ana beto", usernames(tier.browse(new String[] { "lopez", "any" })));
		assertEquals("", usernames(tier.browse(new String[] { "nobody" })));
		assertNull(tier.getError().getMessage());
	}

	@Test
	public void getAndFindWhereUsernameGiveOneRowOrNull() {
		VwAksUsersDataTier tier = new VwAksUsersDataTier(conn);
		VwAksUsersData ana = tier.get(1);
		assertEquals("Ana Lopez Ruiz", ana.getFullName());
		assertEquals("ana@example.com", ana.getEmail());
		assertEquals(77, ana.getExtra1());
		assertEquals("1990-05-01", ana.getBirthDate().toString());
		assertNull(tier.get(99));

		assertEquals(2, tier.findWhereUsername("beto").getUserId());
		assertNull(tier.findWhereUsername("nobody"));

		ProcessDataResult pdr = tier.findWhereUsernamePDR("carla");
		assertEquals("Diaz", ((VwAksUsersData) pdr.getResult()).getLastName());
		assertEquals(3, ((VwAksUsersData) tier.getPDR(3).getResult()).getUserId());
		assertEquals(1, ((List<?>) tier.browsePDR(new String[] { "perez" }).getResult()).size());
		assertNull(pdr.getError());
	}

	@Test
	public void databaseErrorGivesNullAndDbDao() throws Exception {
		Connection closed = ResourceManager.getConnectionSa();
		closed.close();
		VwAksUsersDataTier tier = new VwAksUsersDataTier(closed);

		ProcessDataResult pdr = tier.browsePDR(new String[] { "ana" });
		assertNull(pdr.getResult());
		assertEquals(Errors.Codes.DB_DAO.getCode(), pdr.getError().getCode());
		assertEquals(Errors.Codes.DB_DAO.getMessage(), tier.getError().getMessage());
		assertNotNull(tier.getError().getExceptionMessage());
		assertNull(tier.get(1));
	}
}
