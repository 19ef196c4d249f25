/*
 * Converts a source file byte by byte through a loaded EBCDIC_ASCIIEX table and writes the
 * converted bytes to a destination file. The source is read in chunks of up to 128 KiB, each chunk
 * goes through the table, and the result is written before the next read reuses both buffers. The
 * path-based overload checks its arguments, loads the table and then hands off to the table-based
 * overload, so both share the same return codes. Both streams are closed after the work ends or
 * fails, and a close failure replaces the result with 14.
 */
package com.WeldeDor.TBConvert.EBCDIC;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 
 * EBCDIC File轉ASCII File
 */
public class FileConvertEBCDIC_ASCIIEX {

    /**
     * convert EBCDIC File to ASCII File.
     * @param  p_Table EBCDIC_ASCIIEX 轉換表格
     * @param  p_EBCDICFile 來源檔
     * @param  p_ASCIIEXFile 目的檔
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         5 = 引數的型態為null<br>
     *         8 = 引數長度為0<br>
     *        13 = 檔案開啟失敗<br>
     *        14 = 檔案讀取失敗<br>
     */
    public long convert(TB_EBCDIC_ASCIIEX p_Table, String p_EBCDICFile, String p_ASCIIEXFile) {

        long t_ret = 6L;
        // 128k read
        final int t_buf_src_len = 1024 * 128;
        // The output buffer is predict(131072) = 131072 bytes plus 256 spare, because each source
        // byte yields exactly one output byte.
        final int t_buf_dest_len = ConvertEBCDIC_ASCIIEX.predict(t_buf_src_len) + 2 * 128;

        byte[] t_buf_src = new byte[t_buf_src_len + 2 * 128];
        byte[] t_buf_dest = new byte[t_buf_dest_len];
        byte t_char2 = 0;

        int t_read_len = 0;
        int t_cur_len = 0;
        int t_src_size = 0;
        int t_remain = 0;
        int t_conv_idx = 0;
        int t_written_len = 0;

        int t_src_idx = 0;
        int t_dest_idx = 0;

        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;

        char t_value = 0;
        boolean t_convt_unexpected_source_end = false;

        if (p_Table == null || p_EBCDICFile == null || p_ASCIIEXFile == null) {
            return 5L;
        }

        if (p_EBCDICFile.length() == 0 || p_ASCIIEXFile.length() == 0) {
            return 8L;
        }

        try {
            t_file_src = new FileInputStream(p_EBCDICFile);
            // available() is taken as the whole file size, and the loop below stops once
            // t_read_len reaches it.
            t_src_size = t_file_src.available();

            t_file_dest = new FileOutputStream(p_ASCIIEXFile);

            // Each pass handles one chunk, so a file of 0 bytes writes nothing and returns 0.
            while (t_src_size - t_read_len > 0 && !t_convt_unexpected_source_end) {

                if (t_remain > 0) {
                    t_buf_src[0] = t_buf_src[t_src_idx];
                }

                // The chunk is the smaller of the bytes left and 128 KiB; for example, a
                // 300000-byte file is read as 131072, 131072 and 37856 bytes.
                t_cur_len = ((t_src_size - t_read_len) >= t_buf_src_len) ? t_buf_src_len : (t_src_size - t_read_len);

                // New bytes land after any carried-over bytes at the front of the buffer, at
                // offset t_remain.
                t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);

                t_src_idx = 0;
                t_dest_idx = 0;
                t_written_len = 0;
                t_conv_idx = 0;
                while (t_conv_idx < (t_cur_len + t_remain)) {

                    // Each byte value selects a two-byte table entry and only its second byte is
                    // kept; for example, 0xC1 (193) reads m_table[387].
                    t_value = (char) (t_buf_src[t_src_idx] & 0xFF);
                    t_char2 = p_Table.m_table[t_value * 2 + 1];

                    t_buf_dest[t_dest_idx] = t_char2;
                    t_dest_idx++;
                    t_written_len++;

                    t_conv_idx++;
                    t_src_idx++;
                }

                t_remain = (t_cur_len + t_remain) - t_conv_idx;

                // The chunk is written before the next pass overwrites t_buf_dest.
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }

            t_ret = t_convt_unexpected_source_end ? 9L : 0L;

        } catch (FileNotFoundException ex) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // report 13 rather than 14.
            t_ret = 13L;
        } catch (java.io.IOException ex) {
            t_ret = 14L;
        }

        // Closing runs in its own try, after success and after a caught exception alike, so both
        // files are released either way.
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
     * convert EBCDIC File to ASCII File.
     * @param  p_TableFile 所指定的轉換表檔案路徑
     * @param  p_EBCDICFile 來源檔的名稱
     * @param  p_ASCIIEXFile 目的檔的名稱
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         3 = 轉換表不符合(此引數的型態為BIG5的轉換表)<br>
     *         4 = 引數的型態錯誤<br>
     *         5 = 引數的型態為null<br>
     *         6 = 其他錯誤<br>
     *         9 = 來源檔的內容少一個BYTE<br>
     *         8 = 引數長度為0<br>
     *        13 = 檔案開啟失敗<br>
     *        14 = 檔案讀取失敗<br>
     *        16 = 檔案寫入失敗<br>
     */
    public long convert(String p_TableFile, String p_EBCDICFile, String p_ASCIIEXFile) {
        TB_EBCDIC_ASCIIEX t_table = null;
        long t_ret = 6L;

        if (p_TableFile == null || p_EBCDICFile == null || p_ASCIIEXFile == null) {
            t_ret = 5L;
            return t_ret;
        }

        if (p_TableFile.length() == 0 || p_EBCDICFile.length() == 0 || p_ASCIIEXFile.length() == 0) {
            t_ret = 8L;
            return t_ret;
        }

        // 讀入轉換表
        t_table = new TB_EBCDIC_ASCIIEX();
        // Any non-zero code from loading the table is returned unchanged, and no file is opened.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L) {
            return t_ret;
        }

        // Convert
        t_ret = convert(t_table, p_EBCDICFile, p_ASCIIEXFile);
        return t_ret;
    }
}
