/*
 * Uploads one file to a folder as a Runnable: run opens a connection with the access token, then
 * processUpload passes filename and folder to loadFile and keeps the returned media URL. Callers
 * set the token, filename and folder through the setters before run, and read getMediaUrl after it
 * finishes. A null filename or folder ends the upload with a warning. Upload failures are logged,
 * not thrown, so mediaUrl stays null on any failure.
 */
package mx.brarivo.remoteshare.dropbox;

import com.dropbox.core.DbxException;

import java.io.FileNotFoundException;
import java.util.Random;

import mx.brarivo.log.log4j.AksLogger;

import org.apache.log4j.Logger;

public class UploadThread extends Handler implements Runnable {
	/**
	 * Tags every log line so that concurrent uploads can be told apart in the log.
	 */
	private int threadId = 0;
	
	protected String accessToken = null;	
	private String filename = null;
	private String folder = null;	
	private String mediaUrl = null;
	
	private static final int RAND_MAX = 1000;
	private static final int RAND_MIN = 100;				
	
	private Logger logger = AksLogger.getLoggerWeb(UploadThread.class);	
		
	public UploadThread(String clientIdentifier, int threadId) {
		super(clientIdentifier);
		
		this.threadId  = threadId;		
	}
	
	public UploadThread(String clientIdentifier) {
		super(clientIdentifier);
		
		// Picks a tag from 100 to 999: nextInt(900) gives 0 to 899, then 100 is added.
		this.threadId = new Random().nextInt(RAND_MAX - RAND_MIN) + RAND_MIN;			
	}
	
	@Override
	public void run() {
		// Opening comes first because processUpload calls loadFile right away, with no connection
		// step of its own.
		openConnection(accessToken);
		processUpload();
	}
	
	protected void processUpload() {		
		String logMessages = null;
		// Both values are required; a missing one ends the method before any upload is tried.
		if(filename == null || folder == null) {
			logMessages = new StringBuilder("Thread [").append(threadId)
					.append("] - UploadThread[run] termina por 'null' en archivo [").append(filename)
					.append("] o en folder [").append(folder).append("]").toString();
						
			logger.warn(logMessages);
			if(logger.isTraceEnabled()) {
				System.out.println(logMessages);
			}
					
			return;
		}
		
		if(logger.isDebugEnabled()) {
			logMessages = new StringBuilder("Thread [").append(threadId)
					.append("] - Comienza carga para el archivo [").append(filename)
					.append("] en el folder [").append(folder).append("]").toString();
					
			logger.debug(logMessages);
			if(logger.isTraceEnabled()) {
				System.out.println(logMessages);		
			}			
		}
				
		try {
			// mediaUrl is only assigned here, so it stays null when either exception is caught.
			mediaUrl = loadFile(filename, folder);
			
			logMessages = new StringBuilder("Thread [").append(threadId)
					.append("] - Se subió correctamente [").append(filename)
					.append("] en el folder [").append(folder)
					.append("], mediaURL [").append(mediaUrl).append("]")
					.toString();
			
			logger.info(logMessages);
			if(logger.isTraceEnabled()) {
				logger.debug(logMessages);
			}			
		} catch (FileNotFoundException e) {
			logMessages = new StringBuilder("Thread [").append(threadId)
					.append("] - Archivo [").append(filename)
					.append("] no fue encontrado").toString();
			
			logger.error(logMessages);
			logger.error(e.getMessage());
			if(logger.isTraceEnabled()) {
				e.printStackTrace();
			}			
		} catch (DbxException e) {
			logMessages = new StringBuilder("Thread [").append(threadId)
					.append("] - Error al crear el 'sharedUrl' para archivo [")
					.append(filename).append("]").toString();
			
			logger.error(logMessages);
			logger.error(e.getMessage());
			if(logger.isTraceEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/* *** *** *** *** *** */
	/* *** GETTERS && SETTERS */
	/* *** *** *** *** *** */		
	public void setAccessToken(String accessToken) {	
		this.accessToken = accessToken;
	}

	public int getThreadId() {
		return threadId;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFolder() {
		return folder;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
}
