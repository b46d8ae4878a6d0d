/*
 * Static helpers for files under external storage and for plain paths. They build paths from
 * getSdcardPath, create and clear directories, read and write text, and delete, move and
 * size-check files before renaming. The class also has formatters for durations, percentages and
 * byte counts. Paths passed to the sdcard helpers are relative and are joined with "/" to the
 * storage root. Some helpers hold the shared LOCK around their file access so that those calls do
 * not interleave across threads.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileUtils {
	private String basePath ;
	static boolean debug = false ;
	
	Context context ;
	/**
	 * Held by createSdcardDir, sdcardFileExists, the text read and write helpers and deleteFile;
	 * the other helpers do not take it.
	 */
	public static final Object LOCK  = new Object();
	
	public FileUtils( Context context ) {
		this.context = context ;
		// The app's internal files directory, kept without a trailing slash.
		basePath = context.getFilesDir().getPath() ;
		basePath = trimTrailingSlash( basePath ) ;
	}
	
	public static String getSdcardPath() {
	    // Stays empty when external storage is not mounted, so callers that prefix it build paths
	    // starting at "/".
	    String path = "" ;
		if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
            File sdDir = Environment.getExternalStorageDirectory() ;
            String sdcardPath = sdDir.getPath() ;
            path = sdcardPath ;
            path = trimTrailingSlash( path ) ;
		}
		return path ;
	}
	
	public static void clearDirFiles( String path ) {
		// Relative to the storage root; with storage unmounted the path becomes "/" followed by
		// the argument.
		path = getSdcardPath() + "/" + path ;
		File[] files = new File( path ).listFiles() ;
		// A missing or unreadable directory gives null and ends the call quietly.
		if( files == null ) {
			return ;
		}
		String str = "path=" + path + ",files.length=" + files.length ;
		if( debug ) Log.d( "CallRecorderPastMaster" , str ) ;
		for( int i = 0 ; i < files.length ; ++ i ) {
			final File file = files[i];
			// Only regular files directly inside the directory are deleted; subdirectories and
			// their contents are left alone.
			if ( file.isFile() ) {
				file.delete();
			}
		}
	}
	
	// 将秒转换成时分秒格式的字符串
	public static String formatSeconds( int seconds ) {
		// Hours are not wrapped: 3725 gives 01:02:05 and 90000 gives 25:00:00; zero or negative
		// input gives 00:00:00.
		int s = seconds % 60 ;
		int m = ( seconds / 60 ) % 60 ;
		int h = ( seconds / 60 ) / 60 ;
		String res = "" ;
		if( seconds <= 0 ) {
			res = "00:00:00" ;
		} else { 
		    res =  String.format( "%02d:%02d:%02d" , h , m , s ) ; 
		}
		return res ;
	}
	
    public static int percent( long p , long q ) { 
    	int ret = 0 ;
    	
    	// Integer percent of p out of q, rounded down: p 3 and q 4 give 300 / 4 = 75. A q of zero
    	// or less, or a negative p, gives 0, and p above q clamps to 100.
    	if( q > 0 && p >= 0 ) {
    	    p = p * 100 ;
    	    ret = (int)( p / q ) ;
    	} else {
    		ret = 0 ;
    	}

    	ret = ret > 100 ? 100 : ret ;
    	ret = ret < 0   ? 0   : ret ;

    	return ret ;
    }
	
    public static boolean createSdcardDir( String path ) {
		String sdcardPath = FileUtils.getSdcardPath();

		// Returns false only when storage is not mounted; once it is, true comes back whether or
		// not mkdirs created the directory.
		if( sdcardPath.equals( "" ) ) {
			return false ;
		}

		String fullPath = sdcardPath + "/" + path ;
		synchronized( LOCK ) {
			File dir = new File( fullPath );
			if( !dir.exists() ) {
				dir.mkdirs() ;
			}
		}
		
		return true ;
    }
    
    public static boolean sdcardFileExists( String path ) {
		boolean exists = false ;
		
		String sdcardPath = FileUtils.getSdcardPath();

		if( sdcardPath.equals( "" ) ) {
			return exists ;
		}

		String fullPath = sdcardPath + "/" + path ;
		synchronized( LOCK ) {
		File file = new File( fullPath ) ;
		if( file.exists() ) {
			exists = true ;
		}
		}
		
		return exists ;
    }
	
    public static boolean createDir( String path ) {
    	File file = new File( path ) ;
    	if( !file.exists() ) {
    		file.mkdirs() ;
    	}

    	// Reports existence after the attempt, so a directory that was already there also gives
    	// true.
    	return file.exists() ;
    }
	
	public static boolean renameIfSizeMatches( String filePath , String newName , 
			long originalSize , String renameSpare ) {
		boolean matched = false ;
		long diff ;
		
 		// fileLength is 0 for a missing path, so originalSize 0 with no file also counts as a
 		// match.
 		diff = originalSize - fileLength( filePath );
		
		if( diff == 0 ) {
        		File file = new File( filePath ) ;
    			// for rename!
        		if( file != null && file.exists() && file.isFile() ) {
        		    File file2 = new File( newName ) ;
        		    // matched depends only on the size comparison, not on renameTo's result;
        		    // renameSpare is removed on every match.
        		    file.renameTo( file2 ) ;
        		} 
				// delete renameSpare!
				FileUtils.removeFile( renameSpare ) ;

        		matched = true ;
		}

		return matched ;
	}
	
	/**
	 * Writes content in the platform default charset, replacing any existing file. Failures are
	 * only printed; the stream is closed either way.
	 */
	public static void overwriteTextFile( String filepath , String content ) {
        try {
        	synchronized( LOCK ) {
            try (FileOutputStream outStr = new FileOutputStream( filepath , false )) {
            outStr.write( content.getBytes() ) ;
            outStr.flush() ;
            }
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public static void writeTextFile( String filepath, String content ) {
		String sdcardPath = FileUtils.getSdcardPath();

		// The path is relative to the storage root; the content is written in the platform default
		// charset and replaces any existing file.
		filepath = sdcardPath + "/" + filepath ;
        try {
        	synchronized( LOCK ) {
            try (FileOutputStream outStr = new FileOutputStream( filepath , false )) {
            outStr.write( content.getBytes() ) ;
            }
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * True means nothing exists at the path afterwards, which includes a path that never existed;
	 * a directory at the path is left alone and gives false.
	 */
	public static boolean removeFile( String path ) {
		boolean res = false ;
		
		try {
			File f = new File( path );
			if( f.exists() && f.isFile() ) {
			    f.delete(); 
			}
		} catch ( Exception err ) {
		    return res ;	
		}
		
        File f = new File( path ) ;
        if( !f.exists() ) {
        	res = true ;
        }
        
		return res ;
	}
	
	public static long fileLength( String fname ) {
		long length = 0 ;
		
		File file = new File( fname ) ;
		// Directories and missing paths report 0.
		if( file != null && file.exists() && file.isFile() ) {
			length = file.length() ;
		} 
		
		return length ;
	}
	
	public static String stripExtension( String s ) {
	    String ns = "" ;	
	    
	    try {
	    
	    	// Cuts at the last dot: "a.b.mp3" gives "a.b"; a name with no dot, or null, gives "".
	    	int dot = s.lastIndexOf(".");
            if (dot != -1) {
                ns = s.substring(0, dot);
            }
	    
	    } catch ( Exception err ) {
	    }
	    
	    return ns ;  	
	}
	
	public static String trimTrailingSlash(String path) {
		// Removes one trailing slash only: "a//" gives "a/", and "/" gives "".
		if (!path.endsWith("/")) {
			return path;
		}
		return path.substring(0, path.lastIndexOf('/'));
	}

	public static boolean moveFileToDir(String filePath, String dir) {
    	File file = new File( filePath ) ;
    	boolean res = false ;
    	
    	if( file.exists() && file.isFile() ) {
    		File dstDir = new File( dir ) ;
    		if( !dstDir.exists() ) {
    			dstDir.mkdirs() ;
    		}
    		
    		// The file keeps its name in the new directory; the result is renameTo's, and it is
    		// false when the source is missing or not a regular file.
    		res = file.renameTo( new File( dir + File.separator + file.getName() ) ) ;
    	}
    	
		return res ;
	}
	
	public static void deleteFile( String fname ) {
		File file = new File( fname ) ;
		synchronized( LOCK ) {
		if( file != null && file.exists() && file.isFile() ) {
			file.delete() ;
		}
		}
	}
	
	public static boolean isRegularFile( String fname ) {
		boolean ctr = false ;
		
		File f = new File( fname ) ;
		if( f.exists() && f.isFile() ) {
			ctr = true ;
		}
		
		return ctr ;
	}
	
	public static String readTextFile( String filepath ) {
        String text = "";

        if( isRegularFile( filepath ) ) {
        	try {
	        	synchronized( LOCK ) {
	            try (FileInputStream inStr = new FileInputStream( filepath )) {
	            // The buffer is sized from available() and filled with one read, then decoded as
	            // UTF-8.
	            byte[] buffer = new byte[inStr.available()];
	            inStr.read(buffer);
	            text = new String(buffer, "UTF-8");
	            }
	        	}
        	} catch ( Exception e) {
        		e.printStackTrace();
        	}
        }
        
        return text ;
	}
	
    public static List<Map<String, Object>> listRecordFiles( String dirStr ) {
	    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>() ;	
	    
	    // Each file whose name passes MainActivity.hasRecordingSuffix becomes a map with "fname"
	    // and "checked" set to "false"; a missing directory gives an empty list.
	    String path = getSdcardPath() + "/" + dirStr ;
 	    File f = new File( path ) ;
 	    
 	    File[] fa = f.listFiles() ;
 	    if( fa == null ) {
 	    	return list ;
 	    }
 	    for( int i = 0 ; i < fa.length ; ++ i ) {
 	    	final File file = fa[i] ;
 	    	final String fname = file.getName() ;

 	    	if( MainActivity.hasRecordingSuffix( fname ) ) {
 	    		Map<String, Object> map = new HashMap<String, Object>() ;
 	    		map.put( "fname" , fname ) ;
 	    		map.put( "checked" , "false" ) ;
 	    		
 	    		list.add( map ) ;
 	    	}
 	    }
 	    
 	    return list ;
    }
    
	public static String formatFileSize( long filesize ) {
		String fileSizeString = "";
		// "#.00" prints exactly two decimals and no leading zero before the point: 512 gives
		// "512.00B", 1536 gives "1.50KB", and 0 gives ".00B".
		DecimalFormat df = new DecimalFormat( "#.00" ) ;

		if ( filesize < 1024 ) {
			fileSizeString = df.format(( double ) filesize ) + "B";
		} else if( filesize < 1048576 ) {
			fileSizeString = df.format(( double ) filesize / 1024 ) + "KB";
		} else if( filesize < 1073741824 ) {
			fileSizeString = df.format(( double ) filesize / 1048576 ) + "MB";
		} else {
			fileSizeString = df.format(( double ) filesize / 1073741824 ) + "GB";
		}
		return fileSizeString;
	}	
}
