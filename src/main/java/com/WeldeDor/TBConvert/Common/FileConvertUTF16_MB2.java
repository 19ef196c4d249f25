/*
 * Converts a UTF-16 file into a one- or two-byte encoded file, reading the source in blocks and
 * looking up each code unit, or each surrogate pair's code point, in a table that holds two bytes
 * per entry. A leading byte order mark picks the byte order; without one, the stream is rewound
 * and p_ByteOrder is used. Each block is converted into its own output buffer and written out,
 * while t_dbcs keeps the shift state from block to block. When p_DestShiftMode has bit 0 set, a
 * shift-in byte opens each run of two-byte characters and a shift-out byte closes it. The first
 * error found stops the loop, and the result code is chosen after the loop.
 */
package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TBConvertUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileConvertUTF16_MB2
{
    /**
     * Convert a UTF-16 file into a double-byte encoded file by the given table.
     * A byte order mark in the source overrides p_ByteOrder. Surrogate pairs are
     * looked up by their code point.
     * 
     * @return 0 on success, 3 on table mismatch, 5 on null parameter, 8 on empty parameter,
     *         9 on unexpected end of source, 13 if the file is not found, 14 on I/O error.
     */
    public long convert(TB_UCS4_MB2 p_Table,String p_TableLabel,
            String p_SrcFileName,short p_ByteOrder,
            String p_DestFileName,int p_DestShiftMode,byte p_DestShiftIn,byte p_DestShiftOut)
    {
        long t_ret = 6L;
        int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
        // The output buffer is sized from the number of UTF-16 code units a full block can hold
        // (half its byte count), plus 256 bytes of slack.
        int t_buf_dest_len = ConvertUTF16_MB2.predict(t_buf_src_len/2)+256;
        // The 256 spare bytes past a full block take the low surrogate when it has to be read in
        // after the block's end.
        byte[] t_buf_src = new byte[t_buf_src_len+256];
        byte[] t_buf_dest = new byte[t_buf_dest_len];
        boolean t_dbcs = false;
        byte t_char1 = 0, t_char2 = 0;
        char[] t_text = new char[2];
        int t_index = 0;
        int t_read_len = 0;
        int t_cur_len = 0;
        int t_src_size = 0;
        int t_src_count = 0;
        int t_written_len = 0;
        int t_src_idx = 0, t_dest_idx = 0;
        BufferedInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        boolean t_convt_unexpected_source_end = false;
        boolean t_convt_table_mismatch = false;
        int t_got_len = 0;
        int t_need_len = 0;

        if( p_Table==null || p_TableLabel==null ||
                p_SrcFileName==null || p_DestFileName==null )
            return 5L;
        if( p_SrcFileName.length()==0 || p_TableLabel.length()==0 ||
                p_DestFileName.length()==0 )
            return 8L;
        if( p_Table.m_header.CheckTableName(p_TableLabel)==false )
            return 3L;

        try
        {
            t_file_src = new BufferedInputStream(new FileInputStream(p_SrcFileName));
            t_src_size = t_file_src.available(); // Assumes available() reports the whole file size
            // Mark so the stream can be rewound when there is no byte order mark.
            t_file_src.mark(t_src_size);
            t_file_dest = new FileOutputStream(p_DestFileName);
            t_char1 = (byte)t_file_src.read();
            t_char2 = (byte)t_file_src.read();
            // The bytes FF FE set byte order 1 and FE FF set byte order 0. In both cases
            // t_read_len counts the two mark bytes so that they are not converted.
            if( t_char1==-1 && t_char2==-2 )
            {
                p_ByteOrder = 1;
                t_read_len = 2;
            }
            else if( t_char1==-2 && t_char2==-1 )
            {
                p_ByteOrder = 0;
                t_read_len = 2;
            }
            else
            {
                // Without a mark, the stream goes back to the mark set above, so the first two
                // bytes are converted as text and t_read_len stays 0.
                t_file_src.reset();
            }

            while( t_src_size-t_read_len > 0 && !t_convt_unexpected_source_end && !t_convt_table_mismatch )
            {
                // Reads a full block, or only what remains. For example, a 5000-byte file with a
                // 4096-byte block size gives 4096 bytes, then 904.
                t_cur_len = ((t_src_size-t_read_len)>=t_buf_src_len)?t_buf_src_len:(t_src_size-t_read_len);
                t_got_len = t_file_src.read(t_buf_src, 0, t_cur_len);
                if( t_got_len<=0 )
                {
                    t_convt_unexpected_source_end = true;
                    break;
                }
                t_read_len += t_got_len;
                t_cur_len = t_got_len;
                // Each block starts with empty indexes and an empty output buffer, but t_dbcs is
                // not reset, so a run of two-byte characters can span two blocks without a
                // repeated shift byte.
                t_src_idx = t_dest_idx = t_written_len = t_src_count = 0;
                while( t_src_count<t_cur_len )
                {
                    // A single byte left at the end of a block cannot form a code unit, so it ends
                    // the conversion with code 9.
                    if( t_src_idx+1>=t_cur_len )
                    {
                        t_convt_unexpected_source_end = true;
                        break;
                    }
                    if( p_ByteOrder==1 )
                        t_text[0] = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx], t_buf_src[t_src_idx+1]);
                    else
                        t_text[0] = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx+1], t_buf_src[t_src_idx]);
                    // Process surrogate pair.
                    if( t_text[0]>=0xD800 && t_text[0]<=0xDBFF )
                    {
                        // The high surrogate and its low surrogate need four bytes from t_src_idx.
                        // For example, with t_cur_len 4096 and t_src_idx 4094, t_need_len is 2 and
                        // those bytes are read into the slack after the block.
                        if( t_src_idx+3>=t_cur_len )
                        {
                            // The low surrogate lies beyond this block; read it in.
                            t_need_len = t_src_idx+4-t_cur_len;
                            t_got_len = 0;
                            if( t_src_size-t_read_len >= t_need_len )
                                t_got_len = t_file_src.read(t_buf_src, t_cur_len, t_need_len);
                            // A short read, or too few bytes left in the file, means the pair is
                            // cut off and ends with code 9.
                            if( t_got_len!=t_need_len )
                            {
                                t_convt_unexpected_source_end = true;
                                break;
                            }
                            t_read_len += t_got_len;
                            t_cur_len += t_got_len;
                        }
                        if( p_ByteOrder==1 )
                            t_text[1] = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx+2], t_buf_src[t_src_idx+3]);
                        else
                            t_text[1] = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx+3], t_buf_src[t_src_idx+2]);

                        // The pair is combined into one code point whose two table bytes sit at
                        // index*2 and index*2+1. For example, code point 0x10000 reads bytes
                        // 0x20000 and 0x20001. The bound is checked as a long, so a large index
                        // cannot overflow.
                        t_index = TBConvertUtil.UTF16_To_Unicode(t_text[0],t_text[1]);
                        if( t_index<0 || (long)t_index*2+1>=p_Table.m_table.length )
                        {
                            t_convt_table_mismatch = true;
                            break;
                        }
                        t_char1 = p_Table.m_table[t_index*2];
                        t_char2 = p_Table.m_table[t_index*2+1];
                        // Skip the low surrogate as well.
                        t_src_idx+=2;
                        t_src_count+=2;
                    }
                    else
                    {
                        // A code unit outside the surrogate range indexes the table directly. For
                        // example, 0x0041 reads bytes 0x82 and 0x83.
                        if( t_text[0]*2+1>=p_Table.m_table.length )
                        {
                            t_convt_table_mismatch = true;
                            break;
                        }
                        t_char1 = p_Table.m_table[t_text[0]*2];
                        t_char2 = p_Table.m_table[t_text[0]*2+1];
                    }
                    // A zero first byte marks a one-byte character, and only the second byte is
                    // written. With shift mode bit 0, "A", a two-byte character, then "A" come out
                    // as A, SI, c1, c2, SO, A.
                    if( t_char1==0 )
                    {
                        if( t_dbcs==true )
                        {
                            if( (p_DestShiftMode&1) != 0 )
                            {
                                t_buf_dest[t_dest_idx++] = p_DestShiftOut;
                                t_written_len++;
                            }
                            t_dbcs = false;
                        }
                        t_buf_dest[t_dest_idx++] = t_char2;
                        t_written_len++;
                    }
                    else
                    {
                        if( t_dbcs != true )
                        {
                            if( (p_DestShiftMode&1) != 0 )
                            {
                                t_buf_dest[t_dest_idx++] = p_DestShiftIn;
                                t_written_len++;
                            }
                            t_dbcs = true;
                        }
                        t_buf_dest[t_dest_idx++] = t_char1;
                        t_written_len++;
                        t_buf_dest[t_dest_idx++] = t_char2;
                        t_written_len++;
                    }
                    t_src_count+=2;
                    t_src_idx+=2;
                }
                // t_written_len always equals t_dest_idx, so only the bytes filled for this block
                // are written. Blocks converted before an error stay in the output file.
                t_file_dest.write(t_buf_dest, 0, t_written_len);
            }
            // A table mismatch takes precedence over an early end. On success, a run of two-byte
            // characters still open at the end is closed with one shift-out byte.
            if( t_convt_table_mismatch )
                t_ret = 3L;
            else if( t_convt_unexpected_source_end )
                t_ret = 9L;
            else
            {
                t_ret = 0L;
                if( t_dbcs==true && ((p_DestShiftMode&1) != 0) )
                    t_file_dest.write(p_DestShiftOut);
            }
        }
        catch( FileNotFoundException e )
        {
            t_ret = 13L;
        }
        catch( IOException e )
        {
            t_ret = 14L;
        }
        // Both streams are closed on every path that reaches here. A failed close replaces the
        // result with 14, even after a success.
        try
        {
            if( t_file_src!=null ) t_file_src.close();
            if( t_file_dest!=null ) t_file_dest.close();
        }
        catch( IOException e )
        {
            t_ret = 14L;
        }

        return t_ret;
    }
}
