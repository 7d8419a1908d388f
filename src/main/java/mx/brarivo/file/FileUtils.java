package mx.brarivo.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import mx.brarivo.util.Constants;

/**
 * FileUtils generic functions
 *
 */
public class FileUtils
{
	/**
	 * Constructor
	 */
	public FileUtils()
	{
		super();
	}
	
	/**
	 * Retorna el path de la configuracion standalone
	**/
	public static String getSaConfigPath()
	{
		String result = null;

		try
		{
			result = getSaPath() + Constants.SETTINGS_PATH;
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Retorna el path standalone: la carpeta desde la que corre el programa
	**/
	public static String getSaPath() throws UnsupportedEncodingException
	{
		return System.getProperty( "user.dir" ) + Constants.SEPARATOR;
	}

	/**
	 * Retorna el path de la configuracion webapp
	**/
	public static String getWebAppConfigPath()
	{
		String result = null;

		try
		{
			result = getWebAppPath() + Constants.SETTINGS_PATH;
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Retorna el path
	 *
	 * @exception UnsupportedEncodingException
	**/
	public static String getWebAppPath() throws UnsupportedEncodingException
	{
		URL classesRootDir = FileUtils.class.getProtectionDomain().getCodeSource().getLocation();

		String result = URLDecoder.decode( classesRootDir.getPath(), Constants.UTF_8 );

		result = result.substring( 1 , result.indexOf( Constants.WEB_INF_DIR ) );

		result = Constants.SEPARATOR + result;
		return result;
	}

	/**
	 * Obtiene el tamano del archivo en alguna unidad de medida indicada por la constante
	 *
	 * @param file 	a revisar
	 * @param measureUnitConstant
	 */
	public static long length( File file, int measureUnitConstant )
	{
		return( file.length() / measureUnitConstant );
	}
	
	/**
	 * @see #length(File, int)
	 */
	public static long length( String filename, int measureUnitConstant )
	{
		return length( new File( filename ), measureUnitConstant );
	}
	
	/**
	 * Obtiene la extension del archivo (desde el ultimo punto), o "" si no tiene
	 */
	public static String getExtension( String filename )
	{
		int dot = filename.lastIndexOf( "." );
		return( ( dot < 0 ) ? "" : filename.substring( dot ) );
	}
	
	/**
	 * Copies one file to another
	 **/
	public static void copyFile( String fromFileName, String toFileName ) throws IOException
	{
		copyFile( new File( fromFileName ), new File( toFileName ) );
	}

	/**
	 * Copies one file to another
	 **/
	public static void copyFile( File fromFile, File toFile ) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			is = new FileInputStream( fromFile );
			os = new FileOutputStream( toFile );
			byte[] buffer = new byte[ 1024 ];
			int length;
			while( ( length = is.read( buffer ) ) > 0 )
			{
				os.write( buffer, 0, length );
			}
		}
		finally
		{
			if( is != null )
				is.close();
			if( os != null )
				os.close();
		}
	}
	
	/**
	 * Delete a file.
	 *
	 * @param file 	path el path del archivo como string
	 * 
	 * @return boolean 	if the file has been deleted or not
	 */
	public static boolean deleteFile( String file )
	{
		return deleteFile( new File( file ) );
	}

	/**
	 * Delete a file.
	 *
	 * @param file 	File object to delete
	 * 
	 * @return boolean 	if the file has been deleted or not
	 */
	public static boolean deleteFile( File file )
	{
		return( file.delete() );
	}

	/**
	 * Move a file
	 */
	public static boolean moveFile( String fromFileName, String toFileName ) throws IOException
	{
		copyFile( fromFileName, toFileName );

		return deleteFile( fromFileName );
	}

	/**
	 * Move a file
	 */
	public static boolean moveFile( File fromFile, File toFile ) throws IOException
	{
		copyFile( fromFile, toFile );

		return deleteFile( fromFile );
	}
}
