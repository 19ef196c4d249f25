/*
 * Converts a Big5 file to the DOS form through a table, reading and converting up to 128 KB at a
 * time and writing each chunk's output before the next read. A byte below 0x80 gives one output
 * byte, and a byte of 0x80 or more is paired with the next byte to give two. A lead byte cut off
 * at a chunk's end is carried to the start of the next chunk. The String overload loads a table
 * and then calls the table overload.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.ST_TB_Header;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* Convert from DBCS Big5 to the DOS form through a TB_Big5_DOS table.
* Input bytes 0x04 and 0x07 are dropped; when shift codes are wanted,
* double-byte runs are wrapped in 0x04 ... 0x07.
*/
public class FileConvertBig5_DOS {

    public FileConvertBig5_DOS () {

    }

    /**
     * Returns 0 on success, 5 for a null argument, 8 for an empty name, 13 when a file cannot be
     * opened, 14 on an I/O or close failure, and 9 when the input ends on a lone lead byte. t_dbcs
     * persists across chunks, so a run split by a chunk boundary is opened only once.
     */
    public long convert (TB_Big5_DOS p_Table, String p_Big5File, 
                        String p_DOSFile, boolean p_WantShiftInOut) {
        long t_ret = 6L;
        int t_buf_src_len = 1024*128;       // 2^17
        int t_buf_dest_len = 
            ConvertBig5_DOS.predict (t_buf_src_len)+256;
        // The extra bytes leave room for a full chunk read at offset 1 behind a carried lead byte.
        byte []t_buf_src = new byte[t_buf_src_len+256];
        byte []t_buf_dest= new byte[t_buf_dest_len];
        boolean t_dbcs=false;
        byte t_char1 = 0, t_char2 = 0;
        char t_text = 0;
        int t_read_len = 0, t_cur_len = 0, t_src_size = 0, t_remain = 0;
        int t_conv_count = 0, t_written_len = 0, t_src_idx = 0, t_dest_idx = 0;
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        char t_value = 0;
        boolean t_convt_unexpected_source_end = false;
        
        if (p_Table==null ||
            p_Big5File==null ||
            p_DOSFile==null ) {
            return 5L;
        }
        // The file names should not be empty.
        if (p_Big5File.length()==0 ||
            p_DOSFile.length()==0) {
            return 8L;
        }
        try {
            t_file_src = new FileInputStream (p_Big5File);
            // The byte count from available() is taken as the total to convert, and the outer loop
            // runs until that many bytes are counted as read.
            t_src_size = t_file_src.available();
            
            t_file_dest = new FileOutputStream (p_DOSFile);
            
            while ((t_src_size - t_read_len>0) &&
                    (t_convt_unexpected_source_end==false)){
                
                if (t_remain>0) {
                    // carry the unfinished lead byte over to the next chunk
                    t_buf_src[0]=t_buf_src[t_src_idx];
                }
                // Example: a 300000-byte file is read as 131072, 131072 and 37856 bytes.
                t_cur_len = t_src_size - t_read_len >= t_buf_src_len ? 
                                            t_buf_src_len : t_src_size - t_read_len;
                t_read_len+=t_file_src.read(t_buf_src, t_remain, t_cur_len);
                t_src_idx=0;
                t_dest_idx=0;
                t_written_len=0;
                t_conv_count=0;
                while (t_conv_count< t_cur_len+t_remain) {
                    t_value = ((char)(t_buf_src[t_src_idx]&0xff));
                    if (t_value < 0x80) {
                        // sbcs
                        t_char1=p_Table.m_table[t_value*2];
                        t_char2=p_Table.m_table[t_value*2+1];
                        // 0x04 and 0x07 are dropped. Any other byte first closes an open
                        // double-byte run with 0x07 if shift codes are wanted, then emits only the
                        // second byte of its table entry.
                        if (t_value!=0x04 && t_value!=0x07) {
                            if (t_dbcs) {
                                if (p_WantShiftInOut) {
                                    t_buf_dest[t_dest_idx++]=(byte)0x07;
                                    t_written_len++;
                                }
                            }
                            t_buf_dest[t_dest_idx++]=t_char2;
                            t_written_len++;
                            t_dbcs=false;
                            
                        }

                    } else {
                        // A lead byte whose partner lies beyond this chunk stops the walk with
                        // t_src_idx still on it. Example: the chunk 0x41 0xA4 0x40 0xB1 converts
                        // 0x41 and the pair 0xA4 0x40, then stops on 0xB1 with t_conv_count 3, so
                        // t_remain becomes 1.
                        if (t_cur_len+t_remain - t_conv_count<=1) {
                            break;
                        }
                        if (t_src_idx+1>=t_buf_src.length) {
                            t_convt_unexpected_source_end = true;
                            break;
                        }
                        // byte2int takes the trail byte first, and the resulting index selects two
                        // consecutive table bytes.
                        t_text=(char)ST_TB_Header.byte2int(t_buf_src[t_src_idx+1],
                                t_buf_src[t_src_idx]);
                        t_char1=p_Table.m_table[t_text*2];
                        t_char2=p_Table.m_table[t_text*2+1];
                        // Only the first pair of a run writes 0x04, and only when shift codes are
                        // wanted.
                        if (!t_dbcs) {
                            t_dbcs=true;
                            if (p_WantShiftInOut) {
                                t_buf_dest[t_dest_idx++]=(byte)0x04;
                                t_written_len++;
                            }
                        }
                        {
                            t_buf_dest[t_dest_idx++]=t_char1;
                            t_written_len++;
                            t_buf_dest[t_dest_idx++]=t_char2;
                            t_written_len++;
                            // A pair consumes two input bytes, so the counters move once here and
                            // once more below.
                            t_conv_count++;
                            t_src_idx++;
                        }
                    }
                    t_conv_count++;
                    t_src_idx++;
                }
                t_remain = t_cur_len+t_remain - t_conv_count;
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }
            // A lead byte still pending after the last read means the input was cut mid-character,
            // which gives 9. On success, an open run is closed with 0x07 when shift codes are
            // wanted.
            if (t_convt_unexpected_source_end || t_remain > 0) {
                t_ret = 9L;
            } else {
                t_ret = 0L;
                if (t_dbcs) {
                    if (p_WantShiftInOut) {
                        t_file_dest.write(0x07);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            t_ret = 13L;
        } catch (IOException e) {
            t_ret = 14L;
        } 
        // Streams are closed on every path that reaches here, and a close failure overrides the
        // result with 14.
        try {
            if (t_file_src!=null) {
                t_file_src.close();
            }
            if (t_file_dest!=null) {
                t_file_dest.close();
            }
        } catch (IOException e1) {
            t_ret = 14L;
        }
        return t_ret;
    }

    
    /**
     * Returns 5 or 8 for a null or empty name, returns a nonzero table load result as is, and
     * otherwise returns the table overload's result.
     */
    public long convert (String p_TableFile, 
            String p_Big5File, String p_DOSFile, boolean p_WantShiftInOut) {
            TB_Big5_DOS t_table = null;
            long t_ret = 6L;
            if (p_TableFile==null ||
                p_Big5File==null ||
                p_DOSFile==null ) {
                return 5L;
            }
            // The file names should not be empty.
            if (p_TableFile.length()==0 ||
                p_Big5File.length()==0 ||
                p_DOSFile.length()==0) {
                return 8L;
            }
             
            // load the table
            t_table = new TB_Big5_DOS ();
            t_ret = t_table.load(p_TableFile);
            if (t_ret!=0L) {
                 return t_ret;
            }
             t_ret=convert(t_table, p_Big5File, p_DOSFile, p_WantShiftInOut);
             return t_ret;
    }
}
