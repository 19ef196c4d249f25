package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Converts BUR to UTF-8 through the UCS2 table TB_BUR_UCS2. '+' and ',' only switch modes and are
 * never written.
 */
public class FileConvertBUR_UTF8
{
	/** Convert BUR file to UTF8 file.
	 * @param	p_Table			Convert table of class TB_BUR_UCS2
	 * @param	p_BURFile		input file of BUR file name
	 * @param	p_UTF8File		output file of UTF8 file name
	 * @param	p_LeadingCode	leading code(0xEF 0xBB 0xBF) flag for output file
	 *  						true	output file has leading code
	 * 							false	output file does not have leading code
	 * @return long				0	success
	 *  						5	Parameter contains null 
	 *  						8	file name length is 0
	 *  						9	unexpected end of source in dbcs converting
	 *  						13	BURFile file not found
	 *  						14	file io error
	 */
	public long convert(TB_BUR_UCS2 p_Table, String p_BURFile, String p_UTF8File, boolean p_LeadingCode)
	{
		long t_ret = 6;

		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		// The destination is sized as for the UCS2 conversion.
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
		short t_value = 0;
		boolean t_convt_unexpected_source_end = false;
		char t_ucs2 = 0;

		if(p_Table == null || p_BURFile == null || p_UTF8File == null)
			return 5;
		if(p_BURFile.length() == 0 || p_UTF8File.length() == 0)
			return 8;

		try 
		{
			t_file_src = new FileInputStream(p_BURFile);

			t_src_size = t_file_src.available();

			t_file_dest = new FileOutputStream(p_UTF8File);

			// The mark EF BB BF is written before any converted data.
			if(p_LeadingCode) // store leading code to file
			{
				byte [] t_leading_code={(byte)0xEF, (byte)0xBB, (byte)0xBF};
				t_file_dest.write(t_leading_code);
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
						t_dbcs = true;
					}
					else if(t_buf_src[t_src_idx] == 44)
					{
						t_dbcs = false;
					}
					else if(!t_dbcs)
					{
						// Only the second byte of the two byte entry is used, and it goes out as a
						// single UTF-8 byte.
						t_value = (short)(t_buf_src[t_src_idx] & 0xff);
						t_char2 = p_Table.m_table[t_value * 2 + 1]; 

						// utf8
						t_buf_dest[t_dest_idx] = t_char2;
						t_dest_idx += 1;
						t_written_len += 1;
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

						t_text = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1], t_buf_src[t_src_idx]);
						t_char1 = p_Table.m_table[t_text * 2];
						t_char2 = p_Table.m_table[t_text * 2 + 1];
						// ST_TB_Header.byte2int combines the entry's two bytes into the code value
						// to encode.
						t_ucs2 = (char)ST_TB_Header.byte2int(t_char2, t_char1);
						// Below 0x0080 one byte is used, below 0x0800 two: 0x00E9 gives C3 A9.
						// Otherwise three are used: 0x4E2D gives E4 B8 AD.
						if(t_ucs2 < 0x0080)
						{
							t_buf_dest[t_dest_idx] = t_char2;
							t_dest_idx++;
							t_written_len++;
						}
						else if(t_ucs2 < 0x0800)
						{
							// utf8
							t_buf_dest[t_dest_idx] = (byte)(0xc0 | (t_ucs2 >> 6)); // 0xc0:11000000
							t_buf_dest[t_dest_idx + 1] = (byte)(0x80 | (t_ucs2 & 0x3f)); // 0x80:10000000 0x3f:111111
							t_dest_idx += 2;
							t_written_len += 2;
						}
						else
						{
							// utf8 0x80:10000000 0x3f:111111 0xe0:11100000
							t_buf_dest[t_dest_idx] = (byte)(0xe0 | (t_ucs2 >> 12)); 
							t_buf_dest[t_dest_idx + 1] = (byte)(0x80 | ((t_ucs2 >> 6) & 0x3f)); 
							t_buf_dest[t_dest_idx + 2] = (byte)(0x80 | (t_ucs2 & 0x3f)); 
							t_dest_idx += 3;
							t_written_len += 3;
						}
						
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

		// Both streams are closed on every path. A close failure replaces any earlier result with
		// 14.
		try
		{
			if(t_file_src != null) t_file_src.close();
			if(t_file_dest != null) t_file_dest.close();
		}
		catch (IOException e)
		{
			t_ret = 14;
		}
		return t_ret;
	}

	/** Convert BUR file to UTF8 file.
	 * @param	p_TableFile		convert table file name
	 * @param	p_BURFile		input file of BUR file name
	 * @param	p_UTF8File		output file of UTF8 file name
	 * @param	p_LeadingCode	leading code(0xEF 0xBB 0xBF) flag for output file
	 *  						true	output file has leading code
	 * 							false	output file does not have leading code
	 * @return long				0	success
	 *  						5	Parameter contains null 
	 *  						8	file name length is 0
	 *  						other	error code of table loading or converting
	 */
	public long convert(String p_TableFile, String p_BURFile, String p_UTF8File, boolean p_LeadingCode)
	{
		TB_BUR_UCS2 t_table = null;
		long t_ret = 6;

		if(p_TableFile == null || p_BURFile == null || p_UTF8File == null)
			return 5;
		if(p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_UTF8File.length() == 0)
			return 8;

		t_table = new TB_BUR_UCS2();		

		// A nonzero load result is returned unchanged, before any file is opened.
		t_ret = t_table.load(p_TableFile);
		if(t_ret != 0)
			return t_ret;

		t_ret = convert(t_table, p_BURFile, p_UTF8File, p_LeadingCode);
		return t_ret;
	}
}
