package mx.brarivo.file;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mx.brarivo.log.log4j.AksLogger;
import mx.brarivo.util.Constants;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

/**
 * This servlet receives a file uploaded to the web server through a multipart HTTP POST request
 * and writes it to disk inside the web application directory.
 *
 */
public class Uploader extends HttpServlet {

	private static final long serialVersionUID = 576235756040629744L;

	// Names of the posted parameters
	public static final String DIRECTORY_PARAMETER = "DIRECTORY";
	public static final String FILE_NAME_PARAMETER = "FILE_NAME";
	public static final String FINAL_FILE_NAME_PARAMETER = "FINAL_FILE_NAME";

	// Carpetas que el contenedor protege y paginas que el servidor ejecuta: no se escriben
	private static final String[] PROTECTED_FOLDERS = { "WEB-INF", "META-INF" };
	private static final String[] SERVER_PAGES = { ".jsp", ".jspx", ".jspf" };

	// Rest Tunning Parameters
	private int MAX_MEM_FILE_SIZE_BYTES = 5120 * 1024;

	// Error messages
	private static final String ERROR_MULTIPART = "No Multipart post";
	private static final String ERROR_MSG_FILE_WRITE = "File writing to disk error: ";
	private static final String ERROR_MSG_POSTED_DATA = "Posted values recovery error: ";
	private static final String ERROR_PRINT_WRITER = "Unable to create PrintWriter for outputs: ";

	// Logger
	private static final Logger logger = AksLogger.getLoggerWeb( Uploader.class );

	@Override
	protected void service( HttpServletRequest request, HttpServletResponse response ) throws UnsupportedEncodingException {

		// Process only if its multipart content
		if( !ServletFileUpload.isMultipartContent( request ) ) {
			logger.error( ERROR_MULTIPART );
			return;
		}

		PrintWriter out = null; // Objeto de la respuesta
		String directory = null; // DIRECTORY_PARAMETER
		String finalFileName = null; // FINAL_FILE_NAME_PARAMETER
		FileItem itemFile = null; // FileItem

		// Recogemos:
		// 1. El posible directorio como parametro
		directory = request.getParameter( DIRECTORY_PARAMETER );
		// 2. El posible nombre final como parametro
		finalFileName = request.getParameter( FINAL_FILE_NAME_PARAMETER );

		// Directorio temporal
		String tmpPath = FileUtils.getWebAppPath() + Constants.TMP_PATH_NAME + Constants.SEPARATOR;
		File tmpDir = new File( tmpPath );

		DiskFileItemFactory factory = new DiskFileItemFactory( MAX_MEM_FILE_SIZE_BYTES, tmpDir );

		// Create a new file upload handler
		ServletFileUpload upload = new ServletFileUpload( factory );

		try {
			response.setContentType( "text/html" );

			out = response.getWriter();

			// Parse the request to get file items.
			@SuppressWarnings ("unchecked")
			List<FileItem> items = upload.parseRequest( request );

			// Process the uploaded file items
			Iterator<FileItem> iter = items.iterator();

			while( iter.hasNext() ) {
				FileItem item = iter.next();
				
				// Recuperando parametros ( si fueran enviados )
				if( item.isFormField() ) {
					// DIRECTORY_PARAMETER
					if( item.getFieldName().equals( DIRECTORY_PARAMETER ) ) {
						directory = item.getString();
					}
					// FINAL_FILE_NAME_PARAMETER
					else if( item.getFieldName().equals( FINAL_FILE_NAME_PARAMETER ) ) {
						finalFileName = item.getString();
					}
				}
				else {
					// Estamos ante el fileItem
					itemFile = item;
				}
			}
			
			// Hasta este momento
			// itemFile ya tiene su valor
			// directory puede ser null o valor
			// finalFileName puede ser null o valor
			if( itemFile == null )
				return;
			
			String itemPath = null;
			// Tenemos directory
			if( directory != null )
				itemPath = FileUtils.getWebAppPath() + directory + Constants.SEPARATOR;
			else
				itemPath = tmpPath;

			
			File fileDirs = new File( itemPath );
			// No se permite escribir fuera de la aplicacion web ni en sus carpetas protegidas
			if( !isInsideWebApp( fileDirs ) || isProtected( fileDirs ) ) {
				logger.error( ERROR_MSG_FILE_WRITE + itemPath );
				return;
			}
			// Si no existe el path dado lo creamos
			if( !fileDirs.exists() ) {
				fileDirs.mkdirs();
			}

			if( finalFileName == null )
				finalFileName = itemFile.getName();

			// Escribimos el disco
			String diskFileName = itemPath + finalFileName;
			File uploadedFile = new File( diskFileName );
			if( !isInsideWebApp( uploadedFile ) || isProtected( uploadedFile ) ) {
				logger.error( ERROR_MSG_FILE_WRITE + diskFileName );
				return;
			}

			try {
				itemFile.write( uploadedFile );

				String responseMsg = "Uploaded file [" + itemFile.getName() + "] writed as [" + diskFileName + "]";

				if( logger.isDebugEnabled() )
					logger.debug( responseMsg );

				responseMsg = "Uploaded file [" + itemFile.getName() + "] writed as [" + finalFileName + "]";

				out.print( responseMsg );
			}
			catch( Exception e ) {
				out.print( ERROR_MSG_FILE_WRITE + e.getMessage() );
				logger.error( ERROR_MSG_FILE_WRITE + e.getMessage() );
				e.printStackTrace();
				return;
			}
			
			// Ejecuta un metodo heredado para hacer algo despues de guardar el archivo
			executeExternal( request, response, itemFile.getName(), diskFileName, finalFileName );
			
		}
		catch( FileUploadException e ) {
			out.print( ERROR_MSG_POSTED_DATA + e.getMessage() );
			logger.error( ERROR_MSG_POSTED_DATA + e.getMessage() );
			e.printStackTrace();
		}
		catch( IOException e1 ) {
			logger.error( ERROR_PRINT_WRITER + e1.getMessage() );
			e1.printStackTrace();
		}
	}

	// Verifica que el archivo quede dentro del directorio de la aplicacion web
	private boolean isInsideWebApp( File file ) throws IOException {
		String webAppRoot = new File( FileUtils.getWebAppPath() ).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals( webAppRoot ) || filePath.startsWith( webAppRoot + File.separator );
	}

	// Verifica si el archivo queda bajo WEB-INF o META-INF, o si es una pagina que el servidor ejecuta
	private boolean isProtected( File file ) throws IOException {
		String filePath = ( file.getCanonicalPath() + File.separator ).toUpperCase();
		for( String folder : PROTECTED_FOLDERS ) {
			String folderPath = new File( FileUtils.getWebAppPath() + folder ).getCanonicalPath() + File.separator;
			if( filePath.startsWith( folderPath.toUpperCase() ) )
				return true;
		}
		return Arrays.asList( SERVER_PAGES ).contains( FileUtils.getExtension( file.getName() ).toLowerCase() );
	}
	
	protected void executeExternal( HttpServletRequest request, HttpServletResponse response, String originalFilename, String fullPathname, String finalFilename ) {
		System.out.println( "Archivos original: " + originalFilename );
		System.out.println( "Archivos fullPathname: " + fullPathname );
		System.out.println( "Archivos finalFileName: " + finalFilename );
	}
}
