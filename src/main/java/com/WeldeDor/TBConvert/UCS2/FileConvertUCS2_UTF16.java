package com.WeldeDor.TBConvert.UCS2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * <code>FileConvertUCS2_UTF16</code> converts a UCS2 file to UTF16.
 * It reads a UCS2 file, outputs a UTF16 file.
 * 
 */
public class FileConvertUCS2_UTF16 {

	public FileConvertUCS2_UTF16() {
		super();
	}
	
	
	/**
	 * The method converts a UCS2 file to UTF16.
	 * It reads a UCS2 file, outputs a UTF16 file.
	 * <p>
	 * 
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_ByteOrderUCS2 a byte order for the source file.
	 *   0: big endian,
	 *   1: little endian.
	 *       If a UCS2 file contains a leading code(a little endian FFFE, a big endian FEFF),
	 *       it would be read automatically.
	 * @param p_UTF16File a destination UTF16 file to be outputted.
	 * @param p_ByteOrderUTF16 a byte order for this task.
	 *   0: stored in big endian;
	 *   1: stored in little endian.
	 * @param p_LeadingCode determines if a UTF16 would add UTF16 a leading code.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		String p_UCS2File,
		short p_ByteOrderUCS2,
		String p_UTF16File,
		short p_ByteOrderUTF16,
		boolean p_LeadingCode
	) {
		long t_ret = 6L;
		FileInputStream t_file_src = null;
		OutputStreamWriter t_file_dest = null;
		byte[] t_buf_src = null;
		int t_src_idx = 0;
		int t_src_size = 0;
		
		
		/* verify parameters */
		if (p_UCS2File == null || p_UTF16File == null ) {
			return 5L;
		}
		else if (p_UCS2File.length() == 0 || p_UTF16File.length() == 0) {
			return 8L;
		}
		
		/* Convert */
		try {
			t_file_src	= new FileInputStream(p_UCS2File);
			t_src_size	= t_file_src.available();
			// An empty file returns 0 without creating the destination file.
			if (t_src_size <= 0) {		// Empty file
				t_ret = 0L;
			}
			else {
				try {
					String t_cs_ucs2 = "";
					String t_cs_utf16 = "";
					String t_str = "";
					char[] t_data = null;
					// The whole file is held in memory; an OutOfMemoryError here gives 100.
					t_buf_src	= new byte[t_src_size];
					t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);
					
					/* determine its byte order */
					if (t_buf_src.length >= 2 && t_buf_src[0] == (byte)0xFF && t_buf_src[1] == (byte)0xFE) {	// little endian
						p_ByteOrderUCS2	= 1;
						t_src_idx = 2;
					}
					else if (t_buf_src.length >= 2 && t_buf_src[0] == (byte)0xFE && t_buf_src[1] == (byte)0xFF) {	// big endian
						p_ByteOrderUCS2	= 0;
						t_src_idx = 2;
					}
					else {	// no leading code, keeps the given byte order
						t_src_idx = 0;
					}

					/* Determine UCS2 and UTF16 byte order */
					if (p_ByteOrderUCS2 == 0) {
						// The Unmarked charsets neither expect nor write a leading code, while
						// UnicodeBig and UnicodeLittle write one when encoding.
						t_cs_ucs2 = "UnicodeBigUnmarked";
					}
					else {
						t_cs_ucs2 = "UnicodeLittleUnmarked";
					}
					if (p_LeadingCode) {
						t_cs_utf16 = p_ByteOrderUTF16 == 0 ? "UnicodeBig" : "UnicodeLittle";
					}
					else {
						t_cs_utf16 = p_ByteOrderUTF16 == 0 ? "UnicodeBigUnmarked" : "UnicodeLittleUnmarked";
					}

					/* the case of UCS2 to UTF16 */
					t_str = new String(t_buf_src, t_src_idx, t_buf_src.length - t_src_idx, t_cs_ucs2);
					t_buf_src = t_str.getBytes(t_cs_utf16);
					t_str = new String(t_buf_src, t_cs_utf16);
					t_data = t_str.toCharArray();

					/* output the current content */
					t_file_dest = new OutputStreamWriter(new FileOutputStream(p_UTF16File), t_cs_utf16);
					try {
						t_file_dest.write(t_data);
						
						t_ret = 0L;
					}
					catch (IOException ex1) {
						// A write failure gives 16, distinct from 14 for open, read or close
						// errors.
						t_ret = 16L;
					}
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
