package mx.brarivo.remoteshare.dropbox;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against the Dropbox API stand-in (stubs/dropbox/start.sh), where settings.properties'
 * dropboxHost points; it accepts the token stub-token.
 */
public class UploadThreadTest {
	private static final String TOKEN = "stub-token";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UploadThread upload(String token, String filename, String folder) throws InterruptedException {
		UploadThread upload = new UploadThread("brarivo-test");
		upload.setAccessToken(token);
		upload.setFilename(filename);
		upload.setFolder(folder);
		Thread thread = new Thread(upload);
		thread.start();
		thread.join(30000);
		return upload;
	}

	@Test
	public void uploadedFileIsServedByItsSharedLink() throws Exception {
		File file = tmp.newFile("reporte.csv");
		Files.write(file.toPath(), "a,b\n1,2\n".getBytes());

		String mediaUrl = upload(TOKEN, file.getPath(), "/brarivo/tests").getMediaUrl();
		assertNotNull(mediaUrl);
		try (InputStream in = new URL(mediaUrl).openStream()) {
			assertEquals("a,b\n1,2\n", new String(in.readAllBytes()));
		}
	}

	@Test
	public void missingFileWrongTokenOrMissingFolderLeaveNoLink() throws Exception {
		File file = tmp.newFile("datos.txt");
		assertNull(upload(TOKEN, new File(tmp.getRoot(), "none.txt").getPath(), "/brarivo").getMediaUrl());
		assertNull(upload("wrong-token", file.getPath(), "/brarivo").getMediaUrl());
		assertNull(upload(TOKEN, file.getPath(), null).getMediaUrl());
		assertNull(upload(TOKEN, null, "/brarivo").getMediaUrl());
	}
}
