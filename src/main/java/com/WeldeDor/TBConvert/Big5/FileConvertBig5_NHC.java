/*
 * Converts a Big5 file to NHC through a table, 128 KB at a time, marking each run of double-byte
 * codes with 0x0e before it and 0x0f after it. Bytes below 0x80 give one output byte, pairs
 * starting at 0x80 or above give two, and a lead byte left at a chunk's end is carried into the
 * next chunk. When customization is on, a table supplied by TBConvertTCB replaces the one passed
 * in. The String overload loads a table from a file and calls the table overload.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
  * Convert from DBCS Big5 to NHC through a TB_Big5_NHC table.
  * Double-byte runs are wrapped in 0x0e ... 0x0f; input bytes 0x04 and
  * 0x07 switch the shift state.
 */
public class FileConvertBig5_NHC {

    public FileConvertBig5_NHC () {

    }

    /**
     * Returns 0 on success, 5 for a null table or name, 8 for an empty name, 13 when a file cannot
     * be opened, 14 on an I/O or close failure, and 9 when the input ends on a lone lead byte.
     */
    public long convert (TB_Big5_NHC p_Table, String p_Big5File, 
                        String p_NHCFile) {

        long t_ret = 6L;
        int t_buf_src_len = 1024*128;
        int t_buf_dest_len = ConvertBig5_NHC.predict (t_buf_src_len)+256;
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

        
        // The replacement happens before the null check, so a null custom table yields 5 even when
        // a table was passed.
        if (TBConvertTCB.isCustomize()) {
            p_Table = (TB_Big5_NHC)TBConvertTCB.getTable("TB_BIG5_NHC.BIN");
        }
        if (p_Table==null ||
            p_Big5File==null ||
            p_NHCFile==null ) {
            t_ret = 5L;
            return t_ret;

        }
        // The file names should not be empty.
        if (p_Big5File.length()==0 ||
            p_NHCFile.length()==0) {

            t_ret=8L;
            return t_ret;
        }
        try {
            t_file_src = new FileInputStream (p_Big5File);
            t_src_size = t_file_src.available();
            
            t_file_dest = new FileOutputStream (p_NHCFile);
            while ((t_src_size - t_read_len>0) &&
                    (t_convt_unexpected_source_end==false)) {
                
                if (t_remain>0) {
                    // carry the unfinished lead byte over to the next chunk
                    t_buf_src[0]=t_buf_src[t_src_idx];
                }
                // Example: a 200000-byte file is read as 131072 and then 68928 bytes.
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
                        // Input 0x04 and 0x07 write nothing of their own. 0x04 opens a run with
                        // 0x0e and 0x07 closes one with 0x0f, each only if the state changes, so
                        // repeated 0x04 gives a single 0x0e.
                        if (t_value == 0x04) {
                           if (!t_dbcs) {
                               t_dbcs=true;
                               t_buf_dest[t_dest_idx++]=0x0e;
                               t_written_len++;
                           }
                       } else if (t_value == 0x07) {
                           if (t_dbcs) {
                               t_dbcs=false;
                               t_buf_dest[t_dest_idx++]=0x0f;
                               t_written_len++;
                           }
                       } else {
                           // Any other single byte closes an open run first and then emits the
                           // second byte of its table entry.
                           if (t_dbcs) {
                               t_dbcs=false;
                               t_buf_dest[t_dest_idx++]=0x0f;
                               t_written_len++;
                           }
                           t_buf_dest[t_dest_idx++]=t_char2;
                           t_written_len++;
                       }

                    } else {

                        // A lead byte with no partner left in this chunk stops the walk with
                        // t_src_idx on it for the carry. Example: in the chunk 0x41 0xB1, 0x41 is
                        // converted and the walk stops on 0xB1 with t_conv_count 1, so t_remain
                        // becomes 1.
                        if (t_cur_len+t_remain - t_conv_count<=1) {
                            break;
                        }
                        if (t_src_idx+1>=t_buf_src.length) {
                            t_convt_unexpected_source_end = true;
                            break;
                        }
                        // byte2int takes the trail byte first. The pair consumes two input bytes,
                        // which is why the counters get the extra increments below.
                        t_text=(char)ST_TB_Header.byte2int(t_buf_src[t_src_idx+1], 
                                                            t_buf_src[t_src_idx]);
                        t_char1=p_Table.m_table[t_text*2];
                        t_char2=p_Table.m_table[t_text*2+1];
                        // 0x0e is added only when no run is open, so consecutive pairs share one
                        // 0x0e.
                        if (!t_dbcs) {
                            t_dbcs=true;
                            t_buf_dest[t_dest_idx++]=(byte)0x0e;
                            t_written_len++;
                        }
                        t_buf_dest[t_dest_idx++]=t_char1;
                        t_written_len++;
                        t_buf_dest[t_dest_idx++]=t_char2;
                        t_written_len++;
                        t_conv_count++;
                        t_src_idx++;
                    }
                    t_conv_count++;
                    t_src_idx++;
                }
                t_remain = t_cur_len+t_remain - t_conv_count;
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }
            // A lead byte still pending after the last read gives 9. On success, a run still open
            // is closed with a final 0x0f.
            if (t_convt_unexpected_source_end || t_remain > 0) {
                t_ret = 9L;
            } else {
                t_ret = 0L;
                if (t_dbcs) {
                       t_file_dest.write(0x0f);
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
     * Returns 5 or 8 for a null or empty name and returns a nonzero table load result as is.
     * Otherwise it returns the table overload's result, where customization may still swap the
     * table.
     */
    public long convert (String p_TableFile, 
            String p_Big5File, String p_NHCFile) {
            TB_Big5_NHC t_table = null;
            long t_ret = 6L;
            if (p_TableFile==null ||
                p_Big5File==null ||
                p_NHCFile==null ) {
                return 5L;
            }
            // The file names should not be empty.
            if (p_TableFile.length()==0 ||
                p_Big5File.length()==0 ||
                p_NHCFile.length()==0) {
                return 8L;
            }
             
            // load the table
            t_table = new TB_Big5_NHC ();
            t_ret = t_table.load(p_TableFile);
            if (t_ret!=0L) {
                 return t_ret;
            }
             t_ret=convert(t_table, p_Big5File, p_NHCFile);
             return t_ret;
    }
}
