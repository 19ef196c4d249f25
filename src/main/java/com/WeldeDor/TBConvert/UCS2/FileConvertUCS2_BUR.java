package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将 Unicode 文本文件转换为 BUR 文本文件
 */
public class FileConvertUCS2_BUR {
    /**
     * 构造函数
     */
    public FileConvertUCS2_BUR() {
    }

    /**
     * 转换
     *
     * @param p_Table      TB_UCS2_BUR 表对象
     * @param p_UCS2File   Unicode 文本文件
     * @param p_BURFile    转换后的 BUR 文本文件
     * @param p_ByteOrder  <pre>
     *                            0 : 输入文件为 Big Endian 字节序
     *                            1 : 输入文件为 Little Endian 字节序
     *                     </pre>
     * @return 错误代码
     */
    public long convert(
            TB_UCS2_BUR p_Table,
            String p_UCS2File,
            String p_BURFile,
            short p_ByteOrder) {
        BufferedInputStream t_file_src = null; // 源数据指针,内部已有缓存buffer
        FileOutputStream t_file_dest = null; // 目标数据指针
        // The value 6 is replaced on every path that enters the try block.
        long t_ret = 6L;

        if (p_Table == null || p_UCS2File == null || p_BURFile == null)
            return 5L;

        if (p_UCS2File.length() == 0 || p_BURFile.length() == 0)
            return 8L;

        // The chunk size is even, so a full chunk always holds whole two-byte code units.
        int MAXFILEBUFFERLEN = TBConvertDefine.TB_SIZE_FILE_READ_ONCE; // 一次最多读取 128K

        // Half the source chunk is its number of code units, and the destination gets 256 extra
        // bytes on top of the prediction.
        int t_buf_src_len = MAXFILEBUFFERLEN, t_buf_dest_len = ConvertUCS2_BUR.predict(t_buf_src_len / 2) + 256;
        byte[] t_buf_src = new byte[t_buf_src_len + 256],
                t_buf_dest = new byte[t_buf_dest_len];

        boolean t_dbcs = false; // 是否最后单元是 DBCS 的标志
        byte t_char1 = 0;
        byte t_char2 = 0;
        char t_text = 0; // for  wideChar -> mbcs

        int t_read_len = 0, t_cur_len = 0, t_src_size = 0, t_conv_len = 0,
                t_written_len = 0, t_src_idx = 0, t_dest_idx = 0;

        boolean t_convt_unexpected_source_end = false;

        try {
            // 读数据至缓冲
            t_file_src = new BufferedInputStream(new FileInputStream(p_UCS2File));
            // available() is used as the file size. Marking with that limit lets reset() return to
            // the start after the two BOM bytes are peeked.
            t_src_size = t_file_src.available();
            t_file_src.mark(t_src_size);
            t_file_dest = new FileOutputStream(p_BURFile);

            // 确定UNICODE字节序
            t_char1 = (byte) t_file_src.read();
            t_char2 = (byte) t_file_src.read();
            // A BOM overrides p_ByteOrder and is counted as already read. Without one, the reset
            // makes the two peeked bytes be read again as data.
            if (t_char1 == (byte) 0xFF && t_char2 == (byte) 0xFE)// unicode little endian BOM
            {
                p_ByteOrder = 1;
                t_read_len = 2;
            } else if (t_char1 == (byte) 0xFE && t_char2 == (byte) 0xFF)// unicode big endian BOM
            {
                p_ByteOrder = 0;
                t_read_len = 2;
            } else {
                // 以上两种情况皆不符合, 则把文件指针reset回去
                t_file_src.reset();
            }

            // 进入缓冲循环转换
            while (t_src_size - t_read_len > 0 && !t_convt_unexpected_source_end) {
                // For example, a 300K file without a BOM is read in chunks of 128K, 128K and 44K.
                t_cur_len = (t_src_size - t_read_len >= t_buf_src_len) ? t_buf_src_len : (t_src_size - t_read_len);

                // 读出指定长度
                t_read_len += t_file_src.read(t_buf_src, 0, t_cur_len);
                t_src_idx = 0;
                t_dest_idx = 0;
                t_written_len = 0;
                t_conv_len = 0;

                // 读取每一個char进行转换
                while (t_conv_len < t_cur_len) {
                    // This stops before reading a pair's second byte past the bytes read into the buffer.
                    if (t_src_idx+1 >= t_cur_len) {
                        t_convt_unexpected_source_end = true;
                        break;
                    }

                    // 取得unicode char
                    if (p_ByteOrder == 0)
                        t_text = (char) ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1 ], t_buf_src[t_src_idx]);
                    else
                        t_text = (char) ST_TB_Header.byte2int(t_buf_src[t_src_idx], t_buf_src[t_src_idx + 1 ]);

                    // 得到相应的DBCS码
                    t_char1 = p_Table.m_table[t_text * 2];
                    t_char2 = p_Table.m_table[t_text * 2 + 1];
                    if (t_char1 == 0) {
                        // SBCS
                        if (t_dbcs) {
                            // last char is DBCS, so add ,
                            t_buf_dest[t_dest_idx] = (byte) ',';
                            t_dest_idx++;
                            t_written_len++;
                            t_dbcs = false;
                        }
                        t_buf_dest[t_dest_idx] = t_char2;
                        t_dest_idx++;
                        t_written_len++;
                    } else {
                        // DBCS
                        // this char is DBCS
                        if (!t_dbcs) {
                            // last char isn't DBCS, so add +
                            t_buf_dest[t_dest_idx] = (byte) '+';
                            t_dest_idx++;
                            t_written_len++;
                            t_dbcs = true;
                        }
                        t_buf_dest[t_dest_idx] = t_char1;
                        t_dest_idx++;
                        t_written_len++;
                        t_buf_dest[t_dest_idx] = t_char2;
                        t_dest_idx++;
                        t_written_len++;
                    }

                    // 下一个unicode char
                    t_conv_len += 2;
                    t_src_idx += 2;
                }

                // 写出转换好的数据
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }

            // On an early stop, the closing ',' for an open run is not written.
            if (t_convt_unexpected_source_end) {
                // 转换终止
                t_ret = 9L;
            } else {
                t_ret = 0L;
                if (t_dbcs) {
                    // end is DBCS, so add ,
                    t_file_dest.write((byte) ',');
                }
            }
        } catch (FileNotFoundException ex) {
            t_ret = (t_file_src == null) ? 13L : 14L;	// 14: the output file cannot be opened
        } catch (IOException ex) {
            t_ret = 14L;
        }

        // Streams are closed after errors too, and a close failure replaces any earlier code with
        // 14.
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
     * 转换
     *
     * @param p_TableFile     TB_UCS2_BUR表
     * @param p_UCS2File      Unicode 文本文件
     * @param p_BURFile       转换后的 BUR 文本文件
     * @param p_ByteOrder     <pre>
     *                               0 : 输入文件为 Big Endian 字节序
     *                               1 : 输入文件为 Little Endian 字节序
     *                        </pre>
     * @return 错误代码
     */
    public long convert(
            String p_TableFile,
            String p_UCS2File,
            String p_BURFile,
            short p_ByteOrder) {
        TB_UCS2_BUR t_table = null;
        long t_ret = 6L;

        if (p_TableFile == null || p_UCS2File == null || p_BURFile == null) {
            t_ret = 5L;
            return t_ret;
        }

        if (p_TableFile.length() == 0 || p_UCS2File.length() == 0 || p_BURFile.length() == 0) {
            t_ret = 8L;
            return t_ret;
        }

        t_table = new TB_UCS2_BUR();
        // A non-zero load result is returned unchanged and no conversion is tried.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
            return t_ret;

        t_ret = this.convert(t_table, p_UCS2File, p_BURFile, p_ByteOrder);
        return t_ret;
    }
}
