/*
 * Tests FileUtils copy, move, delete, size and extension helpers on temporary files, the web-app
 * and standalone config paths, and PropertiesFile lookups with and without a default.
 */
package mx.brarivo.file;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import mx.brarivo.util.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copiesMovesMeasuresAndDeletesFiles() throws IOException {
		File from = tmp.newFile("report.data.txt");
		// 2048 zero bytes, so the size in KB is 2 and the size in bytes is 2048.
		Files.write(from.toPath(), new byte[2048]);
		File copy = new File(tmp.getRoot(), "copy.txt");

		FileUtils.copyFile(from.getPath(), copy.getPath());
		assertEquals(2, FileUtils.length(copy, Constants.KB));
		// The extension starts at the last dot, so "report.data.txt" gives ".txt"; a name without
		// a dot gives "".
		assertEquals(".txt", FileUtils.getExtension(from.getName()));
		assertEquals("", FileUtils.getExtension("README"));

		File moved = new File(tmp.getRoot(), "moved.txt");
		assertTrue(FileUtils.moveFile(copy, moved));
		assertFalse(copy.exists());
		assertEquals(2048, FileUtils.length(moved.getPath(), Constants.BYTE));

		assertTrue(FileUtils.deleteFile(moved.getPath()));
		assertFalse(moved.exists());
		// Deleting a file that no longer exists returns false.
		assertFalse(FileUtils.deleteFile(moved));
	}

	@Test
	public void webAndStandaloneConfigPathsEndInWebInfConfig() throws IOException {
		// The web-app path must be a directory that holds WEB-INF, with the database settings file
		// under the config path.
		String webApp = FileUtils.getWebAppPath();
		assertTrue(new File(webApp, "WEB-INF").isDirectory());
		assertEquals(webApp + Constants.SETTINGS_PATH, FileUtils.getWebAppConfigPath());
		assertTrue(new File(FileUtils.getWebAppConfigPath() + Constants.DATABASE_FILE).isFile());

		// a standalone program finds its settings under the folder it runs from
		String saPath = System.getProperty("user.dir") + File.separator;
		// The standalone path is the working directory plus a separator, so the settings are found
		// under WEB-INF/config there.
		assertEquals(saPath, FileUtils.getSaPath());
		assertEquals(saPath + "WEB-INF" + File.separator + "config" + File.separator, FileUtils.getSaConfigPath());
	}

	@Test
	public void propertiesFileGivesValuesOrTheDefault() throws IOException {
		File file = tmp.newFile("app.properties");
		Files.write(file.toPath(), "name=brarivo\n".getBytes());

		PropertiesFile properties = new PropertiesFile(file.getPath());
		assertEquals("brarivo", properties.getProperty("name"));
		// A missing key gives null, or the default when one is passed.
		assertNull(properties.getProperty("missing"));
		assertEquals("none", properties.getProperty("missing", "none"));
	}
}
