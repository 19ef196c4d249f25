package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Converts a BUR file to NHC in 128 KiB chunks. Each '+' ... ',' double byte section is wrapped in
 * shift in 0x0e and shift out 0x0f codes.
 */
public class FileConvertBUR_NHC
{
	/** Convert BUR file to NHC file.
	 * @param	p_Table		Convert table of class TB_BUR_NHC
	 * @param	p_BURFile	input file of BUR file name
	 * @param	p_NHCFile	output file of NHC file name
	 * @return	long		0	success
	 * 						5	Parameter contains null 
	 * 						8	file name length is 0
	 * 						9	unexpected end of source in dbcs converting
	 * 						13	BURFile file not found
	 * 						14	file io error
	 */
	public long convert(TB_BUR_NHC p_Table, String p_BURFile, String p_NHCFile)
	{
		long t_ret = 6;
		
		// The source buffer gets 256 spare bytes beyond the 131072 read size, so a byte carried
		// from the previous chunk still fits ahead of a full read.
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		int t_buf_dest_len = ConvertBUR_NHC.predict(t_buf_src_len) + 256;
		byte [] t_buf_src = new byte[t_buf_src_len + 256];
		byte [] t_buf_dest = new byte[t_buf_dest_len];
		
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
		
		if(p_Table == null || p_BURFile == null || p_NHCFile == null)
			return 5;
		if(p_BURFile.length() == 0 || p_NHCFile.length() == 0)
			return 8;
		
		try 
		{
			t_file_src = new FileInputStream(p_BURFile);
			
			// The size from available() is taken as the whole file length. The loop stops once
			// that many bytes are counted as read.
			t_src_size = t_file_src.available();
			
			t_file_dest = new FileOutputStream(p_NHCFile);
			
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
						// Shift in is written only on entering a section, so a repeated '+' adds
						// nothing. Likewise a ',' outside a section adds nothing.
						if(!t_dbcs)
						{
							t_buf_dest[t_dest_idx] = 0x0e; // nhc shift in code
							t_dest_idx++;
							t_written_len++;
							t_dbcs = true;
						}						
					}
					else if(t_buf_src[t_src_idx] == 44)
					{
						if(t_dbcs)
						{						
							t_buf_dest[t_dest_idx] = 0x0f; // nhc shift out code
							t_dest_idx++;
							t_written_len++;
							t_dbcs = false;
						}						
					}
					else if(!t_dbcs)
					{
						// Masking gives an index from 0 to 255. Entries are two bytes, so byte
						// 0x41 reads positions 130 and 131, and only the second is written.
						t_value = (char)(t_buf_src[t_src_idx] & 0xff);
						t_char1 = p_Table.m_table[t_value * 2];
						t_char2 = p_Table.m_table[t_value * 2 + 1]; 

						t_buf_dest[t_dest_idx] = t_char2;
						t_dest_idx++;
						t_written_len++;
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

						// ST_TB_Header.byte2int combines the pair into one table index, and both
						// bytes of that entry are written.
						t_text = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1], t_buf_src[t_src_idx]);

						t_char1 = p_Table.m_table[t_text * 2];
						t_char2 = p_Table.m_table[t_text * 2 + 1];

						t_buf_dest[t_dest_idx] = t_char1;
						t_dest_idx++;
						t_written_len++;
						
						t_buf_dest[t_dest_idx] = t_char2;
						t_dest_idx++;
						t_written_len++;

						// Skip the second byte just consumed.
						t_src_idx++;
						t_scan_pos++;
					}
				}
				// The count of unscanned bytes, 0 or 1, is carried to the next chunk.
				t_remain = t_cur_len + t_remain - t_scan_pos;
				t_file_dest.write(t_buf_dest, 0, t_written_len);
			}
			if(t_convt_unexpected_source_end || t_remain > 0)
			{
				t_ret = 9;
			}
			else
			{
				t_ret = 0;
				// A section still open at end of file is closed with shift out.
				if(t_dbcs)
					t_file_dest.write(0x0f);
			}
		} 
		catch (FileNotFoundException e) 
		{
			// FileOutputStream also throws this when the output cannot be created, so 13 covers
			// that case as well.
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

	/** Convert BUR code file to NHC file.
	 * @param	p_TableFile	convert table file name
	 * @param	p_BURFile	input file of BUR file name
	 * @param	p_NHCFile	output file of NHC file name
	 * @return long			0	success
	 * 						5	Parameter contains null 
	 * 						8	file name length is 0
	 * 						other	error code of table loading or converting
	 */
	public long convert(String p_TableFile, String p_BURFile, String p_NHCFile)
	{
		TB_BUR_NHC t_table = null;
		long t_ret = 6;

		if(p_TableFile == null || p_BURFile == null || p_NHCFile == null)
			return 5;
		if(p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_NHCFile.length() == 0)
			return 8;

		t_table = new TB_BUR_NHC();

		// A nonzero load result is returned unchanged, before any file is opened.
		t_ret = t_table.load(p_TableFile);
		if(t_ret != 0)
			return t_ret;

		t_ret = convert(t_table, p_BURFile, p_NHCFile);
		return t_ret;
	}
}
