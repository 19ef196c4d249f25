/*
 * Decodes decimal references of the form &#digits; into the char they name and copies every other
 * char unchanged; null input gives an empty string.
 */
package com.WeldeDor.TBConvert;

/** 
 * This program is for quoted printable conversion
 * &#....; to Unicode
 */ 
public class VarsQuotedPrintable {
	
	/**
	 * &#....; to Unicode
	 * @param p_source: input string
	 * @return output string
	 */
	public String Convert2String(String p_source) {
		String t_dest = "";
		char[] t_src = null;
		int t_len = 0;
		int t_num = 0;

		if(p_source == null) {
			return t_dest;
		}
		t_src = p_source.toCharArray();
		t_len = t_src.length;
		for(int src_pos=0; src_pos<t_len; src_pos++) {
			if((t_src[src_pos] == '&') && ((t_len - src_pos) >= 4)) {
				int num_pos = 0;
				if(t_src[src_pos + 1] == '#') {
					t_num = 0;
					for(num_pos = src_pos + 2; (num_pos - (src_pos + 2) < 5) && (num_pos < t_len); num_pos++) {
						if((t_src[num_pos] >= '0') && (t_src[num_pos] <= '9')) {
							t_num *= 10;
							t_num += t_src[num_pos] - '0';
						} else {
							break;
						}
					}
					// A value from 1 to 65535 followed by ';' is decoded, e.g. "&#65;" gives 'A',
					// and src_pos then lands on the ';' so the loop step skips it.
					if(t_num > 0 && t_num < 65536) {
						if((num_pos < t_len) && (t_src[num_pos] == ';')) {
							t_dest = t_dest + (char)t_num;
							src_pos += (num_pos - src_pos);
						} else {
							// Otherwise only the '&' is copied and scanning resumes at '#'.
							t_dest = t_dest + t_src[src_pos];
						}
					} else {
						t_dest = t_dest + t_src[src_pos];
					}
				} else {
					t_dest = t_dest + t_src[src_pos];
				}
			} else {
				t_dest = t_dest + t_src[src_pos];
			}
		}

		return t_dest;
	}
}
