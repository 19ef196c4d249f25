/*
 * Converts a BUR file to Big5 by streaming it in fixed-size chunks: each chunk is mapped through
 * the table into t_buf_dest and written out before the next read. The single- or double-byte mode
 * in t_dbcs and at most one unpaired lead byte carry over from one chunk to the next. Optional
 * shift-in and shift-out bytes, settable through setShiftIn_ShiftOut, are written on each mode
 * change. The string overload loads the table from a file and then runs the same conversion.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * BUR轉換成Big5，支援直接讀寫檔案<br>
 * <br>
 */
public class FileConvertBUR_Big5 {
    /**
     * 轉換成Big5或MS950時的SO碼<br>
     * <br>
     */
    private byte m_shift_out = 0x07;

    /**
     * 轉換成Big5或MS950時的SI碼<br>
     * <br>
     */
    private byte m_shift_in = 0x04;
    
    /**
     * 設定轉換成Big5或MS950時的SI和SO碼<br>
     * 預設SI碼為<b>0x04</b><br>
     * 預設SO碼為<b>0x07</b><br>
     * <br>
     * @param[in] p_shift_in SI碼<br>
     * <br>
     * @param[in] p_shift_out SO碼<br>
     * <br>
     */
    public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out) {
        // The new codes apply to every later convert call on this instance.
        m_shift_in = p_shift_in;
        m_shift_out = p_shift_out;
    }

    /**
     * 從BUR編碼轉成Big5編碼，並直接寫入檔案<br>
     * <br>
     * 每一個ASCII碼字元會轉為兩個byte的表示<br>
     * BUR中使用+,號來表示中文字的開頭結尾<br>
     * 但是在Big5中這兩個字元會表示為一個byte<br>
     * BIG B L U64 U32 KSC_E KSC_W GBK GBKIL<br>
     * <br>
     * @param[in] p_Table 轉換使用的Table類別物件<br>
     * 此Table必須是由TB_BUR_Big5轉換而來<br>
     * <br>
     * @param[in] p_BURFile 欲轉換的BUR檔案路徑及名稱<br>
     * <br>
     * @param[in] p_Big5File 轉換後要寫入的檔案路徑及名稱<br>
     * <br>    
     * @param[in] p_WantShiftInOut 是否要出現SI和SO碼<br>
     * <br>
     * @return<br>
     * <b>0</b><br>
     * 0：轉換完成<br>
     * 8：來源資料長度小或等於0<br>
     * 5：錯誤的參數<br>
     * 6：未知的錯誤<br>
     * 9：來源資料不完整<br>
     * 13：來源檔案不存在<br>
     * 14：不明的I/O錯誤<br>
     * <br>
     */
    public long convert(TB_BUR_Big5 p_Table, String p_BURFile, String p_Big5File, boolean p_WantShiftInOut) {
        long t_ret = 0x06; //unknow error

        int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
        int t_buf_dest_len = ConvertBUR_Big5.predict(t_buf_src_len) + 256;

        // The extra 256 bytes leave room for a carried lead byte at index 0 ahead of a full chunk
        // read at offset t_remain.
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
        // Null arguments return 5 and empty path strings return 8, both before any file is opened.
        if (p_Table == null || p_BURFile == null || p_Big5File == null) {
            t_ret = 0x05; //wrong argument
            return t_ret;
        } else if (p_BURFile.length() == 0 || p_Big5File.length() == 0) {
            t_ret = 0x08; //source data has zero length
            return t_ret;
        }

        try {
            t_file_src = new FileInputStream(p_BURFile);
            // The count from available() is taken as the whole file length; an empty source skips
            // the loop, returns 0 and leaves an empty destination file.
            t_src_size = t_file_src.available();
            // The destination is opened only after the source, so a missing source (13) creates no
            // output file.
            t_file_dest = new FileOutputStream(p_Big5File);

            while (t_src_size - t_read_len > 0 && !t_convt_unexpected_source_end) {
                if (t_remain > 0) {
                    // The unpaired lead byte left at t_src_idx by the previous pass moves to index
                    // 0, so the first byte of the new read lands right after it as its trail byte.
                    t_buf_src[0] = t_buf_src[t_src_idx];
                }
                t_cur_len = (t_src_size - t_read_len) >= t_buf_src_len ? t_buf_src_len : t_src_size - t_read_len;
                // t_read_len adds the count read actually returns, and the outer loop ends once it
                // reaches t_src_size.
                t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);
                t_src_idx = 0;
                t_dest_idx = 0;
                t_written_len = 0;
                t_consumed = 0;
                while (t_consumed < t_cur_len + t_remain) {
                    if (t_buf_src[t_src_idx] == 0x2B) {
                        //Shift In
                        if (t_dbcs == false) {
                            // A shift-in byte is written only when the mode actually switches, so
                            // a repeated 0x2B writes nothing.
                            if (p_WantShiftInOut) {
                                t_buf_dest[t_dest_idx] = m_shift_in;
                                t_dest_idx++;
                                t_written_len++;
                            }
                            t_dbcs = true;
                        }
                    } else if (t_buf_src[t_src_idx] == 0x2C) {
                        if (t_dbcs == true) {
                            if (p_WantShiftInOut) {
                                t_buf_dest[t_dest_idx] = m_shift_out;
                                t_dest_idx++;
                                t_written_len++;
                            }
                            t_dbcs = false;
                        }
                    } else if (t_dbcs == false) {
                        t_value = (char) (t_buf_src[t_src_idx] & 0x00FF);
                        t_char1 = p_Table.m_table[t_value * 2];
                        t_char2 = p_Table.m_table[t_value * 2 + 0x01];
                        // Single-byte mode writes only the second byte of the table entry.
                        t_buf_dest[t_dest_idx] = t_char2;
                        t_dest_idx++;
                        t_written_len++;
                    } else {
                        // A lead byte that is the chunk's last byte stops the loop without
                        // advancing t_src_idx or t_consumed, so t_remain becomes 1 and the byte
                        // waits for the next read. Example: a chunk 0x2B, a1, a2, b1 consumes
                        // three bytes and carries b1.
                        if (t_cur_len + t_remain - t_consumed <= 1) {
                            break;
                        }
                        if (t_src_idx + 1 >= t_buf_src.length) {
                            t_convt_unexpected_source_end = true;
                            break;
                        }
                        t_text = (char) ST_TB_Header.byte2int(t_buf_src[t_src_idx + 0x01], t_buf_src[t_src_idx]);

                        t_char1 = p_Table.m_table[t_text * 2];
                        t_char2 = p_Table.m_table[t_text * 2 + 0x01];

                        t_buf_dest[t_dest_idx] = t_char1;
                        t_dest_idx++;
                        t_written_len++;

                        t_buf_dest[t_dest_idx] = t_char2;
                        t_dest_idx++;
                        t_written_len++;

                        // With the shared increments below, this skips the trail byte and counts
                        // both bytes as consumed.
                        t_src_idx++;
                        t_consumed++;
                    }
                    t_consumed++;
                    t_src_idx++;
                }
                // t_remain is 0 or 1, since a pair is taken only when two bytes remain and the
                // break leaves exactly one.
                t_remain = t_cur_len + t_remain - t_consumed;
                // Output is flushed per chunk, so t_dest_idx and t_written_len restart at 0 and
                // the whole result never has to fit in memory.
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }

            // A lead byte still pending after the last read returns 9; output for every earlier
            // byte is already in the file.
            if (t_convt_unexpected_source_end || t_remain > 0) {
                t_ret = 0x09; //unexpected source data end.
            } else {
                t_ret = 0x00;

                // A file that ends in double-byte mode gets a closing shift-out byte, only on
                // success.
                if (t_dbcs && p_WantShiftInOut) {
                    t_file_dest.write(m_shift_out);
                }
            }
        } catch (FileNotFoundException t_excp) {
            t_ret = 13; //open file not found.
        } catch (IOException t_excp) {
            t_ret = 14; //I/O error.
        }

        // Both streams are closed on every path, and a failure while closing replaces any earlier
        // code with 14.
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
     * 從BUR編碼轉成Big5編碼，並直接寫入檔案<br>
     * <br>
     * 每一個ASCII碼字元會轉為兩個byte的表示<br>
     * BUR中使用+,號來表示中文字的開頭結尾<br>
     * 但是在Big5中這兩個字元會表示為一個byte<br>
     * BIG B L U64 U32 KSC_E KSC_W GBK GBKIL<br>
     * <br>
     * @param[in] p_TableFile 轉換使用之TABLE<br>
     * <br>
     * @param[in] p_BURFile 來源檔的路徑及名稱<br>
     * <br>
     * @param[in] p_Big5File 目標檔的路徑及名稱<br>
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
     * 9：來源資料不完整<br>
     * 13：來源檔案不存在<br>
     * 14：不明的I/O錯誤<br>
     * <br>
     */
    public long convert(String p_TableFile, String p_BURFile, String p_Big5File, boolean p_WantShiftInOut) {
        long t_ret = 0x06;

        TB_BUR_Big5 t_table = null;
        if (p_TableFile == null || p_BURFile == null || p_Big5File == null) {
            t_ret = 0x05;
            return t_ret;
        } else if (p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_Big5File.length() == 0) {
            t_ret = 0x08;
            return t_ret;
        }

        t_table = new TB_BUR_Big5();
        //Load Table
        t_ret = t_table.load(p_TableFile);

        // A nonzero result from load is returned unchanged, and neither data file is opened.
        if (t_ret != 0x00) {
            return t_ret;
        }
        //end Load Table
        t_ret = convert(t_table, p_BURFile, p_Big5File, p_WantShiftInOut);

        return t_ret;
    }
}
