package mx.brarivo.remoteshare.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import mx.brarivo.communication.email.SettingsEmail;

/**
 * Dropbox connection: uploads a file into a folder and shares it.
 */
public class Handler {
	
	/**
	 * Optional key of settings.properties: the host that answers for Dropbox (api, content and
	 * web), trusted through the JVM's trust store instead of the SDK's own roots.
	 */
	public static final String DROPBOX_HOST = "dropboxHost";
	
	private DbxRequestConfig config = null;
	private DbxHost host = DbxHost.DEFAULT;
	private DbxClientV2 client = null;
	
	public Handler(String clientIdentifier) {
		DbxRequestConfig.Builder builder = DbxRequestConfig.newBuilder(clientIdentifier);
		String dropboxHost = SettingsEmail.getInstance().getProperty(DROPBOX_HOST, null);
		
		if(dropboxHost != null) {
			host = new DbxHost(dropboxHost, dropboxHost, dropboxHost, dropboxHost);
			builder.withHttpRequestor(new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
				@Override
				protected void configure(HttpURLConnection conn) throws IOException {
					// Runs after the SDK's own SSL set-up and replaces it.
					((HttpsURLConnection) conn).setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
				}
			});
		}
		config = builder.build();
	}
	
	public void openConnection(String accessToken) {
		client = new DbxClientV2(config, accessToken, host);
	}
	
	/**
	 * Uploads the file into folder under its own name.
	 * @return the shared link of the uploaded file
	 */
	public String loadFile(String filename, String folder) throws FileNotFoundException, DbxException {
		File file = new File(filename);
		String path = folder + "/" + file.getName();
		
		try (InputStream in = new FileInputStream(file)) {
			client.files().upload(path).uploadAndFinish(in);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new NetworkIOException(e);
		}
		
		return client.sharing().createSharedLinkWithSettings(path).getUrl();
	}
}
