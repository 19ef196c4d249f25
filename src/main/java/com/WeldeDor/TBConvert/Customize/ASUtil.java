/*
 * Static file system helpers that return the IOUTIL_ codes instead of throwing where they can.
 * CreateDirectoryRecursive and GetFullDirectory support MoveFile, which makes the destination's
 * directory, copies the bytes, and schedules the source for deletion when the VM exits. ASLog uses
 * the directory, home path, existence and newline helpers.
 */
package com.WeldeDor.TBConvert.Customize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ASUtil
{
    /** Operation succeed. */
    public static final int IOUTIL_SUCCEED          = 1;
    /** initialize parameter with null data. */
    public static final int IOUTIL_NULL_PARAM       = 2;
    /** initialize parameter with invalid data. */
    public static final int IOUTIL_INVALID_PARAM    = 3;
    /** SecurityException */
    public static final int IOUTIL_SECURITY_ERROR   = 4;
    /** Unknow error. When mkdirs return false, the function will return this error. */
    public static final int IOUTIL_UNKNOW_ERROR     = 5;
    /** source file not exist. */
    public static final int IOUTIL_FILE_NOT_EXIST   = 6;

    /**
     * Returns IOUTIL_SUCCEED if the directory exists or mkdirs creates it, IOUTIL_INVALID_PARAM if
     * the path is an existing file, IOUTIL_UNKNOW_ERROR if mkdirs fails, and IOUTIL_SECURITY_ERROR
     * if a security manager denies access.
     */
    public static int CreateDirectoryRecursive(String pDir)
    {
        File    tFile = null;

        if( pDir==null || pDir.length()==0 )
            return IOUTIL_NULL_PARAM;

        try
        {
            tFile = new File(pDir);
            if( tFile.exists() )
            {
                if( tFile.isDirectory() )
                    return IOUTIL_SUCCEED;
                else
                    return IOUTIL_INVALID_PARAM;
            }

            if( tFile.mkdirs() )
                return IOUTIL_SUCCEED;
            else
                return IOUTIL_UNKNOW_ERROR;
        }
        catch( NullPointerException ex )
        {
            return IOUTIL_NULL_PARAM;
        }
        catch( SecurityException ex )
        {
            return IOUTIL_SECURITY_ERROR;
        }
    }

    /**
     * Get the user home path of the OS.
     * @return The "user.home" system property.
     */
    public static String GetUserHomePath()
    {
        return System.getProperty("user.home");
    }


    public static boolean IsFileOrDirectoryExist(String pFullpath)
    {
        try
        {
            return ((new File(pFullpath)).exists());
        }
        catch( Exception ex )
        {
            return false;
        }
    }


    public static String GetNewLineSeparator()
    {
        return System.getProperty("line.separator");
    }


    public static void OutputStackTrace(Exception ex)
    {
        ex.printStackTrace(System.err);
    }


    /******************************************************************************/
    /*                      Extended Funcitons                                    */
    /******************************************************************************/
    public static String MergePath(String srcPath)
    {
        String path = srcPath;
        if( !path.endsWith(File.separator) )
            path = new StringBuffer(path).append(File.separator).toString();
        return path;
    }


    public static String GetFullDirectory(String file)
    {
        if( file==null || file.length()==0 )
            return "";

        // Keeps the separator when text follows it. With '/' as the separator, "a/b/c.txt" gives
        // "a/b/", "a/b/" gives "a/b", "c.txt" gives ".", and "/c.txt" is returned whole because
        // its only separator is at index 0.
        int nIdx = file.lastIndexOf(File.separatorChar);
        if( nIdx < 0 )
            return ".";
        if( nIdx == 0 )
            return file;
        if( nIdx+1 < file.length() )
            nIdx++;
        return file.substring(0, nIdx);
    }


    /**
     * Copy the source file to the destination and delete the source when the VM exits.
     */
    public static int MoveFile(String srcFile,String destFile) throws InterruptedException,IOException
    {
        String szDir = "";
        int nRet = 0;
        InputStream tStreamIn = null;
        OutputStream tStreamOut = null;
        byte tBuffer[] = new byte[65536];
        int nLength = 0;

        if( srcFile==null || srcFile.length()==0 ||
            destFile==null || destFile.length()==0 )
        {
            return IOUTIL_INVALID_PARAM;
        }

        if( IsFileOrDirectoryExist(srcFile)==false )
            return IOUTIL_FILE_NOT_EXIST;

        // The destination's directory is created first; any code other than IOUTIL_SUCCEED is
        // returned as is, and no copy takes place.
        szDir = GetFullDirectory(destFile);
        nRet = CreateDirectoryRecursive(szDir);
        if( nRet != IOUTIL_SUCCEED )
            return nRet;

        tStreamIn = new FileInputStream(new File(srcFile));
        tStreamOut = new FileOutputStream(new File(destFile));
        // Copies in 64 KiB chunks until read returns -1.
        while( (nLength = tStreamIn.read(tBuffer)) > 0 )
            tStreamOut.write(tBuffer, 0, nLength);
        tStreamIn.close();
        tStreamOut.close();
        (new File(srcFile)).deleteOnExit();

        return IOUTIL_SUCCEED;
    }
}
