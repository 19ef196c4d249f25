/*
 * Validates a table file by summing every byte after its header and comparing that sum with the
 * checksum text in the header, ignoring case. The sum is written as 16 hex digits with leading
 * zeros. CheckSum parses the header with ST_TB_Header, requires the table name to start with '&',
 * and reads the rest of the file in a single read call.
 */
package com.WeldeDor.TBConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TBValidateCheckSum {
	
	/**
	 * validate check sum
	 * @param p_filename file name
	 * @return 0: OK
	 *         3: Bad file format
	 *         5: Unexpected failure
	 *         6: Unimplemented feature
	 *         13: File not found
	 *         15: I/O failure
	 *         19: False
	 *         
	 */
	public long CheckSum(String p_filename) {
		long t_rtn = 0;
		File t_file = null;
		FileInputStream t_in = null;
		ST_TB_Header t_header = new ST_TB_Header();
		long t_file_len = 0;
		int t_header_len = t_header.GetHeaderSize();
		byte[] t_data = null;
		int t_read_len = 0;

		t_rtn = 6;
		if(p_filename == null) {
			return 5;
		}
		t_file = new File(p_filename);
		if(t_file.exists() == false) {
			return 13;
		}
		t_file_len = t_file.length();
		// The file must hold the header plus at least 128 KiB of table data, or 3 is returned
		// before the file is opened.
		if(t_file_len < (t_header_len + 128 * 1024)) {
			return 3;
		}
		try {
			t_data = new byte[t_header_len];
			t_in = new FileInputStream(t_file);
			t_read_len = t_in.read(t_data);
			if(t_read_len == t_header_len) {
				if(t_header.Init(t_data)) {
					String t_tblname = t_header.getTableName();
					char[] t_tblname_c = t_tblname.toCharArray();
					if(t_tblname_c[0] == '&') {
						int t_tbl_size = (int) (t_file_len - t_header_len);
						byte[] t_table = new byte[t_tbl_size];
						t_read_len = t_in.read(t_table);
						if(t_read_len == t_tbl_size) {
							long t_sum = 0;
							for(int i=0; i<t_tbl_size; i++) {
								// Masking adds each byte as unsigned, so a byte of -1 adds 255.
								t_sum += (t_table[i] & 0xFF);
							}
							String t_sum_str = "";
							String t_str = Long.toHexString(t_sum).toUpperCase();
							// This is the pad count for 16 digits: a sum of 0x1A2B gives "1A2B",
							// so 12 zeros are prepended.
							int t_str_len = 16 - t_str.length();
							for(int i=0; i<t_str_len; i++) {
								t_sum_str = t_sum_str + "0";
							}
							t_sum_str = t_sum_str + t_str;
							t_str = t_header.getCheckSum();
							if(t_sum_str.compareToIgnoreCase(t_str) == 0) {
								t_rtn = 0;
							}
							else {
								t_rtn = 19;
							}
						}
						else {
							t_rtn = 15;							
						}
					}
					else {
						t_rtn = 3;						
					}
				}
				else {
					t_rtn = 15;
				}
			}
			else {
				t_rtn = 15;
			}
			t_in.close();
		} catch (FileNotFoundException e) {
			t_rtn = 13;
		} catch (IOException e) {
			t_rtn = 3;
		}
		return t_rtn;
	}

}
