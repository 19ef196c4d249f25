package com.WeldeDor.TBConvert.ASCIIEX;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 由於 ASCIIEX 中, 並無二個以上的 char 變成1個 BIG5 char 的情況
 * 也沒有<input string length> != <output string length> 的情況
 * 所以, 也就無所謂需作 pointer 的追蹤, 而出現 unexpected source end 的問題
*/
public class FileConvertASCIIEX_EBCDIC
{

	/**
	 * @param p_Table Table
	 * @param p_ASCIIEXFile  ASCII Extended Code input file
	 * @param p_EBCDICFile  EBCDIC output file
	 * @return long
	 */
	public long convert(TB_ASCIIEX_EBCDIC p_Table, String p_ASCIIEXFile, String p_EBCDICFile ){
	// Stays 0x06 only if neither the loop nor a catch assigns a result.
	long t_ret = 0x06L; //default is error
	int t_buf_src_len = 1024 * 128; //input buffer max length = 128K bytes
	int t_buf_dest_len; //output buffer length
	// One output byte per input byte, so 128K of input needs 128K of output; 256 spare bytes are
	// added.
	t_buf_dest_len = ConvertASCIIEX_EBCDIC.predict(t_buf_src_len) + 256; //+256 is a safety measure
	// The read area is 128K with 256 spare bytes beyond it, room for bytes carried to the front of
	// the buffer.
	byte[] t_buf_src   = new byte[t_buf_src_len + 256];
	byte[] t_buf_dest  = new byte[t_buf_dest_len];
	byte t_char2;
	int t_read_len;
	int t_cur_len;
	int t_src_size;
	int t_remain;
	int t_conv_count;
	int t_written_len;
	int t_src_idx;
	int t_dest_idx;
	FileInputStream t_file_src; //input file
	FileOutputStream t_file_dest; //output file
	char t_value = 0;
	boolean t_convt_unexpected_source_end = false;


	//check for null string
	if( p_Table == null || p_ASCIIEXFile == null || p_EBCDICFile == null) {
		return 0x05L;
	}

	// check for empty string
	if( p_ASCIIEXFile.length() == 0 || p_EBCDICFile.length() ==0){
			return 0x08L; //input empty string
		}
	t_read_len = 0;
	t_cur_len = 0;
	t_src_size = 0;
	t_remain = 0;
	t_conv_count = 0;
	t_written_len = 0;
	t_src_idx = 0;
	t_dest_idx = 0;

	t_file_src = null;
	t_file_dest = null;

	try {
		/* 將 Input file 開啟 */
		t_file_src = new FileInputStream(p_ASCIIEXFile);
		// available() is taken as the whole file length, and the loop reads until that many bytes
		// are counted.
		t_src_size = t_file_src.available(); //find out this file's length

		/* 將 Output file 開啟 */
		t_file_dest = new FileOutputStream(p_EBCDICFile);

		while(t_src_size - t_read_len > 0 && !t_convt_unexpected_source_end)
		{
			//last time remain buffer not yet converted, put it to the starting position of this buffer
			if(t_remain > 0) {
				// Carries one leftover byte to the front; since every byte converts on its own,
				// t_remain stays 0.
				t_buf_src[0] = t_buf_src[t_src_idx];
			}

			//read a piece of input and convert it
			t_cur_len = (t_src_size - t_read_len >= t_buf_src_len) ? t_buf_src_len: t_src_size - t_read_len;
			// Reads after any carried bytes, and counts what read actually returned.
			t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);
			t_src_idx = 0;
			t_dest_idx = 0;
			t_written_len = 0;
			t_conv_count = 0;

			// convert a buffer in a loop
				while(t_conv_count < t_cur_len + t_remain)
				{
					t_value = (char)(t_buf_src[t_src_idx] & 0xff);

					t_char2 = p_Table.m_table[t_value * 2 + 1]; //normal ASCIIEX

					t_buf_dest[t_dest_idx] = t_char2;
					t_dest_idx++;

					t_written_len++;
					t_conv_count++;
					t_src_idx++;

				} //end while each byte

				// Comes out 0 here, because the inner loop consumes every byte.
				t_remain = t_cur_len + t_remain - t_conv_count;

				// write output buffer to output file
				t_file_dest.write(t_buf_dest, 0, t_written_len);

		} // end while not end of source file

		// 0x09 means unexpected source end; otherwise the pass counts as success.
		if(t_convt_unexpected_source_end) t_ret = 0x09L;
		else t_ret = 0x00L;
	} /* end try */

	catch(FileNotFoundException e)
	{
		// The input or output file could not be opened.
		t_ret =  0x0DL;
	}
	catch(IOException e)
	{
		// A read or write failed partway.
		t_ret = 0x0EL;
	}
	


	// Closing runs after both success and error; a failed close replaces the result with 0x0E.
	try
	{
		/* 將 File 关閉 */
		if(t_file_src != null) t_file_src.close(); // it is nice to be able to close independently
		if(t_file_dest != null) t_file_dest.close();
	}
	catch(IOException e) {t_ret = 0x0EL;}

	return(t_ret); // should be 0x0000L
	} // end convert(TB_ASCIIEX_EBCDIC, ASCIIEXFile, EBCDICFile)


	/**
	 * @param p_TableFile table file
	 * @param p_ASCIIEXFile  ASCII Extended Code input file
	 * @param p_EBCDICFile  EBCDIC output file
	 * @return long
	*/
	public long convert(String p_TableFile ,String p_ASCIIEXFile,String p_EBCDICFile)
	{
	TB_ASCIIEX_EBCDIC t_table = null;
	long t_ret = 0x06L;

	if(p_TableFile == null || p_ASCIIEXFile==null || p_EBCDICFile==null) return 0x05L;
	// Empty names are rejected before the table is loaded.
	if(p_TableFile.length() == 0 || p_ASCIIEXFile.length()==0 || p_EBCDICFile.length()==0) return 0x08L;

	t_table = new TB_ASCIIEX_EBCDIC();

	/* 將 EBCDIC Table 開啟 */
	t_ret = t_table.load(p_TableFile);
	// Table load errors are returned unchanged, and no file conversion is attempted.
	if(t_ret != 0) return t_ret;

	/* 將 ASCIIEX file and output file 打開讀進來 */
	t_ret = convert(t_table, p_ASCIIEXFile,p_EBCDICFile);

	return t_ret;
	}


}
