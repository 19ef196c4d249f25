package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NHC to UCS2文件之间的转换类
 */
public class FileConvertNHC_UCS2
{
	/**
	 * 将输入文件流中的NHC文件转换为UCS2文件
	 * @param p_Table NHC to UCS2转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_UCS2File 作为输出的UCS2文件名
	 * @param p_ByteOrder 0：在生成Unicode文件的字节序列为Four Bytes C，0xFFFE，（MOTOROLA规格）；
	 * 					  1：在生成Unicode文件的字节序列为Four Bytes B，0xFEFF，（Intel规格）
	 * @param p_LeadingCode False：在生成Unicode文件不需要添加引导码；
	 * 						TRUE：在生成Unicode文件需要添加引导码
	 * @return 0：成功；4：未知错误；5：无效的指针（空指针）；6：未知错误,非法转换
	 * 7：被转换区域超出边界；8：无效的文件名（文件名为零字节）；9：源字符串中包含非法的字节序列
	 * 12：行结束；13：文件没有找到；14：文件读写错误
	 */
	public long convert(TB_NHC_UCS2 p_Table, String p_NHCFile,
						String p_UCS2File, short p_ByteOrder,
						boolean p_LeadingCode)
	{
		long t_ret = 6;
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		int t_buf_dest_len = 0;
		byte[] t_buf_src = null; // buffer of source text
		byte[] t_buf_dest = null; // buffer of destination text
		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		char t_text = 0;
		int t_read_len = 0;
		int t_cur_len = 0;
		int t_src_size = 0;
		int t_remain = 0;
		int t_pos = 0;
		int t_written_len = 0;
		int t_src_idx = 0;
		int t_dest_idx = 0;
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		char t_value = 0;
		boolean t_convt_unexpected_source_end = false;

		// tolerate extra byte error
		t_buf_dest_len = ConvertNHC_UCS2.predict(t_buf_src_len) + 256;
		
		t_buf_src = new byte[t_buf_src_len + 256]; // use some extra space to treat text dividing problem
		// Doubled because every source character, single- or double-byte, becomes two output
		// bytes.
		t_buf_dest = new byte[t_buf_dest_len * 2];

		// With customization on, the table from TBConvertTCB replaces p_Table, and a null table
		// gives 5.
		if(TBConvertTCB.isCustomize())
			p_Table = (TB_NHC_UCS2)TBConvertTCB.getTable("TB_NHC_UCS2.BIN");

		if ((p_Table != null) && (p_NHCFile != null) && (p_UCS2File != null))
		{
			if ((p_NHCFile.length() != 0) && (p_UCS2File.length() != 0))
			{
				try
				{
					t_file_src = new FileInputStream(p_NHCFile);
					t_src_size = t_file_src.available();

					// The output file, and the byte order mark if requested, are written before
					// reading, so they appear even for an empty source or a failed run.
					t_file_dest = new FileOutputStream(p_UCS2File);

					if (p_LeadingCode == true)
					{
						t_char1 = (byte) 0xFE;
						t_char2 = (byte) 0xFF;
						
						// Order 0 writes FE FF and keeps the table bytes as stored. Any other
						// value writes FF FE and swaps each output pair.
						if (p_ByteOrder == 0)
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

					// until all has been read
					while ((t_src_size - t_read_len > 0) && (!t_convt_unexpected_source_end))
					{
						// The byte carried from the last chunk moves to index 0, and the next read
						// starts after it.
						if (t_remain > 0)
							t_buf_src[0] = t_buf_src[t_src_idx];

						if ((t_src_size - t_read_len) >= t_buf_src_len)
							t_cur_len = t_buf_src_len;
						else
							t_cur_len = t_src_size - t_read_len;

						t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);

						t_src_idx = 0;
						t_dest_idx = 0;
						t_written_len = 0;
						t_pos = 0;
						while (t_pos < t_cur_len + t_remain)
						{
							// Unlike the DOS converter, shift bytes produce no output. A repeated
							// 14 or 15 just sets the same state again.
							if (t_buf_src[t_src_idx] == 14) // NHC double-byte start
							{
								t_dbcs = true;
							}
							else if (t_buf_src[t_src_idx] == 15) // NHC double-byte end
							{
								t_dbcs = false;
							}
							else
							{
								if (t_dbcs == false)
								{
									// Single-byte characters also map through two-byte table
									// entries and give two output bytes.
									t_value = (char)(t_buf_src[t_src_idx] & 0xFF);
									t_char1 = p_Table.m_table[t_value * 2];
									t_char2 = p_Table.m_table[t_value * 2 + 1];
									if (p_ByteOrder == 0)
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
								else // t_dbcs == true
								{
									// With one byte left in the chunk, stop and carry it forward.
									// For example, a 131072-byte chunk ending on a lead byte
									// breaks at t_pos 131071, so t_remain is 1.
									if ((t_cur_len + t_remain - t_pos) <= 1) // remaining 1 byte
									{ // a DBCS text divide problem
										break;
									} // handle the case that source text ends with wrong coding
									else if (t_src_idx + 1 >= t_buf_src.length)
									{ // there is a bad character at the end of source text
										t_convt_unexpected_source_end = true;
										break;
									}
									else // two bytes or more
									{ // the source text hasn't a divide problem
										// The pair combined by ST_TB_Header.byte2int indexes the
										// table. Both positions step once more to skip the second
										// byte.
										t_text = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1],
																			 t_buf_src[t_src_idx]);
										t_char1 = p_Table.m_table[t_text * 2];
										t_char2 = p_Table.m_table[t_text * 2 + 1];

										if (p_ByteOrder == 0)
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

										t_src_idx++;
										t_pos++;

									}
								}
							}
							t_pos++;
							t_src_idx++;
						}

						t_remain = (t_cur_len + t_remain) - t_pos;
						t_file_dest.write(t_buf_dest, 0, t_written_len);
					}
					// Ending while still in double-byte mode is not an error here. Only the
					// unexpected-end flag or a lead byte left at the end yields 9.
					t_ret = (t_convt_unexpected_source_end || t_remain > 0) ? 9 : 0;
				}
				catch (FileNotFoundException e)
				{
					t_ret = 13;
				}
				catch (IOException e)
				{
					t_ret = 14;
				}

				// A close failure replaces any earlier result, even 0, with 14.
				try
				{
					if (t_file_src != null)
						t_file_src.close();
					if (t_file_dest != null)
						t_file_dest.close();
				}
				catch (IOException e)
				{
					t_ret = 14;
				}
			}
			else
				t_ret = 8; // invalidate filename
		}
		else
			t_ret = 5; // invalidate pointer

		return t_ret;
	}

	/**
	 * 将输入文件流中的NHC文件转换为UCS2文件
	 * @param p_TableFile NHC to UCS2转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_UCS2File 作为输出的UCS2文件名
	 * @param p_ByteOrder 0：在生成Unicode文件的字节序列为Four Bytes C，0xFFFE，（MOTOROLA规格）；
	 *                    1：在生成Unicode文件的字节序列为Four Bytes B，0xFEFF，（Intel规格）
	 * @param p_LeadingCode False：在生成Unicode文件不需要添加引导码；
	 *                      TRUE：在生成Unicode文件需要添加引导码
	 * @return 0：成功；4：未知错误；5：无效的指针（空指针）；6：未知错误,非法转换
	 * 7：被转换区域超出边界；8：无效的文件名（文件名为零字节）；9：源字符串中包含非法的字节序列
	 * 12：行结束；13：文件没有找到；14：文件读写错误
	 */
	public long convert(String p_TableFile, String p_NHCFile,
						String p_UCS2File, short p_ByteOrder,
						boolean p_LeadingCode)
	{
		TB_NHC_UCS2 t_table = null;
		long t_ret = 6;

		if ((p_TableFile != null) && (p_NHCFile != null) && (p_UCS2File != null))
		{
			if ((p_TableFile.length() != 0) && (p_NHCFile.length() != 0) &&
				(p_UCS2File.length() != 0))
			{
				t_table = new TB_NHC_UCS2();
				t_ret = t_table.load(p_TableFile);
				if (t_ret != 0)
				{
					return t_ret;
				}

				t_ret = convert(t_table, p_NHCFile, p_UCS2File,
								p_ByteOrder, p_LeadingCode);
			}
			else
			{
				t_ret = 8; // invalidate filename
			}
		}
		else
		{
			t_ret = 5; // invalidate pointer
		}
		return t_ret;
	}
}
