package com.WeldeDor.TBConvert.UCS2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <code>FileConvertUCS2_UTF8</code> converts a UCS2 file to UTF8.
 * It reads a UCS2 file, outputs a UTF8 file.
 * 
 */
public class FileConvertUCS2_UTF8 {
	public FileConvertUCS2_UTF8() {
		super();
	}
	
	/**
	 * The method converts a UCS2 file to UTF8.
	 * It reads a UCS2 file, outputs a UTF8 file.
	 * <p>
	 * 
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_UTF8File a destination UTF8 file to be outputted.
	 * @param p_ByteOrder a byte order for the source file.
	 *   0: big endian,
	 *   1: little endian.
	 *   A leading code(FFFE or FEFF) in the UCS2 file, if any, decides the byte order instead and is skipped.
	 * @param p_LeadingCode determines if a UTF8 leading code (EF BB BF) would be written.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		String p_UCS2File,
		String p_UTF8File,
		short p_ByteOrder,
		boolean p_LeadingCode
	) {
		long t_ret = 6L;
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		byte[] t_buf_src = null;
		ConvertUCS2_UTF8 t_ct = null;
		int t_src_idx = 0;
		int t_src_size = 0;


		/* verify parameters */
		if (p_UCS2File == null || p_UTF8File == null ) {
			return 5L;
		}
		else if (p_UCS2File.length() == 0 || p_UTF8File.length() == 0) {
			return 8L;
		}


		/* Convert */
		try {
			t_file_src	= new FileInputStream(p_UCS2File);
			t_src_size	= t_file_src.available();
			// An empty file returns 0 and no output file is created.
			if (t_src_size <= 0) {		// Empty file
				t_ret = 0L;
			}
			else {
				try {
					t_buf_src	= new byte[t_src_size];
					t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

					/* skip a leading code, if any */
					if (t_buf_src.length >= 2 && t_buf_src[0] == (byte)0xFE && t_buf_src[1] == (byte)0xFF) {	// big endian
						p_ByteOrder = 0;
						t_src_idx = 2;
					}
					else if (t_buf_src.length >= 2 && t_buf_src[0] == (byte)0xFF && t_buf_src[1] == (byte)0xFE) {	// little endian
						p_ByteOrder = 1;
						t_src_idx = 2;
					}
					else {	// no leading code
						t_src_idx = 0;
					}

					/* Determine UCS2 byte order */
					String t_charset = "";
					// 0 selects big endian and any other value selects little endian.
					if (p_ByteOrder == 0) {
						t_charset = "UnicodeBigUnmarked";
					}
					else {
						t_charset = "UnicodeLittleUnmarked";
					}

					/* the case of UCS2 to UTF8 */
					String t_str = new String(t_buf_src, t_src_idx, t_buf_src.length - t_src_idx, t_charset);
					char[] t_data = t_str.toCharArray();
					t_ct	= new ConvertUCS2_UTF8();
					t_ret	= t_ct.convert(t_data);
					// The destination is created only when ConvertUCS2_UTF8 returns 0; otherwise
					// its code is returned and no file is written.
					if (t_ret == 0L) {
						t_file_dest	= new FileOutputStream(p_UTF8File);
						try {
							// The three header bytes are written before the converted bytes.
							if (p_LeadingCode) { // Add a UTF8 header "EF BB BF"
								byte[] t_header = { (byte)0xef, (byte)0xbb, (byte)0xbf };
								t_file_dest.write(t_header);
							}
							t_file_dest.write(t_ct.getResult());
							
							t_ret = 0L;
						}
						catch (IOException ex1) {
							t_ret = 16L;
						}
					} // 	if (t_ret == 0L) {
				} // 	try {
				catch (OutOfMemoryError err) {
					t_ret = 100L;
				}
			} // if (t_src_size <= 0) {
		} // try {
		catch (FileNotFoundException ex) {
			t_ret = (t_file_src == null) ? 13L : 14L;	// 14: the output file cannot be opened
		}
		catch (IOException ex) {
			t_ret = 14L;
		}
		catch (OutOfMemoryError err) {
			t_ret = 100L;
		}
		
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
}
