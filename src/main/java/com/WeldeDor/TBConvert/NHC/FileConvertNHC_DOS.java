package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NHC to DOS文件之间的转换类
 */
public class FileConvertNHC_DOS
{
	/**
	 * 将输入文件流中的NHC文件转换为DOS文件
	 * @param p_Table NHC to DOS转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_DOSFile 作为输出的DOS文件名
	 * @param p_WantShiftInOut False：不需要生成DOS的移入/移出符；TRUE：生成DOS的移入/移出符
	 * @return 0：成功；4：未知错误；5：无效的指针（空指针）；6：未知错误,非法转换
	 * 7：被转换区域超出边界；8：无效的文件名（文件名为零字节）；9：源字符串中包含非法的字节序列
	 * 12：行结束；13：文件没有找到；14：文件读写错误
	 */
	public long convert(TB_NHC_DOS p_Table, String p_NHCFile, String p_DOSFile,
						boolean p_WantShiftInOut)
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
		t_buf_dest_len = ConvertNHC_DOS.predict(t_buf_src_len)+256;
		
		// The 256 spare bytes leave room for that carried byte ahead of a full 131072-byte read.
		t_buf_src = new byte[t_buf_src_len+256];// use some extra space to treat text dividing problem
		t_buf_dest = new byte[t_buf_dest_len];

		if ((p_Table != null) && (p_NHCFile != null) && (p_DOSFile != null))
		{
			if ((p_NHCFile.length() != 0) && (p_DOSFile.length() != 0))
			{
				try
				{
					t_file_src = new FileInputStream(p_NHCFile);
					t_src_size = t_file_src.available();

					// The output file is created before any reading, so it exists, possibly
					// partial, even when 9 or 14 is returned.
					t_file_dest = new FileOutputStream(p_DOSFile);

					// until all has been read
					while ((t_src_size - t_read_len > 0) && (!t_convt_unexpected_source_end))
					{
						// A lone first byte of a double-byte character left by the last chunk
						// moves to index 0, and the next read lands after it.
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
							// A 14 while already in double-byte mode, or a 15 outside it, is
							// dropped. 4 and 7 are written only on a real state change.
							if (t_buf_src[t_src_idx] == 14) // NHC double-byte start
							{
								if (t_dbcs == false) // for handling NHC input error
								{
									if (p_WantShiftInOut == true)
									{
										t_buf_dest[t_dest_idx] = 4; // DOS double-byte start
										t_dest_idx++;
										t_written_len++;
									}
									t_dbcs = true;
								}
							}
							else if (t_buf_src[t_src_idx] == 15) // NHC double-byte end
							{
								if (t_dbcs == true) // for handling NHC input error
								{
									if (p_WantShiftInOut == true)
									{
										t_buf_dest[t_dest_idx] = 7; // DOS double-byte end
										t_dest_idx++;
										t_written_len++;
									}
									t_dbcs = false;
								}
							}
							else
							{
								if (t_dbcs == false)
								{
									// Single-byte characters look up the same two-byte table
									// entry, but only its second byte is written.
									t_value = (char)(t_buf_src[t_src_idx] & 0xFF);
									t_char1 = p_Table.m_table[t_value * 2];
									t_char2 = p_Table.m_table[t_value * 2 + 1];
									t_buf_dest[t_dest_idx] = t_char2;
									t_dest_idx++;
									t_written_len++;
								}
								else // t_dbcs = true
								{
									// With one byte left in the chunk, stop and carry it forward.
									// For example, a 131072-byte chunk whose last byte opens a
									// character breaks at t_pos 131071, giving t_remain 131072 -
									// 131071 = 1.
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
										// The two source bytes combined by ST_TB_Header.byte2int
										// index a two-byte entry that is written whole. Both
										// positions step once more to skip the second byte.
										t_text = (char)ST_TB_Header
											.byte2int(t_buf_src[t_src_idx + 1],
													  t_buf_src[t_src_idx]);
										t_char1 = p_Table.m_table[t_text * 2];
										t_char2 = p_Table.m_table[t_text * 2 + 1];

										t_buf_dest[t_dest_idx] = t_char1;
										t_dest_idx++;
										t_written_len++;

										t_buf_dest[t_dest_idx] = t_char2;
										t_dest_idx++;
										t_written_len++;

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
					if (t_convt_unexpected_source_end || t_remain > 0) { // bad character, or a lead byte left at the end
						t_ret = 9;
					} else {
						t_ret = 0;
						// Ending inside double-byte mode appends a closing 7, so the shift codes
						// in the output stay paired.
						if (t_dbcs == true) // for handling NHC input error
						{
							if (p_WantShiftInOut == true)
							{
								t_file_dest.write(7);
							}
						}
					}
				}
				catch (FileNotFoundException e)
				{
					t_ret = 13;
				}
				catch (IOException e)
				{
					t_ret = 14;
				}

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
	 * 将输入文件流中的NHC文件转换为DOS文件
	 * @param p_TableFile NHC to DOS转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_DOSFile 作为输出的DOS文件名
	 * @param p_WantShiftInOut False：不需要生成DOS的移入/移出符；TRUE：生成DOS的移入/移出符
	 * @return 0：成功；4：未知错误；5：无效的指针（空指针）；6：未知错误,非法转换
	 * 7：被转换区域超出边界；8：无效的文件名（文件名为零字节）；9：源字符串中包含非法的字节序列
	 * 12：行结束；13：文件没有找到；14：文件读写错误
	 */
	public long convert(String p_TableFile, String p_NHCFile, String p_DOSFile,
						boolean p_WantShiftInOut)
	{
		TB_NHC_DOS t_table = null;
		long t_ret = 6;

		if ((p_TableFile != null) && (p_NHCFile != null) && (p_DOSFile != null))
		{
			if ((p_TableFile.length() != 0) && (p_NHCFile.length() != 0) &&
				(p_DOSFile.length() != 0))
			{
				t_table = new TB_NHC_DOS();
				t_ret = t_table.load(p_TableFile);
				if (t_ret != 0)
				{
					return t_ret;
				}

				t_ret = convert(t_table, p_NHCFile, p_DOSFile,
								p_WantShiftInOut);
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
