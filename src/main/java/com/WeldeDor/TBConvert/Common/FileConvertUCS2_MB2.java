/*
 * Converts a UCS-2 file to single/double-byte codes through a table of two bytes per UCS-2 unit. A
 * leading byte order mark sets the byte order and is skipped; otherwise the stream is reset to its
 * first byte. Blocks are converted two bytes at a time into t_buf_dest. t_dbcs tracks the output
 * mode, so shift bytes are written only on mode changes and open DBCS text is closed at the end.
 * Returns 0, 5, 8, 3, 13 or 14 like the other converters, and 9 for a dangling odd byte.
 */
package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileConvertUCS2_MB2 {

	//
	// UCS2 to SBCS/DBCS
	//
	public long convert(TB_MB2_MB2 p_Table, String p_TableLabel,
			String p_SrcFileName, short p_ByteOrder, String p_DestFileName,
			int p_DestShiftMode, byte p_DestShiftIn, byte p_DestShiftOut) 
	{
		long t_ret = 6L;

		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		// predict receives the number of UCS-2 units, which is half the block's bytes.
		int t_buf_dest_len = ConvertUCS2_MB2.predict(t_buf_src_len / 2) + 256;
		byte t_buf_src[] = new byte[t_buf_src_len + 256];
		byte t_buf_dest[] = new byte[t_buf_dest_len];

		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0;

		char t_text = 0;
		int t_read_len = 0, t_cur_len = 0, t_src_size = 0;
		int t_pos = 0;
		int t_written_len = 0, t_src_idx = 0, t_dest_idx = 0;

		// File
		BufferedInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		
		boolean t_convt_unexpected_source_end = false;
		
		if (p_Table == null 
				|| p_TableLabel == null 
				|| p_SrcFileName == null
				|| p_DestFileName == null) {
			return 5L;
		}
		if ((p_SrcFileName.length() == 0) 
				|| (p_TableLabel.length() == 0) 
				|| (p_DestFileName.length() == 0)) {
			return 8L;
		}
		if (!p_Table.m_header.CheckTableName(p_TableLabel)) {
			return 3L;
		}

		try {
			// Employ a new file input stream
			t_file_src = new BufferedInputStream(new FileInputStream(
					p_SrcFileName));
			t_src_size = t_file_src.available();
			// The mark's read limit covers the whole file, so reset can return to the start after
			// probing two bytes.
			t_file_src.mark(t_src_size);

			t_file_dest = new FileOutputStream(p_DestFileName);

			// A byte order mark overrides the given byte order
			t_char1 = (byte) t_file_src.read();
			t_char2 = (byte) t_file_src.read();

			// FF FE selects order 1 and FE FF selects order 0. Setting t_read_len to 2 counts the
			// skipped mark toward the file size.
			if (t_char1 == (byte) 0xFF && t_char2 == (byte) 0xFE) {
				p_ByteOrder = 1;
				t_read_len = 2;
			} else if (t_char1 == (byte) 0xFE && t_char2 == (byte) 0xFF) {
				p_ByteOrder = 0;
				t_read_len = 2;
			} else {
				t_file_src.reset();
			}

			while ((t_src_size - t_read_len > 0) && !t_convt_unexpected_source_end) {
				t_cur_len = (t_src_size - t_read_len) >= t_buf_src_len ? t_buf_src_len
						: (t_src_size - t_read_len);

				t_read_len += t_file_src.read(t_buf_src, 0, t_cur_len);

				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;
				t_pos = 0;

				while (t_pos < t_cur_len) {
					// A lone last byte ends the conversion with 9. For example, a 5-byte block
					// reaches t_src_idx 4, and 4 + 1 >= 5.
					if (t_src_idx + 1 >= t_cur_len) {
						t_convt_unexpected_source_end = true;
						break;
					}

					// The two byte orders pass the pair to byte2int in opposite order.
					if (p_ByteOrder == 0) {
						t_text = (char) ST_TB_Header.byte2int(
								t_buf_src[t_src_idx + 1],
								t_buf_src[t_src_idx]);
					} else {
						t_text = (char) ST_TB_Header.byte2int(
								t_buf_src[t_src_idx],
								t_buf_src[t_src_idx + 1]);
					}

					t_char1 = p_Table.m_table[t_text * 2];
					t_char2 = p_Table.m_table[t_text * 2 + 1];

				    // A zero first byte marks a single-byte code held in the second byte. A
				    // nonzero first byte marks a two-byte code, which is written first byte first.
				    if (t_char1 == 0) {
				    	if (t_dbcs) {
				    		// Shift bytes are emitted only when bit 1 is set, but t_dbcs follows
				    		// the mode either way.
				    		if ((p_DestShiftMode & 1) != 0) {
				               t_buf_dest[t_dest_idx] = p_DestShiftOut;
				               t_dest_idx += 1;
				               t_written_len += 1;
				            }
				            t_dbcs = false;
				          }
				          t_buf_dest[t_dest_idx] = t_char2;
				          t_dest_idx += 1;
				          t_written_len += 1;
				    }
				    else {
				    	if (!t_dbcs) {
				    		if ((p_DestShiftMode & 1) != 0) {
				               t_buf_dest[t_dest_idx] = p_DestShiftIn;
				               t_dest_idx += 1;
				               t_written_len += 1;
						    }
				    		t_dbcs = true;
				        }
				        t_buf_dest[t_dest_idx] = t_char1;
				        t_dest_idx += 1;
				        t_written_len += 1;
				        t_buf_dest[t_dest_idx] = t_char2;
				        t_dest_idx += 1;
				        t_written_len += 1;
				    }
					
					t_pos += 2;
					t_src_idx += 2;
				}
				// Write to destination stream
				t_file_dest.write(t_buf_dest, 0, t_written_len);

			}
			
			// A dangling byte returns 9 and skips the closing shift-out.
			if (t_convt_unexpected_source_end) {
				t_ret = 9L;
			}
			else {
				t_ret = 0L;
				//
				// If we were in DBCS mode when the end of the source was
				// reached, then make sure that we do a shift out.
				//
				if (t_dbcs && (p_DestShiftMode & 1) != 0) {
				    t_file_dest.write(p_DestShiftOut);
				}
			}
		} catch (FileNotFoundException e) {
			t_ret = 13L;
		} catch (IOException e) {
			t_ret = 14L;
		}

		try {
			if (t_file_src != null) {
				t_file_src.close();
			}
			if (t_file_dest != null) {
				t_file_dest.close();
			}
		} catch (IOException e) {
			// A failing close overrides any earlier result with 14.
			t_ret = 14L;
		}

		return t_ret;
	}
}
