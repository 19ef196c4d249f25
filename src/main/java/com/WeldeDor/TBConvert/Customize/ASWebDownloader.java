/*
 * Downloads files over plain HTTP from one host set by init, saving each response body to a local
 * path and logging both outcomes through the ASLog given to init. init builds the base URL once,
 * and DownloadFile appends the caller's path to it, so init must succeed before any download.
 */
package com.WeldeDor.TBConvert.Customize;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.net.URL;

public class ASWebDownloader
{
    /**
     * Base URL ending in "/", built by init; empty until then.
     */
    private String  mWebServer = "";
    private ASLog  mLog = null;

    /** Operation succeed. */
    public static final int Result_Succeed = 1;
    public static final int Result_InvalidHost = 2;
    public static final int Result_InvalidPort = 3;
    public static final int Result_InvalidLogObject = 4;
    public static final int Result_InvalidParameter = 5;
    public static final int Result_InvalidSavePath = 6;
    public static final int Result_DownloadFileFail = 7;


    /**
     * Initial web downloader.
     * @param host     Indicates the ip address or domain name of web server.
     * @param port      Indicates the port of download.(80 default)
     * @param log   Indicates the method of sending log.
     * @see ASLog
     */
    public int init(String host, int port, ASLog log)
    {
        if( host==null || host.length()==0 )
            return Result_InvalidHost;
        if( port<=0 || port>=65536 )
            return Result_InvalidPort;
        if( log==null )
            return Result_InvalidLogObject;

        mWebServer = new StringBuffer("http://").append(host).toString();
        if( port != 80 )
            mWebServer = new StringBuffer(mWebServer).append(":").append(port).toString();
        mWebServer = new StringBuffer(mWebServer).append("/").toString();
        mLog = log;

        mLog.WriteLine(new StringBuffer("ASWebDownloader.init: WebServer=\"").append(mWebServer).append("\"").toString());
        mLog.WriteLine("ASWebDownloader.init: Init succeed");

        return Result_Succeed;
    }


    public int DownloadFile(String urlPath, String savePath)
    {
        int nBufferLength = 1024*1024;
        int nReadLength = 0;
        String szURL = "";
        BufferedInputStream tBIS = null;
        BufferedOutputStream tBOS = null;
        byte[] tContent = null;

        if( urlPath==null || savePath==null || savePath.length()==0 )
            return Result_InvalidParameter;

        // urlPath is appended as given, so a path such as "files/a.bin" becomes the base URL
        // followed by "files/a.bin".
        szURL = new StringBuffer(mWebServer).append(urlPath).toString();
        try
        {
            tBIS = new BufferedInputStream(new URL(szURL).openStream());
            tBOS = new BufferedOutputStream(new FileOutputStream(savePath), nBufferLength);
            tContent = new byte[nBufferLength];  //1M 作为一次读写的数据量
            // read returns -1 at end of stream, so a zero-length read writes nothing and the loop
            // continues.
            while( (nReadLength = tBIS.read(tContent, 0, nBufferLength)) >= 0 )
                tBOS.write(tContent, 0, nReadLength);
            tBOS.close();
            tBIS.close();
            mLog.WriteLine(ASLog.LogDebug, new StringBuffer("ASWebDownloader.DownloadFile: Download \"").append(szURL).append("\" to \"").append(savePath).append("\" succeed").toString());
            return Result_Succeed;
        }
        catch( Exception ex )
        {
            // Any failure, from a malformed URL to a write error, is logged at error level with
            // its stack trace, and the method returns Result_DownloadFileFail.
            mLog.WriteLine(ASLog.LogError, new StringBuffer("ASWebDownloader.DownloadFile: Download \"").append(szURL).append("\" to \"").append(savePath).append("\" exception").toString(), ex);
        }

        return Result_DownloadFileFail;
    }
}
