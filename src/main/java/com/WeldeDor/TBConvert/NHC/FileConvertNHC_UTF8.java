package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class convert Non-Han Character (NHC) into UNICODE which is encoded by UTF8
 * 
 */
public class FileConvertNHC_UTF8 {
	/**
	 * This function convert an NHC file into UTF8 file
	 * 
	 * @param p_Table
	 *            TB_NHC_UCS2 table which is used for convert
	 * @param p_NHCFile
	 *            Source NHC File Name
	 * @param p_UTF8File 
	 *            Destination UTF8 File
	 * @param p_LeadingCode 
	 *            Leading Code of the utf8 file
	 * @return 0, STED_OK,<br>
	 *         5, STED_ERR_PARAMETER,<br>
	 *         6, STED_ERR_TABLE_LOAD,<br>
	 *         8, STED_ERR_NO_FILE_NAME,<br>
	 *         9, STED_ERR_INVALID_CHARACTER,<br>
	 *         13, STED_ERR_FILE_NOT_FOUND,<br>
	 *         14, STED_ERR_FILE_READ_WRITE.
	 */
	public long convert(TB_NHC_UCS2 p_Table, String p_NHCFile, String p_UTF8File, boolean p_LeadingCode) {
		// Stays 6 only until one of the checks below assigns the result code for its path.
		long t_ret = 6L;
		// Input is read in chunks of 131072 bytes. The source buffer has 256 spare bytes, so a
		// carried lead byte plus a full chunk still fits.
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;
		int t_buf_dest_len = ConvertNHC_UCS2.predict(t_buf_src_len)+256;

		byte[] t_buf_src = new byte[t_buf_src_len+256];
		byte[] t_buf_dest = new byte[t_buf_dest_len*2];
		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		char t_text = 0;
		int t_read_len = 0;
		int t_cur_len = 0;
		int t_src_size = 0;
		int t_remain = 0;
		int t_loop_idx = 0;
		int t_written_len = 0;
		int t_src_idx = 0;
		int t_dest_idx = 0;
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		char t_value = 0;
		boolean t_convt_unexpected_source_end = false;
		char t_ucs2 = 0;
						
		// In customized mode the TB_NHC_UCS2.BIN table from TBConvertTCB replaces p_Table before
		// the null check, so the argument is ignored.
		if (TBConvertTCB.isCustomize()) {
			p_Table = (TB_NHC_UCS2) TBConvertTCB.getTable("TB_NHC_UCS2.BIN");
		}

		// Null arguments give 5 and empty file names give 8; neither file is opened in those
		// cases.
		if ((p_Table != null) && (p_NHCFile != null) && (p_UTF8File != null)) {
			if ((p_NHCFile.length() != 0) && (p_UTF8File.length() != 0)) {
				try {
					t_file_src = new FileInputStream(p_NHCFile);
					// The total to read is taken once, before the loop, and the loop stops when
					// that many bytes have been counted.
					t_src_size = t_file_src.available();
					t_file_dest = new FileOutputStream(p_UTF8File);
					
					// EF BB BF is the UTF-8 byte order mark, written only when p_LeadingCode is
					// set.
					if ( p_LeadingCode ) {
						byte t_leading_code[] = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
						t_file_dest.write(t_leading_code);
					}

					// t_dbcs is not reset between chunks, so a mode switch stays in force across a
					// chunk boundary.
					while ((t_src_size - t_read_len) > 0 && ! t_convt_unexpected_source_end ) {
						// carry over the unfinished lead byte of a double byte character
						if (t_remain > 0)
							t_buf_src[0] = t_buf_src[t_src_idx];
						// t_remain is only 0 or 1, because the inner loop stops early only when a
						// single lead byte is left. The read places new data after that byte.
						t_cur_len = ((t_src_size - t_read_len) >= t_buf_src_len) ? t_buf_src_len
								: (t_src_size - t_read_len);
						t_read_len += t_file_src.read(t_buf_src, t_remain,
								t_cur_len);
						t_src_idx = 0;
						t_dest_idx = 0;
						t_written_len = 0;
						t_loop_idx = 0;
						while (t_loop_idx < (t_cur_len + t_remain)) {
							// Byte 14 turns double-byte mode on and byte 15 turns it off. Neither
							// byte is written to the output.
							if (t_buf_src[t_src_idx] == 14) {
								t_dbcs = true;
							} else if (t_buf_src[t_src_idx] == 15) {
								t_dbcs = false;
							} else if (!t_dbcs) {
								// A single byte writes only the second byte of its two-byte table
								// entry. For example, source 0x41 writes m_table[0x83].
								t_value = (char) (t_buf_src[t_src_idx] & 0xff);
								t_char2 = p_Table.m_table[t_value * 2 + 1];
								t_buf_dest[t_dest_idx] = t_char2;
								t_dest_idx++;
								t_written_len++;
							} else {
								// A lead byte with no second byte left in this chunk ends the
								// chunk, and it is carried into the next read.
								if ((t_cur_len + t_remain - t_loop_idx) <= 1) {
									break;
								}
								// Stopping here makes the method return 9 and also ends the outer
								// loop.
								if (t_src_idx + 1 >= t_buf_src.length) {
									t_convt_unexpected_source_end = true ;
									break ;
								}
								// The pair combined by byte2int is code n, which reads the
								// two-byte entry m_table[2n] and m_table[2n+1].
								t_text = (char) ST_TB_Header.byte2int(
										t_buf_src[t_src_idx + 1],
										t_buf_src[t_src_idx]);

								t_char1 = p_Table.m_table[t_text * 2];
								t_char2 = p_Table.m_table[t_text * 2 + 1];
								t_ucs2 = (char) ST_TB_Header.byte2int(t_char2,
										t_char1);

								// Below 0x0080 the one-byte form is used, below 0x0800 the two-byte
								// form, so 0x00E9 gives C3 A9. Otherwise the three-byte form is
								// used, so 0x4E2D gives E4 B8 AD.
								if (t_ucs2 < 0x0080) {
									t_buf_dest[t_dest_idx] = t_char2;
									t_dest_idx++;
									t_written_len++;
								} else if (t_ucs2 < 0x0800) {							
									t_buf_dest[t_dest_idx] = (byte) ( 0xc0 |
											( t_ucs2 >> 6 ) ) ;
									t_buf_dest[ t_dest_idx + 1 ] = (byte) ( 0x80 |
											((t_ucs2 & 0x3f)));
									t_dest_idx += 2 ;
									t_written_len += 2 ;
								} else {
									t_buf_dest[t_dest_idx] = (byte) (0xe0 | 
											(t_ucs2 >> 12));
									t_buf_dest[ t_dest_idx + 1 ] = (byte) ( 0x80 |
											((t_ucs2 >> 6) & 0x3f));
									t_buf_dest[ t_dest_idx + 2 ] = (byte) ( 0x80 |
											(t_ucs2 & 0x3f) ) ;
									t_dest_idx += 3 ;
									t_written_len += 3;
								}
								
								// This is the extra step over the second byte of the pair, on top
								// of the common step below.
								t_src_idx++;
								t_loop_idx++;
							}
							t_loop_idx++;
							t_src_idx++;
						}
						// The leftover is 0 or 1 byte. t_src_idx still points at it for the copy
						// at the top of the next pass.
						t_remain = (t_cur_len + t_remain - t_loop_idx);
						// Each chunk's output is written before the next pass reuses t_buf_dest.
						t_file_dest.write(t_buf_dest, 0, t_written_len);
					}
					t_ret = (t_convt_unexpected_source_end || t_remain > 0) ? 9L : 0L;
				} catch (FileNotFoundException e) {
					t_ret = 13L;
				} catch (IOException e) {
					t_ret = 14L;
				}
				// Both streams are closed on every path after opening. A close failure replaces
				// the result with 14.
				try {
					if (t_file_src != null)
						t_file_src.close();
					if (t_file_dest != null)
						t_file_dest.close();
				} catch (IOException e) {
					t_ret = 14L;
				}
			} else
				t_ret = 8L;
		} else
			t_ret = 5L;

		return t_ret;
	}


	/**
	 * This function convert an NHC file into UTF8 file
	 * 
	 * @param p_TableFile
	 *            TB_NHC_UCS2 table file name which is used for convert
	 * @param p_NHCFile
	 *            Source NHC File Name
	 * @param p_UTF8File 
	 *            Destination UTF8 File
	 * @param p_LeadingCode 
	 *            Leading Code of the utf8 file
	 * @return 0, STED_OK,<br>
	 *         5, STED_ERR_PARAMETER,<br>
	 *         6, STED_ERR_TABLE_LOAD,<br>
	 *         8, STED_ERR_NO_FILE_NAME,<br>
	 *         9, STED_ERR_INVALID_CHARACTER,<br>
	 *         13, STED_ERR_FILE_NOT_FOUND,<br>
	 *         14, STED_ERR_FILE_READ_WRITE.
	 */
	public long convert(String p_TableFile, String p_NHCFile, String p_UTF8File, boolean p_LeadingCode) {
		TB_NHC_UCS2 t_table = null ;
		long t_ret = 6L ;
		if (( p_TableFile != null ) && ( p_NHCFile != null ) && ( p_UTF8File != null )) {
			if (( p_TableFile.length() != 0 ) && (p_NHCFile.length() != 0) && (p_UTF8File.length() != 0) ) {
				t_table= new TB_NHC_UCS2() ;
				// A load failure returns the loader's own code instead of a conversion code.
				t_ret = t_table.load( p_TableFile );
				if ( t_ret != 0L )
					return t_ret ;
				t_ret = convert( t_table, p_NHCFile, p_UTF8File, p_LeadingCode );
			}
			else t_ret = 8L ;
		}	
		else t_ret = 5L ;
		return t_ret ;
	}
}
