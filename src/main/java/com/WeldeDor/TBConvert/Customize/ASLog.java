/*
 * Writes timestamped log lines, filtered by level, to one file per day of the month inside a log
 * directory chosen by init. Each write reopens the file and appends only if its first line carries
 * today's date; otherwise the file is overwritten. WriteLine is synchronized, so concurrent
 * callers do not interleave within a file. Passing an exception adds its text and stack frames
 * under the message.
 */
package com.WeldeDor.TBConvert.Customize;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility for log output.
 */
public class ASLog
{
    public static final int LogError        = 0;
    public static final int LogWarning      = 1;
    public static final int LogNotify       = 2;
    public static final int LogDebug        = 3;

    /**
     * mVerbosity is the highest level still written, always between LogError and LogDebug after
     * init. mLogDir always ends with a separator after init.
     */
    private int         mVerbosity = 0;
    private String      mLogDir = "";
    private boolean     mEnableLog = true;

    public ASLog()
    {
    }

    /**
     * Initial Log
     * @param pLogDir Indicates the path of log output.
     * @param pVerbosity Indicates the log verbosity.
     * @return Always true.
     */
    public boolean init(String pLogDir, int pVerbosity)
    {
        mLogDir = pLogDir;
        // If the directory cannot be created, or exists as a file, logs go to the user home
        // directory instead.
        if( ASUtil.IOUTIL_SUCCEED != ASUtil.CreateDirectoryRecursive(mLogDir) )
            mLogDir = ASUtil.GetUserHomePath(); // If the directory can't be used, fall back to the user home

        if( !mLogDir.endsWith(File.separator) )
            mLogDir = new StringBuffer(mLogDir).append(File.separator).toString();

        mVerbosity = pVerbosity;
        // Out-of-range levels are clamped. For example, -1 becomes LogError (0) and 7 becomes
        // LogDebug (3).
        if( mVerbosity<0 )
            mVerbosity = LogError;
        else if( mVerbosity>LogDebug )
            mVerbosity = LogDebug;

        return true;
    }


    /**
     * Set to enable or disable log.
     * @param pEnable false means disable log.
     */
    public void setEnable(boolean pEnable)
    {
        mEnableLog = pEnable;
    }


    /**
     * Get log path.
     * @return The log directory, empty before init is called.
     */
    public String GetLogPath()
    {
        return mLogDir;
    }


    public int GetVerbosity()
    {
        return mVerbosity;
    }


    /**
     * Write a line log.
     * @param pLog Indicates the details.
     * @return Writting state. true: success. false: failed.
     */
    public boolean WriteLine(String pLog)
    {
        // Messages without a level use LogError (0). Since verbosity is never below 0, these are
        // always written while logging is enabled.
        return WriteLine(LogError, pLog, null);
    }

    public boolean WriteLine(String pLog, Exception pEx)
    {
        return WriteLine(LogError, pLog, pEx);
    }


    public boolean WriteLine(int pLogLevel, String pLog)
    {
        return WriteLine(pLogLevel, pLog, null);
    }

    public synchronized boolean WriteLine(int pLogLevel, String pLog, Exception pEx)
    {
        // A disabled log, a level above the verbosity, or a null message counts as success without
        // touching the file.
        if( mEnableLog==false )
            return true;

        if( pLogLevel>mVerbosity || pLog==null )
            return true;

        String tFilename = GetLogFilename();
        String tNewLine = ASUtil.GetNewLineSeparator();
        String tLog = new StringBuffer("[").append(GetCurrentTimeText()).append("] ").append(pLog).append(tNewLine).toString();
        // The key is "[" plus today's date, which matches the start of any line written today,
        // because each line begins with "[yyyy/MM/dd ".
        String tKey = new StringBuffer("[").append(GetCurrentDateText()).toString();

        if( pEx!=null )
        {
            tLog = new StringBuffer(tLog).append("\t").append(pEx.toString()).append(tNewLine).toString();
            StackTraceElement[] tStackTrace = pEx.getStackTrace();
            if( tStackTrace!=null )
            {
                for( int i=0; i<tStackTrace.length; i++)
                {
                    tLog = new StringBuffer(tLog).append("\t\t at ")
                        .append(tStackTrace[i].getClassName()).append(".")
                        .append(tStackTrace[i].getMethodName()).append("(")
                        .append(tStackTrace[i].getFileName()).append(":")
                        .append(tStackTrace[i].getLineNumber()).append(")").append(tNewLine).toString();
                }
            }
        }

        try
        {
            // Append only if the file was started today, otherwise overwrite the old one.
            boolean tAppend = false;
            // Files are named by day of month only, so "05.log" from an earlier month has a
            // different first-line date and is overwritten by the first write of the new day.
            if( ASUtil.IsFileOrDirectoryExist(tFilename) )
            {
                BufferedReader tReader = new BufferedReader(new FileReader(tFilename));
                String tFirstLine = tReader.readLine();
                if( tFirstLine!=null && tFirstLine.startsWith(tKey) )
                    tAppend = true;
                tReader.close();
            }

            FileOutputStream tOutStream = new FileOutputStream(tFilename, tAppend);
            tOutStream.write(tLog.getBytes());
            tOutStream.flush();
            tOutStream.close();
        }
        catch(Exception ex)
        {
            // Any failure opening, reading or writing the file is printed to standard error and
            // reported as false.
            ASUtil.OutputStackTrace(ex);
            return false;
        }
        return true;
    }


    private String GetLogFilename()
    {
        // The pattern "dd" gives a two-digit day, so the 5th of a month uses "05.log" in mLogDir.
        SimpleDateFormat tFormat = new SimpleDateFormat("dd");
        return new StringBuffer(mLogDir).append(tFormat.format(new Date(System.currentTimeMillis()))).append(".log").toString();
    }


    private String GetCurrentTimeText()
    {
        SimpleDateFormat tFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
        return tFormat.format(new Date(System.currentTimeMillis()));
    }


    private String GetCurrentDateText()
    {
        SimpleDateFormat tFormat = new SimpleDateFormat("yyyy/MM/dd");
        return tFormat.format(new Date(System.currentTimeMillis()));
    }
}
