/*
 * Converts a Big5 file into a UTF-8 file, one read buffer at a time. Each byte below 0x80 is
 * mapped through the table to one output byte. Each pair starting with a byte of 0x80 or more is
 * mapped to a UCS-2 value and written as two or three UTF-8 bytes. A lead byte cut off at the end
 * of a buffer is carried to the head of the next buffer. The string overload loads a TB_Big5_UCS2
 * table from a file and passes it to the table overload, which does all the file work.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Big5檔 ->UTF8檔
 */

public class FileConvertBig5_UTF8
{
    /**
     * 將Big5的資料檔轉成UTF8的檔案
     * @param p_Table       將要使用到的轉換表格
     * @param p_Big5File    Big5的檔名
     * @param p_UTF8File    UTF8的檔名
     * @param p_LeadingCode UTF-8檔開頭是否需要放入[EF BB BF]
     * @return 錯誤碼, 0表示成功
     */
    public long convert(TB_Big5_UCS2 p_Table,
                        String p_Big5File,
                        String p_UTF8File,
                        boolean p_LeadingCode)
    {

//rule
    //  1.若是最後不足一個字,要等下一個buffer
    //  2.一次做完一個buffer

        long t_ret =  6L;                           //回傳值
        // The source buffer has 256 spare bytes, so a carried-over lead byte plus a full read
        // still fits.
        int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;             //來源緩衝區的長度
        int t_buf_dest_len = ConvertBig5_UCS2.predict(t_buf_src_len) + 256; //目的端緩衝區的長度
        byte [] t_buf_src = new byte[ t_buf_src_len + 256];
        byte [] t_buf_dest = new byte[ t_buf_dest_len * 2];
        boolean t_dbcs = false;                      //介於<SO><SI>之間的旗標
        byte    t_char1 = 0;
        byte    t_char2 = 0;
        char    t_text = 0;
        int     t_read_len = 0;
        int     t_cur_len = 0;
        int     t_src_size = 0;
        // This is only ever 0 or 1: the pass stops early only at a lone lead byte.
        int     t_remain = 0;       //還有幾個(BYTE)未處理
        int     t_pos = 0;          //目前來源緩衝區讀到第幾個位置
        int     t_written_len = 0;  //要寫入目標檔案的長度
        int     t_src_idx = 0;      //t_buf_src的index
        int     t_dest_idx = 0;     //t_buf_dest的index
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        char  t_value  = 0;
        boolean t_convt_unexpected_source_end = false;

        char    t_ucs2 = 0;

        // In customize mode the table from TBConvertTCB replaces the argument before the null
        // check. So a null table is accepted here only if getTable returns one.
        if (TBConvertTCB.isCustomize()) {
            p_Table = (TB_Big5_UCS2) TBConvertTCB.getTable("TB_BIG5_UCS2.BIN");
        }

        // Returns 5 for any null argument and 8 for an empty file name, before any file is opened.
        if (p_Table == null ||
            p_Big5File == null || 
            p_UTF8File == null) {
            return 5L;
        }
            
        if ((p_Big5File.length() == 0) ||
            (p_UTF8File.length() == 0)) {
            return 8L;
        }

        try
        {
            t_file_src = new FileInputStream(p_Big5File);
            // This count is taken as the total to read, and the outer loop runs until t_read_len
            // reaches it.
            t_src_size = t_file_src.available();
            t_file_dest = new FileOutputStream(p_UTF8File);

            // The EF BB BF mark goes out before any converted data.
            if (p_LeadingCode == true) {
                byte [] t_leading_code = {(byte)0xEF, (byte)0xBB, (byte)0xBF};
                t_file_dest.write(t_leading_code);// Leading code
            }

            while ((t_src_size - t_read_len > 0) &&
                    !t_convt_unexpected_source_end) {
                // The held lead byte is still at t_src_idx, where the last pass stopped. It is
                // copied to index 0, and the read below starts at offset t_remain so new data
                // follows it.
                if (t_remain > 0) {//move remain to src_buffer's head
                    t_buf_src[0] = t_buf_src[t_src_idx];
                }

                // Reads a full chunk, or only what is left on the last pass; for example, 5 bytes
                // left with a larger chunk size reads 5.
                t_cur_len = ((t_src_size - t_read_len) >= t_buf_src_len) ? t_buf_src_len : (t_src_size - t_read_len);
                t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);

                t_src_idx = 0;
                t_dest_idx = 0;
                t_written_len = 0;
                t_pos = 0;

                // The bytes in play are the new chunk plus any carried byte; t_pos and t_src_idx
                // advance in step.
                while (t_pos < (t_cur_len + t_remain)) { //start convert
                    t_value = (char) (t_buf_src[t_src_idx] & 0xFF);

                    if (t_value < 0x80) {

                        // Each table entry is two bytes at index value*2. For 0x41 the bytes are
                        // at 0x82 and 0x83, and only the second one is written.
                        t_char1 = p_Table.m_table[t_value << 1];
                        t_char2 = p_Table.m_table[(t_value << 1 | 0x01)];

                        // 0x04 sets t_dbcs and 0x07 clears it; neither byte is copied to the
                        // output.
                        if (t_value == 0x04) {// SO(in BIG5)
                            t_dbcs = true;
                        } else if (t_value == 0x07) {// SI(in BIG5)
                            t_dbcs = false;
                        } else {
                            t_buf_dest[t_dest_idx] = t_char2;
                            t_dest_idx++;
                            t_written_len ++;
                        }
                    } else {
                        // A lead byte at the end of the chunk stops the pass without advancing
                        // t_pos, so it becomes the single remaining byte. At end of file the
                        // call returns 9.
                        if ((t_cur_len + t_remain) - t_pos <= 1) {
                            break;
                        }

                        if ((t_src_idx + 1) >= t_buf_src.length) {
                            t_convt_unexpected_source_end = true;
                            break;
                        }
                        // The lead and trail bytes form the table index, and the two table bytes
                        // found at index*2 are joined into a UCS-2 value.
                        t_text = (char) ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1],
                                                              t_buf_src[t_src_idx]);

                        t_char1 = p_Table.m_table[t_text << 1];
                        t_char2 = p_Table.m_table[(t_text << 1 | 0x01)];
                        t_ucs2 = (char) ST_TB_Header.byte2int(t_char2, t_char1);
                        // Below 0x800 the value is written as two UTF-8 bytes, so 0x00E9 gives C3
                        // A9. Otherwise it takes three bytes, so 0x4E00 gives E4 B8 80.
                        if (t_ucs2 < 0x800) {
                            t_buf_dest[t_dest_idx] =     (byte) (0xC0 | (t_ucs2 >> 6));
                            t_buf_dest[t_dest_idx + 1] = (byte) (0x80 | (t_ucs2 & 0x3F));
                            t_dest_idx += 2;
                            t_written_len += 2;
                        } else {
                            t_buf_dest[t_dest_idx] =     (byte) (0xE0 | (t_ucs2 >> 12));
                            t_buf_dest[t_dest_idx + 1] = (byte) (0x80 | ((t_ucs2 >> 6) & 0x3F));
                            t_buf_dest[t_dest_idx + 2] = (byte) (0x80 | (t_ucs2 & 0x3F));
                            t_dest_idx += 3;
                            t_written_len += 3;
                        }
                        // With the step below, this moves both indexes past the lead and trail
                        // bytes.
                        t_src_idx++;
                        t_pos++;
                    }

                    t_pos++;
                    t_src_idx++;
                }

                // This is 1 when the pass stopped at a lone lead byte, and 0 otherwise.
                t_remain = (t_cur_len + t_remain) - t_pos;

                // Output is flushed once per chunk because t_dest_idx and t_written_len are reset
                // on each pass.
                t_file_dest.write(t_buf_dest, 0, t_written_len);    //寫到目標檔案
            }

            // 9 means a lead byte never got its trail byte, or the buffer-bounds stop was hit;
            // otherwise the result is 0.
            t_ret = (t_convt_unexpected_source_end || t_remain > 0) ? 9 : 0;
        }
        catch (FileNotFoundException except1)
        {
            // 13 when a file cannot be opened, 14 for any other read or write error.
            t_ret =  13L;
        }
        catch (IOException except2)
        {
            t_ret = 14L;
        }

        // Both streams are closed on every path that reaches here; a failed close replaces the
        // result with 14.
        try
        {
            if (t_file_src != null)  { t_file_src.close();}
            if (t_file_dest != null) { t_file_dest.close();}
        }
        catch (IOException except3)
        {
            t_ret = 14L;
        }

        return t_ret;
    }

    /**
     * 將Big5的資料檔轉成UTF8的檔案
     * @param p_TableFile   轉換表的檔名
     * @param p_Big5File    Big5的檔名
     * @param p_UTF8File    UTF8的檔名
     * @param p_LeadingCode UTF-8檔開頭是否需要放入[EF BB BF]
     * @return 錯誤碼, 0表示成功
     */
    public long convert(String p_TableFile,
                        String p_Big5File,
                        String p_UTF8File,
                        boolean p_LeadingCode) {
        TB_Big5_UCS2 t_table = null;
        long t_ret = 6L;                       //回傳值

        // Checks the arguments with the same 5 and 8 codes as the other overload, and also checks
        // the table file name.
        if (p_TableFile == null ||
            p_Big5File == null ||
            p_UTF8File == null) {
            t_ret = 5L;
            return t_ret;
        }
        if ((p_TableFile.length() == 0) ||
            (p_Big5File.length() == 0) ||
            (p_UTF8File.length() == 0)) {
            t_ret = 8L;
            return t_ret;
        }

        t_table = new TB_Big5_UCS2();
        // A non-zero load code is returned as is, and no conversion happens.
        t_ret = t_table.load(p_TableFile);
        if (t_ret == 0L) {
            t_ret = convert(t_table, p_Big5File, p_UTF8File, p_LeadingCode);
        }

        return t_ret;
    }
}
