/*
 * Converts a whole Big5 file to a CNS file by reading the source into one buffer, passing it to
 * ConvertBig5_CNS and writing that converter's result. The path overload loads a TB_Big5_CNS table
 * and delegates; the table overload may first swap in the customized table from TBConvertTCB.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Big5(file) to CNS(file)
 */
public class FileConvertBig5_CNS {

    /**
     * Big5 to CNS(file)
     *
     * @param p_Table Table file, TB_BIG5_CNS.BIN
     * @param p_Big5File Big5 file path
     * @param p_CNSFile CNS file path
     * @return Result. 0 success, otherwise an error code
     */
    public long convert(TB_Big5_CNS p_Table, String p_Big5File,
            String p_CNSFile) {
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        int t_src_size = 0;
        long t_ret = 6L;
        byte[] t_buf_src = null;
        ConvertBig5_CNS t_ct = null;

        // When customization is on, the caller's table is replaced before the null check, so the
        // registered table decides the result.
        if (TBConvertTCB.isCustomize()) {
            p_Table = (TB_Big5_CNS) TBConvertTCB.getTable("TB_BIG5_CNS.BIN");
        }
        if (p_Table == null || p_Big5File == null || p_CNSFile == null) {
            return 5L;
        }
        if (p_Big5File.length() == 0 || p_CNSFile.length() == 0) {
            return 8L;
        }

        try {
            t_file_src = new FileInputStream(p_Big5File);
            // available() is taken as the file size and the whole file is then held in memory, so
            // heap exhaustion is caught below and returned as 100.
            t_src_size = t_file_src.available();
            
            /* empty source file: nothing to convert */
            if (t_src_size <= 0) {
                // An empty source returns 0 without creating the destination file.
                t_ret = 0L;
            } else {
                t_buf_src = new byte[t_src_size];

                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

                t_ct = new ConvertBig5_CNS();
                t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length);

                // The destination is opened only after a successful conversion, so a conversion
                // error code is returned without this method creating any output file.
                if (t_ret == 0L) {
                    t_file_dest = new FileOutputStream(p_CNSFile);

                    try {
                        byte[] tResult = t_ct.getResult();
                        t_file_dest.write(tResult, 0, tResult.length);
                        t_ret = 0L;
                    } catch (IOException ex) {
                        // A write failure gets its own code 16, distinct from the 14 used for read
                        // and close failures.
                        t_ret = 16L;
                    }
                }
            }
        } catch (FileNotFoundException ex) {
            t_ret = 13L;
        } catch (IOException ex) {
            t_ret = 14L;
        } catch (OutOfMemoryError err) {
            /* catch JAVA heap space */
            t_ret = 100L;
        }

        // A failure while closing either stream overrides the earlier code with 14.
        try {
            if (t_file_src != null) {
                t_file_src.close();
            }
            if (t_file_dest != null) {
                t_file_dest.close();
            }
        } catch (IOException ex) {
            t_ret = 14L;
        }

        return t_ret;
    }

    /**
     * Big5 to CNS(file)
     *
     * @param p_TableFile Table file name, TB_BIG5_CNS.BIN
     * @param p_Big5File Big5 file path
     * @param p_CNSFile CNS file path
     * @return Result. 0 success, otherwise an error code
     */
    public long convert(String p_TableFile, String p_Big5File,
            String p_CNSFile) {
        TB_Big5_CNS t_table = null;
        long t_ret = 6L;

        if (p_TableFile == null || p_Big5File == null || p_CNSFile == null) {
            t_ret = 5L;
        } else if (p_TableFile.length() == 0 || p_Big5File.length() == 0 || p_CNSFile.length() == 0) {
            t_ret = 8L;
        } else {
            t_table = new TB_Big5_CNS();
            // A load error comes back unchanged; only a table whose load returned 0 is used for
            // the conversion.
            t_ret = t_table.load(p_TableFile);

            if (t_ret != 0L) {
                return t_ret;
            }

            t_ret = this.convert(t_table, p_Big5File, p_CNSFile);
        }

        return t_ret;
    }
}
