package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * From an MB2 file to another MB2 file.
 */
public class FileConvertMB2_MB2
{
	/**
	 * From an MB2 file to another MB2 file.
	 * @param p_Table The source Table.
	 * @param p_TableLabel Table label check;
	 * @param p_SrcFileName Source file name.
	 * @param p_SrcShiftMode The source data shift mode, @link{TBConvert.SHIFT_IN_OUT}.
	 * @param p_SrcShiftIn Source file MB2 shift in code.
	 * @param p_SrcShiftOut Source file MB2 shift out code.
	 * @param p_DestFileName Destination file name.
	 * @param p_DestShiftMode The destination data shift mode. Only the shift in/out mode is supported.
	 * @param p_DestShiftIn Destination MB2 file shift in code.
	 * @param p_DestShiftOut Destination MB2 file shift out code.
	 * @return 0 if succeed.
	 */
	public long convert(TB_MB2_MB2 p_Table, String p_TableLabel,
		String p_SrcFileName,
		int p_SrcShiftMode, byte p_SrcShiftIn, byte p_SrcShiftOut,
		String p_DestFileName,
		int p_DestShiftMode, byte p_DestShiftIn, byte p_DestShiftOut)
	{

		long t_ret = 6L;

		// The source is processed in 128 KiB chunks. The extra 256 bytes hold a lead byte carried
		// over from the previous chunk, plus slack in the output for shift codes.
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		int t_buf_dest_len = ConvertMB2_MB2.predict(t_buf_src_len) + 256;
		byte[] t_buf_src = new byte[t_buf_src_len+256];
		byte[] t_buf_dest = new byte[t_buf_dest_len];

		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0;
		char t_text = 0;
		int t_read_len = 0,
			t_cur_len = 0, t_src_size = 0, t_remain = 0,
			t_consumed = 0, t_written_len = 0, t_src_idx = 0,
			t_dest_idx = 0;

		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		char t_value = 0;
		boolean t_convt_unexpected_source_end = false;

		if ( p_Table == null || p_TableLabel == null || p_SrcFileName == null || p_DestFileName == null )
			return 5L;

		if ( p_SrcFileName.length() == 0 || p_DestFileName.length() == 0 )
			return 8L;

		if (!p_Table.m_header.CheckTableName(p_TableLabel))
		{
			return 3L;
		}

		try
		{
			t_file_src = new FileInputStream( p_SrcFileName );
			t_src_size = t_file_src.available();
			// The destination is created before any reading, so it exists, possibly empty, even
			// for an empty source.
			t_file_dest = new FileOutputStream(p_DestFileName);

			while ( t_src_size - t_read_len > 0 && !t_convt_unexpected_source_end )
			{
				// A lead byte left over from the last chunk moves to the front, and new data is
				// read after it.
				if ( t_remain > 0 )
					t_buf_src[0] = t_buf_src[t_src_idx];
				t_cur_len = (t_src_size - t_read_len >= t_buf_src_len ) ? t_buf_src_len : t_src_size - t_read_len;
				// The count returned by read is added, so the loop ends once the size from
				// available() has been read.
				t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);
				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;

				// The loop covers the carried bytes plus the new chunk, and t_src_idx follows
				// t_consumed within the buffer.
				for ( t_consumed = 0; t_consumed < t_cur_len + t_remain; ++t_consumed, ++t_src_idx )
				{
					t_value = (char) (t_buf_src[t_src_idx] & 0xff);
					// Source shift codes are translated into destination shift codes only when the
					// mode really changes, so repeated codes are dropped.
					if ( 0 != (p_SrcShiftMode & 1))
					{
						// Check if the character is shift-in or shift-out
						if ( t_value == p_SrcShiftIn )
						{
							if ( false == t_dbcs )
							{
								// If not previously in DBCS mode, emit shift-in character
								if ( 0 != (p_DestShiftMode & 1))
								{
									t_buf_dest[t_dest_idx] = p_DestShiftIn;
									++t_dest_idx;
									++t_written_len;
								}
								t_dbcs = true;
							}
							continue;
						}
						else if ( t_value == p_SrcShiftOut )
						{
							if ( t_dbcs )
							{
								// If previously in DBCS mode, emit shift-out character
								if ( 0 != (p_DestShiftMode & 1))
								{
									t_buf_dest[t_dest_idx] = p_DestShiftOut;
									++t_dest_idx;
									++t_written_len;
								}
								t_dbcs = false;
							}
							continue;
						}
					}

					// After shift-out evaluation, qualify DBCS character as
					// two-byte; this is only used when MB2_AS_DBCS is set.
					if ( 0 != (p_SrcShiftMode & 2))
					{
						if ( t_value < 0x0080 )
						{
							if ( t_dbcs )
							{
								// If previously in DBCS mode, emit shift-out character
		
								if ( 0 != (p_DestShiftMode & 1))
								{
									t_buf_dest[t_dest_idx] = p_DestShiftOut;
									++t_dest_idx;
									++t_written_len;
								}
								t_dbcs = false;
							}
						}
						else
						{
							if ( false == t_dbcs )
							{
								// If not previously in DBCS mode, emit shift-in character
		
								if ( 0 != (p_DestShiftMode & 1))
								{
									t_buf_dest[t_dest_idx] = p_DestShiftIn;
									++t_dest_idx;
									++t_written_len;
								}
								t_dbcs = true;
							}
						}
					}

					if ( false == t_dbcs )
					{
						// Single bytes go through the same two-byte entry, but only its second
						// byte is written.
						t_char1 = p_Table.m_table[t_value*2];
						t_char2 = p_Table.m_table[t_value*2+1];
						t_buf_dest[t_dest_idx] = t_char2;
						++t_dest_idx;
						++t_written_len;
					}
					else
					{
						// If processing DBCS, and there are not enough
						// bytes remaining to process escape sequence,
						// then no conversion, and save the remaining bytes
						// (at the end of the file: unexpected source end)
		
						if ( (t_cur_len + t_remain - t_consumed) <= 1 )
						{
							t_convt_unexpected_source_end = (t_read_len >= t_src_size);
							break;
						}
	
						// This byte and the next together index the table, and both are consumed
						// here.
						t_text = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1], t_buf_src[t_src_idx]);
						t_char1 = p_Table.m_table[t_text*2];
						t_char2 = p_Table.m_table[t_text*2+1];
						t_buf_dest[t_dest_idx] = t_char1;
						++t_dest_idx;
						++t_written_len;
						t_buf_dest[t_dest_idx] = t_char2;
						++t_dest_idx;
						++t_written_len;
						++t_src_idx;
						++t_consumed;
					}
				}

				// This is zero or one byte, which is kept for the next pass.
				t_remain = t_cur_len + t_remain - t_consumed;
				// Write the number of bytes converted
				t_file_dest.write(t_buf_dest, 0, t_written_len);
			}

			if ( t_convt_unexpected_source_end )
			{
				t_ret = 9L;
			}
			else
			{
				t_ret = 0L;
				// A source that ends in double-byte mode gets the destination shift out appended.
				if (t_dbcs && 0 != (p_DestShiftMode & 1))
				{
					t_file_dest.write(p_DestShiftOut);
				}
			}
		}
		catch (FileNotFoundException e)
		{
			t_ret = 13L;
		}
		catch (IOException e)
		{
			t_ret = 14L;
		}

		// Both streams are closed whatever happened, and a close failure sets the result to 14.
		try
		{
			if (t_file_src != null)
			{
				t_file_src.close();
			}
			if (t_file_dest != null)
			{
				t_file_dest.close();
			}
		}
		catch (IOException e)
		{
			t_ret = 14L;
		}
		return t_ret;
	}
}
