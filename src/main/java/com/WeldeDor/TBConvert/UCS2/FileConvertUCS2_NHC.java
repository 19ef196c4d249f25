package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <code>FileConvertUCS2_NHC</code> converts an UCS2 file to NHC.
 * It reads a source UCS2 file and a UCS2-to-NHC table, outputs a destination NHC file.
 * 
 */
public class FileConvertUCS2_NHC {
	/**
	 * The method converts a UCS2 file to NHC.
	 * It reads a source UCS2 file and a UCS2-to-NHC table (be already loaded),
	 * outputs a destination NHC file.
	 * <p>
	 * 
	 * @param p_Table a UCS2-to-NHC table, be already loaded.
	 *   It is replaced by the customized table when customization is on.
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_NHCFile a destination NHC file to be outputted.
	 * @param p_ByteOrder a byte order for this task.
	 *   0: stored in big endian;
	 *   1: stored in little endian;
	 *   If a UCS2 file contains a leading code(a little endian FFFE, a big endian FEFF),
	 *   it would be read automatically.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		TB_UCS2_NHC p_Table,
		String		p_UCS2File,
		String		p_NHCFile,
		short		p_ByteOrder
	) {
		long		t_ret			= 6L;
		
		final int	CF_BUF_SRC_LEN		= TBConvertDefine.TB_SIZE_FILE_READ_ONCE;	// 128KB buffered source
		final int	CF_BUF_SPACE_LEN	= 0x100;	// well-filled space
	
		final int	c_buf_src_len	= CF_BUF_SRC_LEN + CF_BUF_SPACE_LEN;
		// Same sizing as the DOS converter: 131328 source bytes, and predict is asked for 65536
		// characters with 0x100 bytes added.
		final int	c_buf_dest_len	= ConvertUCS2_NHC.predict(CF_BUF_SRC_LEN >> 1) + CF_BUF_SPACE_LEN;
		
		byte[]		t_buf_src	= new byte[c_buf_src_len];
		byte[]		t_buf_dest	= new byte[c_buf_dest_len];
		// Shift state carries across chunks, so SO and SI appear only where a run actually
		// changes.
		boolean		t_dbcs = false;
		byte		t_char1= (byte)0;		// stores the 1st byte of a Chinese character.
		byte		t_char2= (byte)0;	    // stores the 2nd byte of a Chinese character.
		char		t_text = (char)0;		// UCS2
		int		t_read_len	= 0;
		int		t_cur_len	= 0;
		int		t_src_size	= 0;
		int		t_src_pos	= 0;
		int		t_written_len	= 0;
		int		t_src_idx	= 0;
		int		t_dest_idx	= 0;
		
		BufferedInputStream	t_file_src	= null;
		FileOutputStream	t_file_dest	= null;
		
		boolean				t_convt_unexpected_source_end = false;
		
		// With customization on, the caller's table is replaced by the one from TBConvertTCB. This
		// happens before the null check, so a null from it yields 5.
		if (TBConvertTCB.isCustomize()) {
			p_Table = (TB_UCS2_NHC) TBConvertTCB.getTable("TB_UCS2_NHC.BIN");
		}
		
		/* verify parameters */
		if (p_Table == null || p_UCS2File == null || p_NHCFile == null) {
			return 5L;
		} else if (p_UCS2File.length() == 0 || p_NHCFile.length() == 0) {
			return 8L;
		}
		
		try {
			/* open both source and destination files */
			t_file_src	= new BufferedInputStream(new FileInputStream(p_UCS2File));
			// available() stands for the file size; the mark lets reset() rewind after the two
			// peeked bytes.
			t_src_size	= t_file_src.available();
			t_file_src.mark(t_src_size);
			t_file_dest	= new FileOutputStream(p_NHCFile);
			
			/* determine byte order */
			t_char1 = (byte)t_file_src.read();
			t_char2 = (byte)t_file_src.read();
			// A leading code overrides p_ByteOrder and is skipped by starting the read count at 2.
			if (t_char1 == (byte)0xFF && t_char2 == (byte)0xFE) {			// UCS2 little endian
				p_ByteOrder	= 1;
				t_read_len	= 2;
			} else if (t_char1 == (byte)0xFE && t_char2 == (byte)0xFF) {	// UCS2 big endian
				p_ByteOrder	= 0;
				t_read_len	= 2;
			} else {														// un-defined byte order.
				t_file_src.reset();
			}
			
			do {
				/* check out unread length */
				if ((t_src_size - t_read_len <= 0) ||
					t_convt_unexpected_source_end ) {
					break;
				} else {
					/* read to buffer */
					t_cur_len = (t_src_size - t_read_len >= CF_BUF_SRC_LEN) ? CF_BUF_SRC_LEN : t_src_size - t_read_len;
					t_read_len	+= t_file_src.read(t_buf_src, 0, t_cur_len);
					t_src_idx	= 0;
					t_dest_idx	= 0;
					
					/* convert buffered content */
					t_written_len	= 0;
					for (t_src_pos = 0; t_src_pos < t_cur_len; t_src_pos += 2) {
						if (t_src_idx + 1 >= t_cur_len) {
							t_convt_unexpected_source_end = true;
							break;
						} else {
							if (p_ByteOrder == 0) {	// compose t_text in the correct byte order
								t_text	= (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 1], t_buf_src[t_src_idx + 0]);
							} else {
								t_text	= (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx + 0], t_buf_src[t_src_idx + 1]);
							}
							
							// Two table bytes per code point; a zero first byte means single-byte
							// output taken from the second slot.
							t_char1	= p_Table.m_table[2 * t_text + 0];
							t_char2	= p_Table.m_table[2 * t_text + 1];
							
							// Unlike the DOS converter, shifting is always on here: 0x0E goes
							// before a double-byte run and 0x0F before returning to single bytes.
							if (t_char1 == (byte)0) {	// SBCS
								if (t_dbcs) {
									t_buf_dest[t_dest_idx + 0] = (byte)0x0F;		// SI
									t_dest_idx++;
									t_written_len++;
									t_dbcs	= false;
								}
								t_buf_dest[t_dest_idx + 0] = t_char2;				// SBCS char
								t_dest_idx++;
								t_written_len++;
							} else {					// DBCS(two bytes)
								if (!t_dbcs) {
									t_buf_dest[t_dest_idx + 0] = (byte)0x0E;		// SO
									t_dest_idx++;
									t_written_len++;
									t_dbcs = true;
								}
								
								t_buf_dest[t_dest_idx + 0] = t_char1;				// lead byte
								t_dest_idx++;
								t_written_len++;
								
								t_buf_dest[t_dest_idx + 0] = t_char2;				// trail byte
								t_dest_idx++;
								t_written_len++;
							}
							
							t_src_idx += 2;
						}
					}
					/* write buffered content */
					t_file_dest.write(t_buf_dest, 0, t_written_len);
				}
			} while (true);
			
			/* check conversion */
			if (t_convt_unexpected_source_end) {
				t_ret = 9L;
			} else {
				t_ret = 0L;
				
				/* close last SI, if any */
				if (t_dbcs) {
					t_file_dest.write((byte)0x0F);
				}
			}
		} catch (FileNotFoundException ex) {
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
		} catch (IOException ex) {
			t_ret = 14L;
		}
		
		return t_ret;
	}

	/**
	 * The method converts a UCS2 file to NHC.
	 * It reads a source UCS2 file and a UCS2-to-NHC table file,
	 * outputs a destination NHC file.
	 * <p>
	 * 
	 * @param p_TableFile a UCS2-to-NHC table file.
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_NHCFile a destination file to be outputted.
	 * @param p_ByteOrder a byte order for this task.
	 *   0: stored in big endian;
	 *   1: stored in little endian;
	 *   If a UCS2 file contains a leading code(a little endian FFFE, a big endian FEFF),
	 *   it would be read automatically.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		String		p_TableFile,
		String		p_UCS2File,
		String		p_NHCFile,
		short		p_ByteOrder
	) {
		TB_UCS2_NHC	t_table	= null;
		long		t_ret	= 6L;
		
		/* verify parameters */
		if ((p_TableFile == null) || (p_UCS2File == null) || (p_NHCFile == null)) {
			t_ret = 5L;
		} else if ((p_TableFile.length() == 0) || (p_UCS2File.length() == 0) || (p_NHCFile.length() == 0)) {
			t_ret = 8L;
		} else {
			/* load table */
			t_table	= new TB_UCS2_NHC();
			// A nonzero load result is returned unchanged and no conversion is attempted.
			t_ret	= t_table.load(p_TableFile);
            if (t_ret != 0L) {
                return t_ret;
            }
			t_ret = convert(t_table, p_UCS2File, p_NHCFile, p_ByteOrder);
		}
		return t_ret;
	}
}
