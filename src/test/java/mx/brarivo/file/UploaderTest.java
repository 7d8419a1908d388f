/*
 * Runs the Uploader servlet in an embedded Jetty at /upload and posts multipart bodies built by
 * hand. The checks cover the response text and the files written under the web-app path. Files a
 * test writes are deleted again, and refused uploads must answer with an empty body and leave no
 * file.
 */
package mx.brarivo.file;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uploader in a Jetty started here, mapped as in WEB-INF/web.xml.
 */
public class UploaderTest {
	private static Server server;
	private static String url;

	@BeforeClass
	public static void startJetty() throws Exception {
		// Port 0 lets the system choose a free port; the actual port is read back once the server
		// has started.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(Uploader.class, "/upload");
		server.setHandler(context);
		server.start();
		url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/upload";
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		server.stop();
	}

	/**
	 * Posts the file content as a.txt with the given fields (name, value, name, value...).
	 */
	private static String post(String contentType, String content, String... fields) throws Exception {
		// Each part starts with "--" plus this boundary, and the body ends with "--" plus the
		// boundary plus "--".
		String boundary = "----brarivo";
		StringBuilder body = new StringBuilder();
		// fields holds name and value pairs, so an odd count would index past the end.
		for (int i = 0; i < fields.length; i += 2) {
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
					.append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
		}
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n")
				.append("Content-Type: text/plain\r\n\r\n").append(content).append("\r\n--").append(boundary).append("--\r\n");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// null sends a multipart type that carries the boundary. Any other type is sent as given,
		// which lets a test post the same body as a non-multipart request.
		conn.setRequestProperty("Content-Type", contentType == null ? "multipart/form-data; boundary=" + boundary : contentType);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Every upload, accepted or refused, must answer 200; a refusal shows only as an empty
		// body.
		assertEquals(200, conn.getResponseCode());
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			in.transferTo(response);
			return response.toString("UTF-8");
		}
	}

	private static File inWebApp(String path) throws Exception {
		// The path is appended to the web-app path as text, so it must not start with a separator.
		return new File(FileUtils.getWebAppPath() + path);
	}

	@Test
	public void multipartPostWritesTheFileUnderTheDirectory() throws Exception {
		// FINAL_FILE_NAME renames the stored file, while the response names both the uploaded and
		// the written file.
		String response = post(null, "hola mundo", "DIRECTORY", "uploads/test", "FINAL_FILE_NAME", "renamed.txt");
		assertEquals("Uploaded file [a.txt] writed as [renamed.txt]", response);
		File written = inWebApp("uploads/test/renamed.txt");
		assertEquals("hola mundo", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
		// Deleting the files keeps later runs and the refusal checks below from seeing leftovers.
		assertTrue(written.delete());

		// without FINAL_FILE_NAME the file keeps its own name
		assertEquals("Uploaded file [a.txt] writed as [a.txt]", post(null, "otro", "DIRECTORY", "uploads/test"));
		assertTrue(inWebApp("uploads/test/a.txt").delete());
	}

	@Test
	public void pathsOutsideTheWebAppServerPagesAndNonMultipartPostsWriteNothing() throws Exception {
		// A DIRECTORY that climbs above the web app writes nothing and gives an empty answer.
		assertEquals("", post(null, "fuera", "DIRECTORY", "../../target"));
		assertFalse(inWebApp("../../target/a.txt").exists());
		// A FINAL_FILE_NAME holding "../" is refused even when DIRECTORY is allowed.
		assertEquals("", post(null, "fuera", "DIRECTORY", "uploads", "FINAL_FILE_NAME", "../../escaped.txt"));
		assertFalse(inWebApp("../escaped.txt").exists());
		// nor pages the server runs, nor files under WEB-INF
		assertEquals("", post(null, "hola", "DIRECTORY", "uploads", "FINAL_FILE_NAME", "pagina.jsp"));
		assertFalse(inWebApp("uploads/pagina.jsp").exists());
		assertEquals("", post(null, "hola", "DIRECTORY", "WEB-INF/config", "FINAL_FILE_NAME", "extra.properties"));
		assertFalse(inWebApp("WEB-INF/config/extra.properties").exists());

		// A form-encoded post is not read as an upload, so no a.txt appears.
		assertEquals("", post("application/x-www-form-urlencoded", "x", "DIRECTORY", "uploads"));
		assertFalse(inWebApp("uploads/a.txt").exists());
	}
}
