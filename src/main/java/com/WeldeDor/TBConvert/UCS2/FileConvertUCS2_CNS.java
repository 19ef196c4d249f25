/*
 * Converts a whole UTF-16 file to a CNS file: it reads the file into memory at once, decodes it
 * into chars, passes them to ConvertUCS2_CNS and writes that class's byte result out. A byte-order
 * mark overrides the requested byte order and is dropped before decoding. The output file is
 * opened only after the conversion returns 0, so a failed conversion or an empty input leaves no
 * output file. The second overload loads the table from a path and then runs the first overload.
 */
package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将 Unicode 文本文件转换为 CNS 文本文件
 */
public class FileConvertUCS2_CNS {
    /**
     * 构造函数
     */
    public FileConvertUCS2_CNS() {
    }

    /**
     * 转换
     *
     * @param p_Table     TB_UCS2_CNS 表对象
     * @param p_UCS2File  Unicode 文本文件
     * @param p_CNSFile   转换后的 CNS 文本文件
     * @param p_ByteOrder 输入字节序 (0: Big Endian, 1: Little Endian)，有BOM时以BOM为准
     * @return 错误代码
     */
    public long convert(
            TB_UCS2_CNS p_Table,
            String p_UCS2File,
            String p_CNSFile,
            short p_ByteOrder) {
        FileInputStream t_file_src = null;   // 源数据指针
        FileOutputStream t_file_dest = null; // 目标数据指针

        int t_src_size = 0;

        long t_ret = 6L;

        byte[] t_buf_src = null;

        ConvertUCS2_CNS t_ct = null;

        int t_src_idx = 0;

        byte[] tResult = null;

        // customize table
        if (TBConvertTCB.isCustomize()) {
            // When customization is on, the loaded custom table replaces the table passed in.
            p_Table = (TB_UCS2_CNS) TBConvertTCB.getTable("TB_UCS2_CNS.BIN");
        }

        if (p_Table == null || p_UCS2File == null || p_CNSFile == null)
            return 5L;

        if (p_UCS2File.length() == 0 || p_CNSFile.length() == 0)
            return 8L;

        try {
            // 读数据至缓冲
            t_file_src = new FileInputStream(p_UCS2File);
            // The size reported by available() becomes the buffer length, so the file is read in a
            // single pass.
            t_src_size = t_file_src.available();

            // 空文件
            if (t_src_size <= 0) {
                // An empty input counts as success, and no output file is created.
                t_ret = 0L;
            } else {
                try {
                    t_buf_src = new byte[t_src_size]; // 一次性全部读出
                    t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

                    // 确定UNICODE字节序
                    if (t_buf_src.length >= 2 && t_buf_src[0] == (byte) 0xFF && t_buf_src[1] == (byte) 0xFE) // unicode little endian BOM
                    {
                        // For example, bytes FF FE 41 00 select little endian and start decoding
                        // at index 2, which gives "A". Without a mark, the caller's byte order is
                        // used as given.
                        p_ByteOrder = 1;
                        t_src_idx = 2; //会过滤掉unicode标识
                    } else if (t_buf_src.length >= 2 && t_buf_src[0] == (byte) 0xFE && t_buf_src[1] == (byte) 0xFF) // unicode big endian BOM
                    {
                        p_ByteOrder = 0;
                        t_src_idx = 2; //会过滤掉unicode标识
                    } else {
                        // 没有unicode标识
                        t_src_idx = 0;
                    }

                    String t_charset = "";
                    // These are the JDK charset names for UTF-16 without a mark. A value of 0
                    // selects big endian, and any other value selects little endian.
                    if (p_ByteOrder == 0)
                        t_charset = "UnicodeBigUnmarked";
                    else
                        t_charset = "UnicodeLittleUnmarked";

                    String t_str = new String(t_buf_src, t_src_idx, t_buf_src.length - t_src_idx, t_charset);

                    // now convert
                    char[] t_data = t_str.toCharArray();
                    t_ct = new ConvertUCS2_CNS();

                    t_ret = t_ct.convert(p_Table, t_data, t_data.length);
                    // The output file is created only here, after the conversion has succeeded.
                    if (t_ret == 0L) {
                        t_file_dest = new FileOutputStream(p_CNSFile);

                        try {
                            tResult = t_ct.getResult();
                            t_file_dest.write(tResult, 0, tResult.length);
                            t_ret = 0L;
                        } catch (IOException ex1) {
                            // A failed write returns 16, which keeps it apart from open and close
                            // failures, which return 14.
                            t_ret = 16L;
                        }
                    }
                } catch (OutOfMemoryError err) {
                    // 内存不够
                    t_ret = 100L;
                }
            }
        } catch (FileNotFoundException ex) {
            // If the input cannot be opened, t_file_src is still null, so the result is 13. If
            // opening the output fails, the input is already open, so the result is 14.
            t_ret = (t_file_src == null) ? 13L : 14L;	// 14: the output file cannot be opened
        } catch (IOException ex1) {
            t_ret = 14L;
        } catch (OutOfMemoryError err) {
            // 内存不够
            t_ret = 100L;
        }

        // Both streams are closed even after an error. A failure while closing replaces any code
        // already set with 14.
        try {
            if (t_file_src != null) {
                t_file_src.close();
            }
            if (t_file_dest != null) {
                t_file_dest.close();
            }
        } catch (IOException e) {
            t_ret = 14L;
        }

        return t_ret;
    }

    /**
     * 转换
     *
     * @param p_TableFile  TB_UCS2_CNS 表
     * @param p_UCS2File   Unicode 文本文件
     * @param p_CNSFile    转换后的 CNS 文本文件
     * @param p_ByteOrder  输入字节序 (0: Big Endian, 1: Little Endian)，有BOM时以BOM为准
     * @return 错误代码
     */
    public long convert(
            String p_TableFile,
            String p_UCS2File,
            String p_CNSFile,
            short p_ByteOrder) {
        TB_UCS2_CNS t_table = null;
        long t_ret = 6L;

        if (p_TableFile == null || p_UCS2File == null || p_CNSFile == null) {
            t_ret = 5L;
            return t_ret;
        }

        if (p_TableFile.length() == 0 || p_UCS2File.length() == 0 || p_CNSFile.length() == 0) {
            t_ret = 8L;
            return t_ret;
        }

        t_table = new TB_UCS2_CNS();
        // A nonzero load result is returned unchanged before either text file is touched.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
            return t_ret;

        t_ret = this.convert(t_table, p_UCS2File, p_CNSFile, p_ByteOrder);
        return t_ret;
    }
}
