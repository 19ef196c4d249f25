package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileConvertMB2_UCS2 {

	/**
	 * Converts a single/double-byte file to UCS-2 through a table of two bytes per code. Returns 0
	 * on success, 5 for a null argument, 8 for an empty string, 3 if the label does not match the
	 * table, 9 if the file ends in a lead byte, 13 if a file cannot be opened and 14 on other I/O
	 * errors.
	 */
	public long convert(TB_MB2_MB2 p_Table, String p_TableLabel,
			String p_SrcFileName, int p_SrcShiftMode, byte p_SrcShiftIn,
			byte p_SrcShiftOut, String p_DestFileName, short p_ByteOrder,
			boolean p_LeadingCode) {
		long t_ret = 6L;

		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		int t_buf_dest_len = ConvertMB2_UCS2.predict(t_buf_src_len) + 256;
		// The 256 spare bytes leave room for a carried lead byte ahead of a full 128 KiB block.
		byte t_buf_src[] = new byte[t_buf_src_len + 256];
		byte t_buf_dest[] = new byte[t_buf_dest_len * 2];

		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0;

		int t_text = 0;
		int t_read_len = 0, t_cur_len = 0, t_src_size = 0;
		int t_remain = 0;
		int t_pos = 0;
		int t_written_len = 0, t_src_idx = 0, t_dest_idx = 0;

		// File
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;

		char t_value = 0;
		boolean t_convt_unexpected_source_end = false;

		if (p_Table == null || p_TableLabel == null || p_SrcFileName == null
				|| p_DestFileName == null) {
			return 5L;
		}
		if (p_TableLabel.length() == 0 || p_SrcFileName.length() == 0
				|| p_DestFileName.length() == 0) {
			return 8L;
		}
		if (!p_Table.m_header.CheckTableName(p_TableLabel)) {
			return 3L;
		}
		try {
			// Employ a new file input stream
			t_file_src = new FileInputStream(p_SrcFileName);
			// The loop treats available() as the total number of bytes to convert.
			t_src_size = t_file_src.available();

			t_file_dest = new FileOutputStream(p_DestFileName);
			// Byte order 0 writes FE FF; any other value writes FF FE.
			if (p_LeadingCode) {
				t_char1 = (byte) 0xFE;
				t_char2 = (byte) 0xFF;
				if (p_ByteOrder == 0) {
					t_file_dest.write(t_char1);
					t_file_dest.write(t_char2);
				} else {
					t_file_dest.write(t_char2);
					t_file_dest.write(t_char1);
				}
			}
			while ((t_src_size - t_read_len > 0) && !t_convt_unexpected_source_end) {
				// Carry over a lead byte left from the previous block
				if (t_remain > 0) {
					// t_src_idx still points at the lead byte where the last block stopped, so it
					// moves to index 0 and the new read lands after it.
					t_buf_src[0] = t_buf_src[t_src_idx];
				}
				t_cur_len = (t_src_size - t_read_len) >= t_buf_src_len ? t_buf_src_len
						: (t_src_size - t_read_len);

				// Read from source file stream
				t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);
				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;
				t_pos = 0;

				// t_dbcs is not reset per block, so a shift state holds across a block boundary.
				while (t_pos < t_cur_len + t_remain) {

					t_value = (char) (t_buf_src[t_src_idx] & 0xFF);

					// With mode bit 1, shift-in and shift-out bytes only switch state and produce
					// no output.
					if ((p_SrcShiftMode & 1) != 0) {
						if (t_value == p_SrcShiftIn) {
							t_dbcs = true;
							t_src_idx += 1;
							t_pos += 1;
							continue;
						} else if (t_value == p_SrcShiftOut) {
							t_dbcs = false;
							t_src_idx += 1;
							t_pos += 1;
							continue;
						}
					}

					// Mode bit 2 classifies each byte by its high bit and overrides any shift
					// state for that byte.
					if ((p_SrcShiftMode & 2) != 0) {
						if (t_value < 0x80) {
							t_dbcs = false;
						}
						else {
							t_dbcs = true;
						}
					}

					if (!t_dbcs) { // SBCS to UCS2
						// Entry n occupies table bytes 2n and 2n+1.
						t_char1 = p_Table.m_table[t_value * 2];
						t_char2 = p_Table.m_table[t_value * 2 + 1];

						if (p_ByteOrder == 0) {
							t_buf_dest[t_dest_idx] = t_char1;
							t_buf_dest[t_dest_idx + 1] = t_char2;
						} else {
							t_buf_dest[t_dest_idx] = t_char2;
							t_buf_dest[t_dest_idx + 1] = t_char1;
						}
						t_written_len += 2;
						t_dest_idx += 2;
					} else { // DBCS to UCS2
						// A lead byte with no trail byte in this block is held back. For example,
						// a lead byte at position 131071 of a full block leaves 131072 + 0 -
						// 131071 = 1 remaining. At the end of the file it is an unexpected end.
						if (t_cur_len + t_remain - t_pos <= 1) {
							t_convt_unexpected_source_end = (t_read_len >= t_src_size);
							break;
						}
						// A lead byte directly followed by shift-out is mapped as a single byte.
						if (((p_SrcShiftMode & 1) != 0)
								&& (t_buf_src[t_src_idx + 1] == p_SrcShiftOut)) {
							t_char1 = p_Table.m_table[t_value * 2];
							t_char2 = p_Table.m_table[t_value * 2 + 1];

							if (p_ByteOrder == 0) {
								t_buf_dest[t_dest_idx] = t_char1;
								t_buf_dest[t_dest_idx + 1] = t_char2;
							} else {
								t_buf_dest[t_dest_idx] = t_char2;
								t_buf_dest[t_dest_idx + 1] = t_char1;
							}
							t_written_len += 2;
							t_dest_idx += 2;
						}
						else {
							
							t_text = ST_TB_Header.byte2int(
									t_buf_src[t_src_idx + 1],
									t_buf_src[t_src_idx]);

							t_char1 = p_Table.m_table[t_text * 2];
							t_char2 = p_Table.m_table[t_text * 2 + 1];

							if (p_ByteOrder == 0) {
								t_buf_dest[t_dest_idx] = t_char1;
								t_buf_dest[t_dest_idx + 1] = t_char2;
							} else {
								t_buf_dest[t_dest_idx] = t_char2;
								t_buf_dest[t_dest_idx + 1] = t_char1;
							}
							t_written_len += 2;
							t_dest_idx += 2;
	
							t_src_idx += 1;
							t_pos += 1;
						}
					}
					t_src_idx += 1;
					t_pos += 1;
				} // while

				t_remain = t_cur_len + t_remain - t_pos;
				t_file_dest.write(t_buf_dest, 0, t_written_len);
			}

			t_ret = (t_convt_unexpected_source_end ? 
					9L 
					: 0L);

		} catch (FileNotFoundException e) {
			t_ret = 13L;
		} catch (IOException e) {
			t_ret = 14L;
		}

		// Both streams are closed on every path, and a close failure replaces the result with 14.
		try {
			if (t_file_src != null) {
				t_file_src.close();
			}
			if (t_file_dest != null) {
				t_file_dest.close();
			}
		} catch (IOException e) {
			t_ret = 14L;
		}

		return t_ret;
	}// convert
}
