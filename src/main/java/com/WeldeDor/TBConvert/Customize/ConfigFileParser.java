package com.WeldeDor.TBConvert.Customize;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.regex.PatternSyntaxException;

/**
 * A parser for ini style files.<BR>
 * Usage: create an instance of this class and call "parse"; every "key=value"
 * line is stored in the hashtable and kept until you call clear().
 * Blank lines and lines starting with '#' (comments) or '[' (sessions) are skipped.
 * The values are read back with getBooleanValue, getStringValue and getNumberValue.
 */
public class ConfigFileParser
{
    private final char CHAR_COMMENT         = '#';
    private final char CHAR_SESSION_BEGIN   = '[';
    private final char CHAR_SESSION_END     = ']';

    private boolean ValidateValue(Object obj)
    {
        if (obj == null || ( obj instanceof String) == false )
            return false;

        return true;
    }

    private Hashtable mMap = new Hashtable();


    /**
     * Parse ini file.
     * @param filePath Path of file..
     * @return 1: success; 2: empty path; 4: a line is not in "key=value" form.
     * @note On 4, the lines before the bad one are already stored.
     */
    public int parse(String filePath)
        throws FileNotFoundException, IOException, SecurityException, PatternSyntaxException
    {
        int     nRet = 0;
        DataInputStream in = null;
        BufferedReader  br = null;
        String  szLine = "";
        String  szPart[] = null;

        if( filePath==null || filePath.length()==0 )
            return 2;

        in = new DataInputStream(new FileInputStream(filePath));
        br = new BufferedReader(new InputStreamReader(in));

        while( (szLine=br.readLine()) != null )
        {
            if( szLine.length()==0 || szLine.startsWith(String.valueOf(CHAR_COMMENT)) ||
                    szLine.startsWith(String.valueOf(CHAR_SESSION_BEGIN)) )
                continue;
            szPart = szLine.split("=", -1);
            if( szPart==null || szPart.length!=2 )
            {
                nRet = 4;
                break;
            }
            mMap.put(szPart[0], szPart[1]);
        }
        in.close();
        if( nRet==0 ) nRet = 1;

        return nRet;
    }


    /**
     * Get boolean value.
     * @param key The key of boolean value.
     * @param defaultValue If the value refered by key is null, it will return this value.
     * @return Value.
     */
    public boolean getBooleanValue(String key, boolean defaultValue)
        throws NullPointerException
    {
        boolean ret;
        Object tObj = null;

        tObj = mMap.get(key);
        if (ValidateValue(tObj) == false )
            ret = defaultValue;
        else
            ret = tObj.toString().toLowerCase().equals("true");

        return ret;
    }


    /**
     * Get string value.
     * @param key The key of string value.
     * @param defaultValue If the value refered by key is null, it will return this value.
     * @return Value.
     */
    public String getStringValue(String key, String defaultValue)
        throws NullPointerException
    {
        String ret;
        Object tObj;

        tObj = mMap.get(key);
        if (ValidateValue(tObj) == false )
            ret = defaultValue;
        else
            ret = tObj.toString();

        return ret;
    }


    /**
     * Get long value.
     * @param key The key of number value.
     * @param radix If the number is decimal, this value is 10.
     * @param defaultValue The default value, while the target value is not exist.
     * @return Value.
     */
    public long getNumberValue(String key, int radix, long defaultValue)
        throws NullPointerException,NumberFormatException
    {
        long ret;
        Object tObj;

        tObj = mMap.get(key);
        if (ValidateValue(tObj) == false )
            ret = defaultValue;
        else
            ret = Long.parseLong(tObj.toString(), radix);

        return ret;
    }


    /**
     * Clear the value we set.
     * @note You can't get any information after you call this function until parse another one.
     */
    public void clear()
    {
        if (mMap != null )
            mMap.clear();
    }
}
