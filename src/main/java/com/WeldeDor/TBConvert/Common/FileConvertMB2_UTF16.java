/*
 * Converts a single/double-byte file to UTF-16 by looking each code up in a table of four bytes
 * per entry, optionally writing a byte order mark first. The source is read in blocks of
 * TB_SIZE_FILE_READ_ONCE bytes. Each block is decoded into t_buf_dest and written out before the
 * next read, and a lead byte cut off at a block end is carried to the front of the next block. The
 * shift state t_dbcs persists across blocks. Returns 0 on success, 5 for a null argument, 8 for an
 * empty string, 3 for a label mismatch, 9 if the file ends in a lead byte, 13 if a file cannot be
 * opened and 14 on other I/O errors.
 */
package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TBConvertUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileConvertMB2_UTF16 {
	//
	// Convert sbcs/dbcs to UTF-16
	//
	public long convert(TB_MB2_UCS4 p_Table, String p_TableLabel,
			String p_SrcFileName, int p_SrcShiftMode, byte p_SrcShiftIn,
			byte p_SrcShiftOut, String p_DestFileName, short p_ByteOrder,
			boolean p_LeadingCode) {
		long t_ret = 6L;

		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		int t_buf_dest_len = ConvertMB2_UTF16.predict(t_buf_src_len) + 256;
		// The 256 spare bytes let a carried lead byte plus a full read of t_buf_src_len bytes fit
		// in the buffer.
		byte t_buf_src[] = new byte[t_buf_src_len + 256];
		byte t_buf_dest[] = new byte[t_buf_dest_len * 2];

		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0, t_char3 = 0, t_char4 = 0;
		int t_unicode = 0, t_utf16pair = 0;
		char t_word[] = null;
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
			t_file_src = new FileInputStream(p_SrcFileName);
			// The byte count from available() fixes how many bytes the loop reads in total.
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

			while (t_src_size - t_read_len > 0 && !t_convt_unexpected_source_end) {
				// Carry over a lead byte left from the previous block
				if (t_remain > 0) {
					t_buf_src[0] = t_buf_src[t_src_idx];
				}
				// check buffer size read from the file
				t_cur_len = (t_src_size - t_read_len) >= t_buf_src_len ? t_buf_src_len
						: (t_src_size - t_read_len);
				// The read lands after any carried byte, so t_cur_len counts only new bytes and
				// the block spans t_cur_len + t_remain.
				t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);
				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;
				t_pos = 0;
				while (t_pos < t_cur_len + t_remain) {

					t_value = (char) (t_buf_src[t_src_idx] & 0xFF);

					// With bit 1 set, shift-in and shift-out bytes switch the mode and are
					// consumed without producing output.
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

					// With bit 2 set, the mode is chosen per byte: below 0x80 is single-byte,
					// anything else is a lead byte. Shift bytes are checked first when both bits
					// are set.
					if ((p_SrcShiftMode & 2) != 0) {
						if (t_value < 0x80) {
							t_dbcs = false;
						}
						else {
							t_dbcs = true;
						}
					}

					if (!t_dbcs) { // SBCS to UTF16
						// A single byte maps to the last two bytes of its four-byte entry, written
						// as one UTF-16 unit.
						t_char1 = p_Table.m_table[t_value * 4 + 2];
						t_char2 = p_Table.m_table[t_value * 4 + 3];

						if (p_ByteOrder == 0) {
							t_buf_dest[t_dest_idx] = t_char1;
							t_buf_dest[t_dest_idx + 1] = t_char2;
						}
						else {
							t_buf_dest[t_dest_idx] = t_char2;
							t_buf_dest[t_dest_idx + 1] = t_char1;
						}
						t_written_len += 2;
						t_dest_idx += 2;
					}
					else { // DBCS to UTF16
						// A lead byte at the end of the block is held back. t_remain becomes 1 and
						// the byte is retried with the next block; at the end of the file it gives 9.
						if (t_cur_len + t_remain - t_pos <= 1) {
							t_convt_unexpected_source_end = (t_read_len >= t_src_size);
							break;
						}

						// In shift mode, a lead position followed by shift-out is converted as a
						// single byte. Only one byte is consumed, so the shift-out is handled on
						// the next pass.
						if (((p_SrcShiftMode & 1) != 0)
								&& (t_buf_src[t_src_idx + 1] == p_SrcShiftOut)) {
							t_char1 = p_Table.m_table[t_value * 4 + 2];
							t_char2 = p_Table.m_table[t_value * 4 + 3];

							if (p_ByteOrder == 0) {
								t_buf_dest[t_dest_idx] = t_char1;
								t_buf_dest[t_dest_idx + 1] = t_char2;
							} else {
								t_buf_dest[t_dest_idx] = t_char2;
								t_buf_dest[t_dest_idx + 1] = t_char1;
							}
							t_written_len += 2;
							t_dest_idx += 2;
						} else {

							// The lead and trail bytes form the table index, and the entry's four
							// bytes form the code value.
							t_text = TBConvertUtil.MAKE_WORD(t_buf_src[t_src_idx],
									t_buf_src[t_src_idx + 1]);

							t_char1 = p_Table.m_table[t_text * 4];
							t_char2 = p_Table.m_table[t_text * 4 + 1];
							t_char3 = p_Table.m_table[t_text * 4 + 2];
							t_char4 = p_Table.m_table[t_text * 4 + 3];

							t_unicode = TBConvertUtil.MAKE_DWORD(
									TBConvertUtil.MAKE_WORD(t_char1, t_char2),
									TBConvertUtil.MAKE_WORD(t_char3, t_char4));

							// Outside the BMP: write a surrogate pair
							if (t_unicode >= 0x10000) {
								// The pair comes back packed in one int. Each of its two chars is
								// written high byte first for order 0, and swapped otherwise.
								t_utf16pair = TBConvertUtil.Unicode_To_UTF16(t_unicode);
								t_word = TBConvertUtil.intToCharArray(t_utf16pair);
								t_char1 = TBConvertUtil.HI_BYTE(t_word[0]);
								t_char2 = TBConvertUtil.LO_BYTE(t_word[0]);
								t_char3 = TBConvertUtil.HI_BYTE(t_word[1]);
								t_char4 = TBConvertUtil.LO_BYTE(t_word[1]);

								if (p_ByteOrder == 0) {
									t_buf_dest[t_dest_idx] = t_char1;
									t_buf_dest[t_dest_idx + 1] = t_char2;
									t_buf_dest[t_dest_idx + 2] = t_char3;
									t_buf_dest[t_dest_idx + 3] = t_char4;
								}
								else {
									t_buf_dest[t_dest_idx] = t_char2;
									t_buf_dest[t_dest_idx + 1] = t_char1;
									t_buf_dest[t_dest_idx + 2] = t_char4;
									t_buf_dest[t_dest_idx + 3] = t_char3;
								}
								t_dest_idx += 4;
								t_written_len += 4;
							} else {
								// Inside the BMP only the low two bytes of the entry are written.
								if (p_ByteOrder == 0) {
									t_buf_dest[t_dest_idx] = t_char3;
									t_buf_dest[t_dest_idx + 1] = t_char4;
								} else {
									t_buf_dest[t_dest_idx] = t_char4;
									t_buf_dest[t_dest_idx + 1] = t_char3;
								}
								t_dest_idx += 2;
								t_written_len += 2;
							}

							// Together with the common advance below, this consumes both bytes of
							// the pair.
							t_src_idx += 1;
							t_pos += 1;
						}
					}
					t_src_idx += 1;
					t_pos += 1;

				}
				// For example, with t_cur_len 4, t_remain 0 and a lead byte held at t_pos 3, this
				// gives 1. A block decoded to its end gives 0.
				t_remain = t_cur_len + t_remain - t_pos;

				t_file_dest.write(t_buf_dest, 0, t_written_len);
			}
			// The result is 9 only when a lead byte was held with nothing left to read. A held
			// byte in mid-file is carried over instead.
			t_ret = (t_convt_unexpected_source_end ? 9L
					: 0L);

		} catch (FileNotFoundException e) {
			t_ret = 13L;
		} catch (IOException e) {
			t_ret = 14L;
		}

		// Both streams are closed on every outcome. A failing close turns even a success into 14.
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
	}
}
