/*
 * Converts a whole CNS11643 file to NHC through a lookup table. The source is read into one byte
 * array, and ConvertCNS_NHC's result is written to the destination only when conversion returns 0.
 * When customization is on, the table handed in is replaced by the one fetched from TBConvertTCB
 * before any checks. The path-based overload loads a TB_CNS_NHC and delegates, and both report
 * outcomes as long codes, with 0 meaning success.
 */
package com.WeldeDor.TBConvert.CNS;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * This class converts a CNS11643 code file into an NHC code file.
 * TB_CNS_NHC is valid to this code converting.
 */

public class FileConvertCNS_NHC
{

    public long convert(TB_CNS_NHC p_Table, String p_CNSFile, String p_NHCFile)
    {
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        int t_src_size = 0;
        long t_ret = 6L;
        byte[] t_buf_src = null;
        ConvertCNS_NHC t_ct = null;
        byte[] tResult = null;

        // The customized table wins over p_Table, and a null from the lookup is caught by the
        // parameter check as 5.
        if (com.WeldeDor.TBConvert.Customize.TBConvertTCB.isCustomize())
        {
            p_Table = (TB_CNS_NHC) com.WeldeDor.TBConvert.Customize.TBConvertTCB.getTable("TB_CNS_NHC.BIN");
        }
        if (p_Table == null || p_CNSFile == null || p_NHCFile == null)
        {
            return 5L;       // invalid parameter
        }
        if (p_CNSFile.length() == 0 || p_NHCFile.length() == 0)
        {
            return 8L;       // invalid work path
        }
        try
        {
            t_file_src = new FileInputStream(p_CNSFile);
            // A zero result from available() is treated as an empty file: 0 is returned and
            // p_NHCFile is not created.
            t_src_size = t_file_src.available();
            if (t_src_size <= 0)
            {
                t_ret = 0L;    // convert ok
            }
            else
            {
                t_buf_src = new byte[t_src_size];
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

                // convert code
                t_ct = new ConvertCNS_NHC();
                t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length);
                if (t_ret == 0)
                {
                    // save converted code
                    t_file_dest = new FileOutputStream(p_NHCFile);
                    // A failure to create the output file is a FileNotFoundException from the line
                    // above and becomes 13; only a failed write here becomes 16.
                    try
                    {
                        tResult = t_ct.getResult();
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
            // Closing runs after every handler, and a close failure replaces any earlier code,
            // even 0, with 14.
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
            t_ret = 14L;  // file read error
        }
        return t_ret;
    }

    public long convert(String p_TableFile, String p_CNSFile, String p_NHCFile)
    {
        TB_CNS_NHC t_table = null;
        long t_ret = 6L;

        if (p_TableFile == null || p_CNSFile == null || p_NHCFile == null)
        {
            return 5L;       // invalid parameter
        }
        if (p_TableFile.length() == 0 || p_CNSFile.length() == 0 || p_NHCFile.length() == 0)
        {
            return 8L;       // invalid work path
        }

        // load table
        t_table = new TB_CNS_NHC();
        // Only this overload checks the table path. A nonzero load code is returned before any
        // data file is touched, and with customization on the loaded table is replaced anyway.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0)
        {
            return t_ret;
        }
        // convert code
        t_ret = this.convert(t_table, p_CNSFile, p_NHCFile);

        return t_ret;
    }
}
