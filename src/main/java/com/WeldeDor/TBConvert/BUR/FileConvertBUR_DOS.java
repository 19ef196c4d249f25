/*
 * Converts a BUR file to DOS encoding in chunks of TB_SIZE_FILE_READ_ONCE bytes, writing each
 * chunk's output before reading the next. Mode changes marked by 0x2B and 0x2C can be written as
 * the fixed bytes 0x04 and 0x07; unlike the Big5 file converter there is no setter for them. The
 * double-byte mode and one unpaired lead byte carry over between chunks. The string overload loads
 * a TB_BUR_DOS table from a file and delegates to the table overload.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 使用ASCII的table將BUR編碼轉成DOS<br>
 * <br>
 */
public class FileConvertBUR_DOS {
    /**
     * 從BUR編碼轉成DOS編碼
     * <br>
     * @param[in] p_Table 轉換使用的Table類別物件<br>
     *    此Table必須是由TB_BUR_DOS轉換而來<br>
     * <br>
     * @param[in] p_BURFile 來源檔的路徑及名稱<br>
     * <br>
     * @param[in] p_DOSFile 目標檔的路徑及名稱<br>
     * <br>
     * @param[in] p_WantShiftInOut 是否要出現SI和SO碼<br>
     * <br>
     * @return<br>
     * <b>0</b><br>
     * 0：轉換完成<br>
     * 5：錯誤的參數<br>
     * 6：未知的錯誤<br>
     * 9：來源資料不完整<br>
     * 13：來源檔案不存在<br>
     * 14：不明的I/O錯誤<br>
     * <br>
     */
    public long convert(TB_BUR_DOS p_Table, String p_BURFile, String p_DOSFile, boolean p_WantShiftInOut) {
        long t_ret = 0x06; //unknow error

        int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
        int t_buf_dest_len = ConvertBUR_DOS.predict(t_buf_src_len) + 256;

        // 256 spare bytes fit one carried lead byte before a full chunk.
        byte[] t_buf_src = new byte[t_buf_src_len + 256];
        byte[] t_buf_dest = new byte[t_buf_dest_len];

        boolean t_dbcs = false;
        byte t_char1 = 0x00;
        byte t_char2 = 0x00;
        char t_text = 0;
        int t_read_len = 0;
        int t_cur_len = 0;

        int t_src_size = 0;
        int t_remain = 0;
        int t_consumed = 0;
        int t_written_len = 0;
        int t_src_idx = 0;
        int t_dest_idx = 0;
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;

        char t_value = 0;
        boolean t_convt_unexpected_source_end = false;
        // Nulls give 5 and empty path strings give 8 before any file is touched.
        if (p_Table == null || p_BURFile == null || p_DOSFile == null) {
            t_ret = 0x05; //wrong argument
            return t_ret;
        } else if (p_BURFile.length() == 0 || p_DOSFile.length() == 0) {
            t_ret = 0x08; //source data has zero length
            return t_ret;
        }

        try {
            t_file_src = new FileInputStream(p_BURFile);
            // available() supplies the total length once; an empty source produces an empty
            // destination file and returns 0.
            t_src_size = t_file_src.available();
            // Opening the destination after the source means a missing source file (13) leaves no
            // output file behind.
            t_file_dest = new FileOutputStream(p_DOSFile);

            while (t_src_size - t_read_len > 0 && t_convt_unexpected_source_end == false) {
                if (t_remain > 0) {
                    // The pending lead byte, still at t_src_idx, is copied to the front so the
                    // next read places its trail byte right after it.
                    t_buf_src[0] = t_buf_src[t_src_idx];
                }
                t_cur_len = (t_src_size - t_read_len) >= t_buf_src_len ? t_buf_src_len : t_src_size - t_read_len;
                // The next read starts at offset t_remain, which is 1 when a byte was carried.
                t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);
                t_src_idx = 0;
                t_dest_idx = 0;
                t_written_len = 0;
                t_consumed = 0;
                while (t_consumed < t_cur_len + t_remain) {
                    // 0x2B and 0x2C are consumed as markers and write output only when
                    // p_WantShiftInOut is set and the mode actually changes.
                    if (t_buf_src[t_src_idx] == 0x2B) {
                        //Shift In
                        if (t_dbcs == false) {
                            if (p_WantShiftInOut) {
                                t_buf_dest[t_dest_idx] = 0x04;
                                t_dest_idx++;
                                t_written_len++;
                            }
                            t_dbcs = true;
                        }
                    } else if (t_buf_src[t_src_idx] == 0x2C) {
                        if (t_dbcs == true) {
                            if (p_WantShiftInOut) {
                                t_buf_dest[t_dest_idx] = 0x07;
                                t_dest_idx++;
                                t_written_len++;
                            }
                            t_dbcs = false;
                        }
                    } else if (t_dbcs == false) {
                        t_value = (char) (t_buf_src[t_src_idx] & 0x00FF);
                        t_char1 = p_Table.m_table[t_value * 2];
                        t_char2 = p_Table.m_table[t_value * 2 + 0x01];
                        // In single-byte mode only the second byte of each two-byte table entry
                        // reaches the output.
                        t_buf_dest[t_dest_idx] = t_char2;
                        t_dest_idx++;
                        t_written_len++;
                    } else {
                        // With one byte left in the chunk the loop exits before the increments,
                        // leaving that lead byte uncounted. Example: if the last chunk ends with
                        // 0x2B, c1, then c1 stays pending, no more data arrives, and the method
                        // returns 9.
                        if (t_cur_len + t_remain - t_consumed <= 1) {
                            break;
                        }
                        if (t_src_idx + 1 >= t_buf_src.length) {
                            t_convt_unexpected_source_end = true;
                            break;
                        }
                        // Lead and trail byte combine into one table index, and both entry bytes
                        // are written, first entry byte first.
                        t_text = (char) ST_TB_Header.byte2int(t_buf_src[t_src_idx + 0x01], t_buf_src[t_src_idx]);

                        t_char1 = p_Table.m_table[t_text * 2];
                        t_char2 = p_Table.m_table[t_text * 2 + 0x01];

                        t_buf_dest[t_dest_idx] = t_char1;
                        t_dest_idx++;
                        t_written_len++;

                        t_buf_dest[t_dest_idx] = t_char2;
                        t_dest_idx++;
                        t_written_len++;

                        t_src_idx++;
                        t_consumed++;
                    }
                    t_consumed++;
                    t_src_idx++;
                }
                // The leftover is 0 or 1 byte, because pairs are taken only when two bytes remain.
                t_remain = t_cur_len + t_remain - t_consumed;
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }

            // 9 is returned with all output for earlier bytes already written to the file.
            if (t_convt_unexpected_source_end || t_remain > 0) {
                t_ret = 0x09; //unexpected source data end.
            } else {
                t_ret = 0x00;

                if (t_dbcs && p_WantShiftInOut) {
                    // A closing 0x07 is appended only on success when the data ends in double-byte
                    // mode.
                    t_file_dest.write(0x07);
                }
            }
        } catch (FileNotFoundException t_excp) {
            t_ret = 13; //open file not found.
        } catch (IOException t_excp) {
            t_ret = 14; //I/O error.
        }

        // Closing runs on every path, and an IOException here overwrites any earlier code with 14.
        try {
            if (t_file_src != null) {
                t_file_src.close();
            }
            if (t_file_dest != null) {
                t_file_dest.close();
            }
        } catch (IOException t_excp) {
            t_ret = 14; //I/O error.
        }

        return t_ret;
    }

    /**
     * 從BUR編碼轉成DOS編碼
     * <br>
     * @param[in] p_TableFile 轉換使用之TABLE檔的路徑及名稱
     * <br>
     * @param[in] p_BURFile 來源檔的路徑及名稱<br>
     * <br>
     * @param[in] p_DOSFile 目標檔的路徑及名稱<br>
     * <br>
     * @param[in] p_WantShiftInOut 是否要出現SI和SO碼<br>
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
    public long convert(String p_TableFile, String p_BURFile, String p_DOSFile, boolean p_WantShiftInOut) {
        long t_ret = 0x06;

        TB_BUR_DOS t_table = null;
        if (p_TableFile == null || p_BURFile == null || p_DOSFile == null) {
            t_ret = 0x05;
            return t_ret;
        } else if (p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_DOSFile.length() == 0) {
            t_ret = 0x08;
            return t_ret;
        }

        t_table = new TB_BUR_DOS();
        //Load Table
        t_ret = t_table.load(p_TableFile);

        // A failed table load returns its code unchanged, before either data file is opened.
        if (t_ret != 0x00) {
            return t_ret;
        }
        //end Load Table
        t_ret = convert(t_table, p_BURFile, p_DOSFile, p_WantShiftInOut);

        return t_ret;
    }
}
