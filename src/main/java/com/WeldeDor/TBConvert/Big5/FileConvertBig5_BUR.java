/*
 * Converts a Big5 file to an output file block by block, mapping each single byte and each
 * two-byte Big5 pair through the TB_Big5_BUR table. It writes byte 43 before each run of
 * double-byte output and byte 44 after it. The shift state in t_dbcs carries across blocks, and a
 * lead byte that ends a block is carried into the next read. The path-based overload loads the
 * table first and then delegates to the table-based overload, which opens and closes both files.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Big5 (file) to Burmese (file)
 */
public class FileConvertBig5_BUR {

    /**
     * Returns 0 on success, 5 for null arguments, 8 for empty paths, 9 when the source ends inside
     * a double-byte pair, 13 when a file cannot be opened and 14 on a read, write or close
     * failure; output already written before an error stays in the destination file.
     */
    public long convert(TB_Big5_BUR p_Table, String p_Big5File,
            String p_BURFile) {
        long t_ret = 6L;
        int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
        int t_buf_dest_len = ConvertBig5_BUR.predict(t_buf_src_len)+0x100;
        byte[] t_buf_src = new byte[t_buf_src_len+0x100]; /* extra room for the byte carried over from the previous block */
        byte[] t_buf_dest = new byte[t_buf_dest_len];

        boolean t_dbcs = false;
        byte t_char1 = 0;
        byte t_char2 = 0;
        char t_text = 0;
        int t_read_len = 0;
        int t_cur_len = 0;
        int t_src_size = 0;
        int t_remain = 0;
        int t_scanned = 0;
        int t_written_len = 0;
        int t_src_idx = 0;
        int t_dest_idx = 0;

        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        char t_value = 0;
        boolean t_convt_unexpected_source_end = false;

        if (p_Table == null || p_Big5File == null || p_BURFile == null) {
            return 5L;
        }
        if (p_Big5File.length() == 0 || p_BURFile.length() == 0) {
            return 8L;
        }

        try {
            t_file_src = new FileInputStream(p_Big5File);
            // available() is taken as the whole source size, and the outer loop stops once
            // t_read_len reaches it.
            t_src_size = t_file_src.available();
            t_file_dest = new FileOutputStream(p_BURFile);
            
            while (t_src_size - t_read_len > 0 && !t_convt_unexpected_source_end) {
                // Carry-over: the unconsumed lead byte left at t_src_idx by the previous block
                // moves to index 0 and the new read lands right after it; with block size N and a
                // lead byte at index N-1, t_remain is 1 and this pass scans 1 + t_cur_len bytes.
                if (t_remain > 0) {
                    t_buf_src[0] = t_buf_src[t_src_idx];
                }
                t_cur_len = (t_src_size - t_read_len) >= t_buf_src_len ? t_buf_src_len : (t_src_size - t_read_len);
                t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);
                t_src_idx = 0;
                t_dest_idx = 0;
                t_written_len = 0;
                t_scanned = 0;

                // t_remain counts the carried byte, so it is scanned together with the freshly
                // read data.
                while (t_scanned < t_cur_len+t_remain) {
                    t_value = (char) (t_buf_src[t_src_idx] & 0x00ff);
                    if (t_value < 0x0080) {
                        t_char1 = p_Table.m_table[t_value * 2];
                        t_char2 = p_Table.m_table[t_value * 2 + 1];
                        // Source bytes 0x04 and 0x07 act as shift-in and shift-out markers: they
                        // emit 43 or 44 only when the state actually changes and are never copied
                        // themselves.
                        if (t_value == 0x04) {
                            if (!t_dbcs) {
                                /* If the previous value is not dbcs, do shift in */
                                t_dbcs = true;
                                t_buf_dest[t_dest_idx] = 43;
                                t_dest_idx++;
                                t_written_len++;
                            }
                        } else if (t_value == 0x07) {
                            if (t_dbcs) {
                                /* If the previous value is dbcs, do shift out */
                                t_dbcs = false;
                                t_buf_dest[t_dest_idx] = 44;
                                t_dest_idx++;
                                t_written_len++;
                            }
                        } else {
                            // Any other single byte closes an open double-byte run first, so 44
                            // precedes it when needed.
                            if (t_dbcs) {
                                /* If the previous value is dbcs, do shift out */
                                t_dbcs = false;
                                t_buf_dest[t_dest_idx] = 44;
                                t_dest_idx++;
                                t_written_len++;
                            }

                            /* ignore first byte of sbcs code */
                            t_buf_dest[t_dest_idx] = t_char2;
                            t_dest_idx++;
                            t_written_len++;
                        }
                    } else { /* dbcs */
                        // A lead byte that is the last unscanned byte breaks out without being
                        // consumed, which leaves t_remain at 1 for the next pass.
                        if ((t_cur_len+t_remain - t_scanned) <= 1) {
                            break; /* keep the lead byte for the next block */
                        }
                        if ((t_src_idx + 1) >= t_buf_src.length) {
                            t_convt_unexpected_source_end = true;
                            break; /* t_convt_unexpected_source_end */
                        }
                        // The pair forms the table index; each table entry is two bytes wide,
                        // hence the doubling.
                        t_text = (char) ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1], t_buf_src[t_src_idx]);

                        t_char1 = p_Table.m_table[t_text * 2];
                        t_char2 = p_Table.m_table[t_text * 2 + 1];


                        if (!t_dbcs) {
                            /* If the previous value is not dbcs, do shift in */
                            t_dbcs = true;
                            t_buf_dest[t_dest_idx] = 43;
                            t_dest_idx++;
                            t_written_len++;
                        }
                        t_buf_dest[t_dest_idx] = t_char1;
                        t_dest_idx++;
                        t_written_len++;
                        t_buf_dest[t_dest_idx] = t_char2;
                        t_dest_idx++;
                        t_written_len++;
                        // Together with the shared increments below, a pair advances both counters
                        // by two.
                        t_src_idx++; /* get a byte of dbcs as index */
                        t_scanned++;
                    }
                    t_scanned++; t_src_idx ++;
                }

                // Bytes left unscanned: either 0 or the single held lead byte.
                t_remain = t_cur_len+t_remain - t_scanned;

                // Only the bytes produced for this block are written, so t_buf_dest is reused on
                // every pass.
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }

            // A lead byte still held after the last block means the file ends mid-pair and yields
            // 9, and no closing 44 is written in that case.
            if (t_convt_unexpected_source_end || t_remain > 0) {
                /* unexpected source end */
                t_ret = 9L;
            } else {
                t_ret = 0L;
                // Closes a double-byte run still open at end of file.
                if (t_dbcs) {
                    /* If the previous value is dbcs, do shift out */
                    t_file_dest.write(44);
                }
            }
        } catch (FileNotFoundException ex) {
            t_ret = 13L;
        } catch (IOException ex) {
            t_ret = 14L;
        }

        // Each stream that was opened is closed here; a close failure replaces any earlier code
        // with 14.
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
     * Path-based entry: checks the three names, loads the table file and returns the load's code
     * unchanged if it is not 0, otherwise converts with the loaded table.
     */
    public long convert(String p_TableFile, String p_Big5File, String p_BURFile) {
        TB_Big5_BUR t_table = null;
        long t_ret = 6L;
        if (p_TableFile == null || p_Big5File == null || p_BURFile == null) {
            t_ret = 5L;
        } else if (p_TableFile.length() == 0 || p_Big5File.length() == 0 || p_BURFile.length() == 0) {
            t_ret = 8L;
        } else {
            t_table = new TB_Big5_BUR();
            t_ret = t_table.load(p_TableFile);
            if (t_ret != 0L) {
                return t_ret;
            }
            t_ret = this.convert(t_table, p_Big5File, p_BURFile);
        }
        return t_ret;
    }
}
