/*
 * Converts a whole CNS11643 file to UCS-2 text through a lookup table. The source bytes go to
 * ConvertCNS_UCS2, and its char result is encoded by an OutputStreamWriter whose charset fixes the
 * byte order and the byte order mark. The destination is opened only when conversion returns 0.
 * When customization is on, the caller's table is replaced by the one fetched from TBConvertTCB.
 * The path-based overload loads a TB_CNS_UCS2 and delegates, and both return long codes, with 0
 * meaning success.
 */
package com.WeldeDor.TBConvert.CNS;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * This class provides a function: Getting UCS2 code from specified CNS11643 code
 * file TB_CNS_UCS2 is valid to this code converting.
 */
public class FileConvertCNS_UCS2
{

    public long convert(TB_CNS_UCS2 p_Table, String p_CNSFile, String p_UCS2File, short p_ByteOrder,
            boolean p_LeadingCode)
    {
        FileInputStream t_file_src = null;
        OutputStreamWriter t_file_dest = null;
        int t_src_size = 0;
        long t_ret = 6L;
        byte[] t_buf_src = null;
        ConvertCNS_UCS2 t_ct = null;
        String t_charset = "";
        char[] tResult = null;
        if (com.WeldeDor.TBConvert.Customize.TBConvertTCB.isCustomize())
        {
            // A null from this lookup ends up as code 5 at the check below.
            p_Table = (TB_CNS_UCS2) com.WeldeDor.TBConvert.Customize.TBConvertTCB.getTable("TB_CNS_UCS2.BIN");
        }
        if (p_Table == null || p_CNSFile == null || p_UCS2File == null)
        {
            return 5L;  // invalid parameter
        }
        if (p_CNSFile.length() == 0 || p_UCS2File.length() == 0)
        {
            return 8L;  // invalid work path
        }
        try
        {
            t_file_src = new FileInputStream(p_CNSFile);
            t_src_size = t_file_src.available();
            // An empty source returns 0 without creating p_UCS2File.
            if (t_src_size <= 0)
            {
                t_ret = 0L; // convert ok
            }
            else
            {
                t_buf_src = new byte[t_src_size];
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);
                // convert code
                t_ct = new ConvertCNS_UCS2();
                t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length);
                if (t_ret == 0)
                {
                    // p_ByteOrder 0 means big-endian and any other value means little-endian; the
                    // marked charsets write a byte order mark and the Unmarked ones do not.
                    // Example: p_ByteOrder 1 with p_LeadingCode true selects UnicodeLittle.
                    if (p_LeadingCode)
                    {
                        t_charset = p_ByteOrder == 0 ? "UnicodeBig" : "UnicodeLittle";
                    }
                    else
                    {
                        t_charset = p_ByteOrder == 0 ? "UnicodeBigUnmarked" : "UnicodeLittleUnmarked";
                    }
                    // An unsupported charset name would raise UnsupportedEncodingException, which
                    // is an IOException, and end as 14; an output file that cannot be created ends
                    // as 13.
                    t_file_dest = new OutputStreamWriter(new FileOutputStream(p_UCS2File), t_charset);
                    try
                    {
                        tResult = t_ct.getResult();
                        // The writer buffers encoded bytes, so part of the output may only reach
                        // the file at close, where an error is reported as 14 rather than 16.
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
            t_ret = 13L;        // file open error
        }
        catch (java.io.IOException e)
        {
            t_ret = 14L;        // file read error
        }
        catch (OutOfMemoryError e)
        {
            t_ret = 100L; // out of memory
        }
        // close
        try
        {
            // A close failure, including the writer's final flush, overwrites any earlier code
            // with 14.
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

    public long convert(String p_TableFile, String p_CNSFile, String p_UCS2File, short p_ByteOrder,
            boolean p_LeadingCode)
    {
        TB_CNS_UCS2 t_table = null;
        long t_ret = 6L;
        if (p_TableFile == null || p_CNSFile == null || p_UCS2File == null)
        {
            return 5L;      // invalid parameter
        }
        if (p_TableFile.length() == 0 || p_CNSFile.length() == 0 || p_UCS2File.length() == 0)
        {
            return 8L;      // invalid work path
        }
        // load table
        t_table = new TB_CNS_UCS2();
        // Only this overload checks the table path, and a nonzero load code is returned at once;
        // with customization on, the table loaded here is replaced in the other overload.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0)
        {
            return t_ret;
        }
        // convert code
        t_ret = this.convert(t_table, p_CNSFile, p_UCS2File, p_ByteOrder, p_LeadingCode);
        return t_ret;
    }
}
