/*
 * Converts a whole CNS11643 file to UTF-8 bytes through the CNS-to-UCS2 table, with an optional
 * UTF-8 byte order mark in front. The source is read into one byte array, ConvertCNS_UTF8 produces
 * the output bytes, and the destination is opened only when conversion returns 0. When
 * customization is on, the caller's table is replaced by the one fetched from TBConvertTCB. The
 * path-based overload loads a TB_CNS_UCS2 and delegates, and both return long codes, with 0
 * meaning success.
 */
package com.WeldeDor.TBConvert.CNS;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * This class provides a function: Getting UTF8 code from specified CNS11643 code
 * file TB_CNS_UCS2 is valid to this code converting.
 */
public class FileConvertCNS_UTF8
{

    public long convert(TB_CNS_UCS2 p_Table, String p_CNSFile, String p_UTF8File, boolean p_LeadingCode)
    {
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        int t_src_size = 0;
        long t_ret = 6L;
        byte[] t_buf_src = null;
        ConvertCNS_UTF8 t_ct = null;
        byte[] tResult = null;
        if (com.WeldeDor.TBConvert.Customize.TBConvertTCB.isCustomize())
        {
            // The same table name as the UCS2 converter is used, and a null result here ends as
            // code 5 below.
            p_Table = (TB_CNS_UCS2) com.WeldeDor.TBConvert.Customize.TBConvertTCB.getTable("TB_CNS_UCS2.BIN");
        }
        if (p_Table == null || p_CNSFile == null || p_UTF8File == null)
        {
            return 5L;       // invalid parameter
        }
        if (p_CNSFile.length() == 0 || p_UTF8File.length() == 0)
        {
            return 8L;       // invalid work path
        }
        try
        {
            t_file_src = new FileInputStream(p_CNSFile);
            t_src_size = t_file_src.available();
            // An empty source returns 0 and creates no file, so no byte order mark is written
            // either.
            if (t_src_size <= 0)
            {
                t_ret = 0L;    // convert ok
            }
            else
            {
                t_buf_src = new byte[t_src_size];
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);
                // convert code
                t_ct = new ConvertCNS_UTF8();
                t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length);
                if (t_ret == 0)
                {
                    // save converted code
                    t_file_dest = new FileOutputStream(p_UTF8File);
                    // The mark is written outside the inner try, so a failure writing these three
                    // bytes reaches the outer handler as 14, not 16.
                    if (p_LeadingCode)
                    {
                        byte[] t_leading_code = {(byte)0xef, (byte)0xbb, (byte)0xbf};
                        t_file_dest.write(t_leading_code);
                    }
                    try
                    {
                        tResult = t_ct.getResult();
                        // With p_LeadingCode true the file is three bytes longer than getResult():
                        // a 10-byte result gives a 13-byte file.
                        t_file_dest.write(tResult, 0, tResult.length);
                        t_ret = 0L; // convert ok
                    }
                    catch (java.io.IOException e)
                    {
                        t_ret = 16L; // save data error
                    }
                }
            }
        }
        catch (java.io.FileNotFoundException e2)
        {
            t_ret = 13L;  // file open error
        }
        catch (java.io.IOException e)
        {
            t_ret = 14L;  // file read error
        }
        catch (OutOfMemoryError e)
        {
            t_ret = 100L; // out of memory
        }
        // close
        try
        {
            // A close failure overwrites any earlier code, even 0, with 14.
            if (t_file_src != null)
            {
                t_file_src.close();
            }
            if (t_file_dest != null)
            {
                t_file_dest.close();
            }
        }
        catch (java.io.IOException e)
        {
            t_ret = 14L;        // file read error
        }
        return t_ret;
    }

    public long convert(String p_TableFile, String p_CNSFile, String p_UTF8File, boolean p_LeadingCode)
    {
        TB_CNS_UCS2 t_table = null;
        long t_ret = 6L;
        if (p_TableFile == null || p_CNSFile == null || p_UTF8File == null)
        {
            return 5L;      // invalid parameter
        }
        if (p_TableFile.length() == 0 || p_CNSFile.length() == 0 || p_UTF8File.length() == 0)
        {
            return 8L;      // invalid work path
        }
        // load table
        t_table = new TB_CNS_UCS2();
        // Only this overload checks the table path, and a nonzero load code is returned before the
        // data file is opened.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0)
        {
            return t_ret;
        }
        // convert code
        t_ret = this.convert(t_table, p_CNSFile, p_UTF8File, p_LeadingCode);
        return t_ret;
    }
}
