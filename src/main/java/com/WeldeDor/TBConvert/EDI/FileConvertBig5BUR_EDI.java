/*
 * Loads a Big5-to-BUR lookup table from a path, reads the whole Big5 input file into memory,
 * converts it with ConvertBig5BUR_EDI and writes the resulting bytes to the output file. The
 * result is a long status: 0 on success, 5 for a null path, 8 for an empty path, the table
 * loader's own code when loading fails, 13 when a file cannot be opened, 14 for read or close
 * errors, 16 when the write fails and 100 when memory runs out.
 */
package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.Big5.TB_Big5_BUR;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Big5轉倚天圖形檔 File轉檔程式。
 *
 */
public class FileConvertBig5BUR_EDI
{


    /**
     * 透過Big5轉BUR轉換程式，transform Big5 to BUR。
     *
     * @param p_TableFile Big5轉BUR參照表檔案完整路徑。
     * @param p_Big5File Big5檔案完整路徑。
     * @param p_BURFile 倚天圖形檔檔名。
     */
    public long convert(String p_TableFile, String p_Big5File, String p_BURFile)
    {

        TB_Big5_BUR t_table = null;
        long t_ret = 6L;
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        int t_src_size = 0;
        byte[] t_buf_src = null;
        ConvertBig5BUR_EDI t_ct = null;
        byte[] t_result = null;

        if ((p_TableFile == null) || (p_Big5File == null)
            || (p_BURFile == null))
        {
            return 5L;
        }
        if ((p_TableFile.length() == 0) || (p_Big5File.length() == 0)
            || (p_BURFile.length() == 0))
        {
            return 8L;
        }

        t_table = new TB_Big5_BUR();
        // The table is loaded before either file is opened, so a bad table returns without
        // creating the output file.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }

        try
        {
            t_file_src = new FileInputStream(p_Big5File);
            // The output file is created here, before the size check, so an empty input still
            // leaves an empty output file and returns 0.
            t_file_dest = new FileOutputStream(p_BURFile);
            
            // The whole input is read in one go into a buffer whose size comes from available().
            t_src_size = t_file_src.available();
            if (t_src_size <= 0)
            {
                //忽略empty的資料檔
                t_ret = 0L;
            }
            else
            {
                t_buf_src = new byte[t_src_size];
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

                t_ct = new ConvertBig5BUR_EDI();

                // The byte length of the buffer is passed as the count.
                t_ret = t_ct.convert(t_table, t_buf_src, t_buf_src.length);
                if (t_ret == 0L)
                {
                    t_result = t_ct.getResult();
                    try
                    {
                        t_file_dest.write(t_result);
                        t_ret = 0L;                        
                    }
                    catch (java.io.IOException ex)
                    {
                        t_ret = 16L;
                    }
                }
            }
        }
        catch (java.io.FileNotFoundException ex)
        {
            t_ret = 13L;
        }
        catch (java.io.IOException ex)
        {
            t_ret = 14L;
        }
        catch(java.lang.OutOfMemoryError err)
        {
            // A very large input can fail the buffer allocation; that failure is turned into
            // status 100 instead of being thrown.
            t_ret = 100L;
        }

        try
        {
            if (t_file_src != null)
            {
                t_file_src.close();
            }
            if (t_file_dest != null)
            {
                t_file_dest.close();
            }
        }
        catch (java.io.IOException ex)
        {
            // Both streams are closed on every path, and a close failure replaces whatever status
            // was set before with 14.
            t_ret = 14L;
        }
        return t_ret;
    }

}
