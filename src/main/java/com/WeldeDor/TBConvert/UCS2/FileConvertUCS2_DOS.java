package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <code>FileConvertUCS2_DOS</code> converts a UCS2 file to DOS.
 * It reads a source UCS2 file and a UCS2-to-DOS table, outputs
 * a destination DOS file.
 * 
 */
public class FileConvertUCS2_DOS {
	/**
	 * The method converts a UCS2 file to DOS.
	 * It reads a source UCS2 file and a UCS2-to-DOS table (be already loaded),
	 * outputs a destination DOS file.
	 * <p>
	 * 
	 * @param p_Table a UCS2-to-DOS table, be already loaded.
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_DOSFile a destination DOS file to be outputted.
	 * @param p_ByteOrder a byte order for this task.
	 *   0: stored in big endian;
	 *   1: stored in little endian;
	 *   If a UCS2 file contains a leading code(a little endian FFFE, a big endian FEFF),
	 *   it would be read automatically.
	 * @param p_WantShiftInOut want SI/SO(0x7/0x4) between SBCS and DBCS.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		TB_UCS2_DOS p_Table,
		String p_UCS2File,
		String p_DOSFile,
		short p_ByteOrder,
		boolean p_WantShiftInOut
	) {
		// Starting value; it is overwritten by the conversion result or by one of the I/O catches
		// below.
		long t_ret = 6L;
		
		/* internal defs */
		final int	CF_BUF_SRC_LEN		= TBConvertDefine.TB_SIZE_FILE_READ_ONCE;	// 128KB buffered source
		final int	CF_BUF_SPACE_LEN	= 0x100;	// well-filled space
	
		// Source buffer is 0x20000 + 0x100 = 131328 bytes, although at most 0x20000 bytes are read
		// per pass.
		final int	c_buf_src_len	= CF_BUF_SRC_LEN + CF_BUF_SPACE_LEN;
		// predict is given 0x20000 >> 1 = 65536, the number of UCS2 characters in one full chunk,
		// and 0x100 bytes are added to its result.
		final int	c_buf_dest_len	= ConvertUCS2_DOS.predict(CF_BUF_SRC_LEN >> 1) + CF_BUF_SPACE_LEN;
		byte[]		t_buf_src		= new byte[c_buf_src_len];
		byte[]		t_buf_dest		= new byte[c_buf_dest_len];
		// Shift state survives across chunks, so a shift byte is not emitted again at a chunk
		// boundary.
		boolean		t_dbcs			= false;
		byte		t_char1			= (byte)0;		// stores the 1st byte of a Chinese character.
		byte		t_char2			= (byte)0;		// stores the 2nd byte of a Chinese character.
		char		t_text			= (char)0;		// UCS2
		int			t_read_len		= 0;
		int			t_cur_len		= 0;
		int			t_src_size		= 0;
		int			t_src_pos		= 0;
		int			t_written_len	= 0;
		int			t_src_idx		= 0;
		int			t_dest_idx		= 0;
		BufferedInputStream	t_file_src	= null;
		FileOutputStream	t_file_dest	= null;
		boolean				t_convt_unexpected_source_end	= false;
		
		/* verify parameters */
		if (p_Table == null ||
			p_UCS2File == null ||
			p_DOSFile == null) {
			return 5L;
		}
		else if (p_UCS2File.length() == 0 || p_DOSFile.length() == 0) {
			return 8L;
		}
		
		try {
			/* open both source and destination files */
			t_file_src	= new BufferedInputStream(new FileInputStream(p_UCS2File));
			// available() is taken as the whole file size; marking with that limit lets reset()
			// return to the first byte after peeking at two bytes.
			t_src_size	= t_file_src.available();
			t_file_src.mark(t_src_size);
			t_file_dest	= new FileOutputStream(p_DOSFile);
			
			/* determine byte order */
			t_char1 = (byte)t_file_src.read();
			t_char2 = (byte)t_file_src.read();
			// A leading FFFE or FEFF overrides p_ByteOrder and is counted as already read, so it
			// is not converted.
			if (t_char1 == (byte)0xFF && t_char2 == (byte)0xFE) {		// UCS2 little endian
				p_ByteOrder	= 1;
				t_read_len	= 2;
			}
			else if (t_char1 == (byte)0xFE && t_char2 == (byte)0xFF) {	// UCS2 big endian
				p_ByteOrder	= 0;
				t_read_len	= 2;
			}
			else {														// un-defined byte order
			    // With no leading code, rewind so the two peeked bytes are converted as the first
			    // character in the caller's byte order.
			    t_file_src.reset();
			}
			
			do {
				/* check out unread length */
				if (t_src_size - t_read_len <= 0 ||
					t_convt_unexpected_source_end
				) {
					break;
				}
				else {
					/* read to buffer */
					t_cur_len = (t_src_size - t_read_len >= CF_BUF_SRC_LEN) ? CF_BUF_SRC_LEN : t_src_size - t_read_len;
					t_read_len	+= t_file_src.read(t_buf_src, 0, t_cur_len);
					// Both indexes restart for every chunk; the destination buffer is written out
					// before the next read.
					t_src_idx	= 0;
					t_dest_idx	= 0;
					
					/* convert buffered content */
					t_written_len	= 0;
					for (t_src_pos = 0; t_src_pos < t_cur_len; t_src_pos += 2) {
						if (t_src_idx + 1 >= t_cur_len) {
							t_convt_unexpected_source_end = true;
							break;
						}
						else {
							/* compose a UCS2 character in the correct byte order */
							if (p_ByteOrder == 0) {
								// Big endian passes the second file byte first, little endian
								// passes them in file order; ST_TB_Header.byte2int decides which
								// argument is the high byte.
								t_text	= (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1], t_buf_src[t_src_idx + 0]);
							}
							else {
								t_text	= (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 0], t_buf_src[t_src_idx + 1]);
							}
							// The table holds two bytes per code point, so it needs at least 2 *
							// 65536 bytes. A zero first byte means the character maps to the
							// single byte in the second slot.
							t_char1	= p_Table.m_table[2 * t_text + 0];
							t_char2	= p_Table.m_table[2 * t_text + 1];
							if (t_char1 != (byte)0) {	// DBCS(two bytes)
								if (!t_dbcs) {
									t_dbcs = true;
									// With shifting on, 0x04 precedes a run of double-byte
									// characters and 0x07 precedes the next single-byte character.
									if (p_WantShiftInOut) {				// turn on SI
										t_buf_dest[t_dest_idx + 0] = (byte)0x04;
										t_dest_idx++;
										t_written_len++;
									}
								}
								
								t_buf_dest[t_dest_idx + 0] = t_char1;		// lead byte
								t_dest_idx++;
								t_written_len++;
								
								t_buf_dest[t_dest_idx + 0] = t_char2;		// trail byte
								t_dest_idx++;
								t_written_len++;
							}
							else {							// SBCS
								if (t_dbcs) {
									t_dbcs = false;
									if (p_WantShiftInOut) {				// turn off SI
										t_buf_dest[t_dest_idx + 0] = (byte)0x07;
										t_dest_idx++;
										t_written_len++;
									}
								}
								t_buf_dest[t_dest_idx + 0] = t_char2;	// SBCS char
								t_dest_idx++;
								t_written_len++;
							}
							t_src_idx += 2;
						} // if (t_src_idx + 1 >= t_cur_len) {
					} // for (t_src_pos = 0; t_src_pos < t_cur_len; t_src_pos += 2) {
					
					/* write buffered content */
					t_file_dest.write(t_buf_dest, 0, t_written_len);
				} // if (t_src_size - t_read_len <= 0) {
			} while (true);
			
			/* check conversion */
			if (t_convt_unexpected_source_end) {
				t_ret = 9L;
			}
			else {
				t_ret = 0L;
			}
			
			/* close last SI, if any */
			if (t_ret == 0L && t_dbcs && p_WantShiftInOut) {
				t_file_dest.write((byte)0x07);
			}
		} // try {
		catch (FileNotFoundException ex) {
			t_ret = (t_file_src == null) ? 13L : 14L;	// 14: the output file cannot be opened
		}
		catch (IOException ex) {
			t_ret = 14L;
		}
		
		/* close files */
		try {
			if (t_file_src != null) {
				t_file_src.close();
			}
			if (t_file_dest != null) {
				t_file_dest.close();
			}
		}
		catch (IOException ex) {
			t_ret = 14L;
		}
		
		return t_ret;
	}

	/**
	 * The method converts a UCS2 file to DOS.
	 * It reads a source UCS2 file and a UCS2-to-DOS table file,
	 * outputs a destination DOS file.
	 * <p>
	 * 
	 * @param p_TableFile a UCS2-to-DOS table file.
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_DOSFile a destination file to be outputted.
	 * @param p_ByteOrder a byte order for this task.
	 *   0: stored in big endian;
	 *   1: stored in little endian;
	 *   If a UCS2 file contains a leading code(a little endian FFFE, a big endian FEFF),
	 *   it would be read automatically.
	 * @param p_WantShiftInOut want SI/SO(0x7/0x4) between SBCS and DBCS.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		String p_TableFile,
		String p_UCS2File,
		String p_DOSFile,
		short p_ByteOrder,
		boolean p_WantShiftInOut
	) {
		TB_UCS2_DOS t_table	= null;
		long	t_ret			= 6L;
		
		/* verify parameters */
		if (p_TableFile == null ||
			p_UCS2File == null ||
			p_DOSFile == null) {
			t_ret = 5L;
		}
		else if (p_TableFile.length() == 0 ||
			p_UCS2File.length() == 0 ||
			p_DOSFile.length() == 0) {
			t_ret = 8L;
		}
		else {
			/* load table */
			t_table	= new TB_UCS2_DOS();
			// A nonzero load result is returned as it is, before any file is opened; null paths
			// give 5 and empty paths give 8.
			t_ret	= t_table.load(p_TableFile);
            if (t_ret != 0L) {
                return t_ret;
            }
			t_ret = convert(t_table, p_UCS2File, p_DOSFile, p_ByteOrder, p_WantShiftInOut);
		} // if (p_TableFile == null ||
		return t_ret;
	}
}
