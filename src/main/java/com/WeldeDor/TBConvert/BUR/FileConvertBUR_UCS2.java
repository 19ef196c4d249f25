package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Converts BUR to UCS2 with two output bytes per source character. '+' and ',' only switch modes
 * and are never written.
 */
public class FileConvertBUR_UCS2
{
	/** Convert BUR code file to UCS2 file.
	 * @param	p_Table			Convert table of class TB_BUR_UCS2
	 * @param	p_BURFile		input file of BUR file name
	 * @param	p_UCS2File		output file of UCS2 file name
	 * @param	p_ByteOrder		byte order of output file
	 * 							0		output file is big endian file
	 * 							other	output file is little endian file
	 * @param	p_LeadingCode	leading code(0xfeff) flag for output file
	 *  						true	output file has 0xfeff leading code
	 * 							false	output file does not have leading code
	 * @return long				0	success
	 *  						5	Parameter contains null 
	 *  						8	file name length is 0
	 *  						9	unexpected end of source in dbcs converting
	 *  						13	BURFile file not found
	 *  						14	file io error
	 */
	public long convert(TB_BUR_UCS2 p_Table, String p_BURFile, String p_UCS2File, short p_ByteOrder, boolean p_LeadingCode)
	{
		long t_ret = 6;

		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		// The destination is twice the prediction plus margin, since every character yields two
		// bytes.
		int t_buf_dest_len = ConvertBUR_UCS2.predict(t_buf_src_len) + 256;
		byte [] t_buf_src = new byte[t_buf_src_len + 256];
		byte [] t_buf_dest = new byte[t_buf_dest_len * 2];

		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		char t_text = 0;
		int t_read_len = 0;
		int t_cur_len = 0;
		int t_src_size = 0;
		int t_remain = 0;
		int t_scan_pos = 0;
		int t_written_len = 0;
		int t_src_idx = 0;
		int t_dest_idx = 0;
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		char t_value = 0;
		boolean t_convt_unexpected_source_end = false;

		if(p_Table == null || p_BURFile == null || p_UCS2File == null)
			return 5;
		if(p_BURFile.length() == 0 || p_UCS2File.length() == 0)
			return 8;

		try 
		{
			t_file_src = new FileInputStream(p_BURFile);

			t_src_size = t_file_src.available();

			t_file_dest = new FileOutputStream(p_UCS2File);

			// With p_ByteOrder 0 the mark is written FE FF, otherwise FF FE.
			if(p_LeadingCode) // store leading code to file
			{
				t_char1 = (byte)0xfe;
				t_char2 = (byte)0xff;
				if(p_ByteOrder == 0)
				{
					t_file_dest.write(t_char1);
					t_file_dest.write(t_char2);
				}
				else
				{
					t_file_dest.write(t_char2);
					t_file_dest.write(t_char1);
				}
			}

			while(t_src_size - t_read_len > 0)
			{
				if(t_convt_unexpected_source_end)
					break;

				// At most one byte is carried: the first half of a double byte character cut off
				// at the chunk end. It moves to index 0 and the next read lands after it.
				if(t_remain > 0)
				{
					t_buf_src[0] = t_buf_src[t_src_idx];
				}
				t_cur_len = (t_src_size - t_read_len >= t_buf_src_len)?t_buf_src_len:t_src_size - t_read_len;				
				t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);

				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;

				for(t_scan_pos = 0; t_scan_pos < t_cur_len + t_remain; t_scan_pos++, t_src_idx++)
				{
					// '+' starts and ',' ends a double byte section
					if(t_buf_src[t_src_idx] == 43)
					{
						// Markers leave no trace in the output, so a section still open at end of
						// file needs no closing code.
						t_dbcs = true;
					}
					else if(t_buf_src[t_src_idx] == 44)
					{
						t_dbcs = false;
					}
					else if(!t_dbcs)
					{
						t_value = (char)(t_buf_src[t_src_idx] & 0xff);
						// The entry for byte b sits at 2b and 2b+1. For example, 0x41 reads 130
						// and 131, giving bytes a, b, written a b for order 0 and b a otherwise.
						t_char1 = p_Table.m_table[t_value * 2];
						t_char2 = p_Table.m_table[t_value * 2 + 1]; 

						if(p_ByteOrder == 0)
						{
							t_buf_dest[t_dest_idx] = t_char1;
							t_buf_dest[t_dest_idx + 1] = t_char2;
						}
						else
						{
							t_buf_dest[t_dest_idx] = t_char2;
							t_buf_dest[t_dest_idx + 1] = t_char1;
						}

						t_dest_idx += 2;
						t_written_len += 2;
					}
					else 
					{
						// A lone last byte is left for the next chunk. If no input follows, the
						// call returns 9.
						if(t_cur_len + t_remain - t_scan_pos <= 1)
							break;

						if(t_src_idx + 1 >= t_buf_src.length)
						{
							// source buffer exhausted in the middle of a double byte character
							t_convt_unexpected_source_end = true;
							break;
						}

						// ST_TB_Header.byte2int combines the pair into one table index.
						t_text = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1], t_buf_src[t_src_idx]);

						t_char1 = p_Table.m_table[t_text * 2];
						t_char2 = p_Table.m_table[t_text * 2 + 1];

						if(p_ByteOrder == 0)
						{
							t_buf_dest[t_dest_idx] = t_char1;
							t_buf_dest[t_dest_idx + 1] = t_char2;
						}
						else
						{
							t_buf_dest[t_dest_idx] = t_char2;
							t_buf_dest[t_dest_idx + 1] = t_char1;
						}

						t_dest_idx += 2;
						t_written_len += 2;

						// Skip the second byte just consumed.
						t_src_idx++;
						t_scan_pos++;
					}
				}
				// The count of unscanned bytes, 0 or 1, is carried to the next chunk.
				t_remain = t_cur_len + t_remain - t_scan_pos;
				t_file_dest.write(t_buf_dest, 0, t_written_len);
			}
			t_ret = (t_convt_unexpected_source_end || t_remain > 0)?9:0;
		} 
		catch (FileNotFoundException e) 
		{
			t_ret = 13;
		}
		catch(IOException ie)
		{
			t_ret = 14;
		}

		try
		{
			// Both streams are closed on every path. A close failure replaces any earlier result
			// with 14.
			if(t_file_src != null) t_file_src.close();
			if(t_file_dest != null) t_file_dest.close();
		}
		catch (IOException e)
		{
			t_ret = 14;
		}
		return t_ret;
	}

	/** Convert BUR code file to UCS2 file.
	 * @param	p_TableFile		convert table file name
	 * @param	p_BURFile		input file of BUR file name
	 * @param	p_UCS2File		output file of UCS2 file name
	 * @param	p_ByteOrder		byte order of output file
	 * 							0		output file is big endian file
	 * 							other	output file is little endian file
	 * @param	p_LeadingCode	leading code(0xfeff) flag for output file
	 *  						true	output file has 0xfeff leading code
	 * 							false	output file does not have leading code
	 * @return long				0	success
	 * 							5	Parameter contains null 
	 * 							8	file name length is 0
	 * 							other	error code of table loading or converting
	 */
	public long convert(String p_TableFile, String p_BURFile, String p_UCS2File, short p_ByteOrder, boolean p_LeadingCode)
	{
		TB_BUR_UCS2 t_table = null;
		long t_ret = 6;

		if(p_TableFile == null || p_BURFile == null || p_UCS2File == null)
			return 5;
		if(p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_UCS2File.length() == 0)
			return 8;

		t_table = new TB_BUR_UCS2();		
		
		// A nonzero load result is returned unchanged, before any file is opened.
		t_ret = t_table.load(p_TableFile);
		if(t_ret != 0)
			return t_ret;

		t_ret = convert(t_table, p_BURFile, p_UCS2File, p_ByteOrder, p_LeadingCode);
		return t_ret;
	}
}
