package com.WeldeDor.TBConvert.BUR;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * BUR轉換成CNS<br>
 * <br>
 */
public class FileConvertBUR_CNS {
    /**
     * 從BUR編碼轉成CNS編碼，並直接寫入檔案
     * <br>
     * @param[in] p_Table 轉換使用的Table類別物件<br>
     *    此Table必須是由TB_BUR_CNS轉換而來<br>
     * <br>
     * @param[in] p_BURFile 欲轉換的BUR檔案路徑及名稱<br>
     * <br>
     * @param[in] p_CNSFile 轉換後要寫入的檔案路徑及名稱<br>
     * <br>
     * @return<br>
     * <b>0</b><br>
     * 0：轉換完成<br>
     * 5：錯誤的參數<br>
     * 6：未知的錯誤<br>
     * 8：來源資料長度小於或等於0<br>
     * 100：記憶體不足<br>
     * 13：來源檔案不存在<br>
     * 14：不明的I/O錯誤<br>
     * 16：目標檔案不能寫入<br>
     * <br>
     */
    public long convert(TB_BUR_CNS p_Table, String p_BURFile, String p_CNSFile) {
        // Reads the whole source file into memory and converts it in one call, so memory use grows
        // with file size. Running out of memory returns 100.
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        int t_src_size = 0;
        long t_ret = 0x06; //unknow error

        byte[] t_buf_src = null;
        ConvertBUR_CNS t_ct = null;

        if (p_Table == null || p_BURFile == null || p_CNSFile == null) {
            t_ret = 0x05; //wrong argument
            return t_ret;
        } else if (p_BURFile.length() == 0 || p_CNSFile.length() == 0) {
            t_ret = 0x08; //source data has zero length
            return t_ret;
        }

        try {
            t_file_src = new FileInputStream(p_BURFile);
            t_src_size = t_file_src.available();

            // An empty source returns 0 without creating the target file.
            if (t_src_size <= 0) {
                t_ret = 0x00; //data has zero length
            } else {
                t_buf_src = new byte[t_src_size];
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);
                t_ct = new ConvertBUR_CNS();

                t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length);

                if (t_ret == 0x00) {
                    // The target is opened only after a successful conversion, so a failed
                    // conversion leaves any existing target untouched.
                    t_file_dest = new FileOutputStream(p_CNSFile);
                    try {
                        byte[] tResult = t_ct.getResult();
                        t_file_dest.write(tResult, 0, tResult.length);
                        t_ret = 0x00;
                    } catch (IOException t_excp) {
                        // A write failure returns 16, distinct from the 14 used for other I/O
                        // errors.
                        t_ret = 0x10;
                    }
                }
            }
        } catch (FileNotFoundException t_excp) {
            // Also reached when the target file cannot be opened.
            t_ret = 0x0D; //open file not found.
        } catch (IOException t_excp) {
            t_ret = 0x0E; //I/O error.
        } catch (OutOfMemoryError t_excp) {
            t_ret = 0x64; //out of memory
        }

        // Both streams are closed on every path, and a close failure turns the result into 14.
        try {
            if (t_file_src != null) {
                t_file_src.close();
            }
            if (t_file_dest != null) {
                t_file_dest.close();
            }
        } catch (IOException t_excp) {
            t_ret = 0x0E; //I/O error.
        }

        return t_ret;
    }

    /**
     * 從BUR編碼轉成CNS編碼，並直接寫入檔案
     * <br>
     * @param[in] p_TableFile 轉換使用之TABLE檔的路徑及名稱
     * <br>
     * @param[in] p_BURFile 來源檔的路徑及名稱<br>
     * <br>
     * @param[in] p_CNSFile 目標檔的路徑及名稱<br>
     * <br>
     * @return<br>
     * <b>0</b><br>
     * 0：轉換完成<br>
     * 3：TABLE型態錯誤<br>
     * 5：錯誤的參數<br>
     * 6：未知的錯誤<br>
     * 8：來源資料長度小或等於0<br>
     * 13：來源檔案不存在<br>
     * 14：不明的I/O錯誤<br>
     * <br>
     */
    public long convert(String p_TableFile, String p_BURFile, String p_CNSFile) {
        long t_ret = 0x06;

        TB_BUR_CNS t_table = null;
        if (p_TableFile == null || p_BURFile == null || p_CNSFile == null) {
            t_ret = 0x05;
            return t_ret;
        } else if (p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_CNSFile.length() == 0) {
            t_ret = 0x08;
            return t_ret;
        }

        t_table = new TB_BUR_CNS();

        //Load Table
        t_ret = t_table.load(p_TableFile);

        // Any non-zero load status is returned unchanged, and no file is opened.
        if (t_ret != 0x00) {
            return t_ret;
        }
        //end Load Table
        t_ret = convert(t_table, p_BURFile, p_CNSFile);

        return t_ret;
    }
}
