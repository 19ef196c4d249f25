package com.WeldeDor.TBConvert.UTF8;

import java.io.UnsupportedEncodingException;

/**
* @description <pre>
* 描述：UTF8 轉換為UCS2碼頁的類別
* </pre>
*/
public class ConvertUTF8_UCS2 {
	/**
	 * <pre>
	 * 描述：UTF8轉換為UCS2的結果緩衝區
	 * </pre>
	 */
	private char[] m_result = null;
	
	/**
	* <pre>
	* 描述：UTF8 轉換為UCS2碼頁的方法
	* </pre>
	*/
	public long convert(byte[] p_Src, short p_ByteOrder) {
		// 若傳入的資料為Null
		if (p_Src == null)
			return 8L;

		try {
			 // 若有設定byte order mark，則要 skip byte order mark.
			int t_src_idx = 0;
			// EF BB BF is skipped only when at least one byte follows it.
			if (p_Src.length > 3 &&
					p_Src[0] == (byte)0xef && 
					p_Src[1] == (byte)0xbb &&
					p_Src[2] == (byte)0xbf) {
				t_src_idx = 3;
			}
		    String t_str = new String(p_Src, t_src_idx, p_Src.length - t_src_idx, "UTF-8");
		    // Unmarked charsets write no byte order mark, so decoding t_buf adds no U+FEFF to
		    // m_result.
		    String t_charset = p_ByteOrder == 0 ? "UnicodeBigUnmarked" : "UnicodeLittleUnmarked";
		    byte[] t_buf = t_str.getBytes(t_charset);
		    if (t_buf == null) {
		    	return 100L;
		    }
		    else {
		    	t_str = new String(t_buf, t_charset);
		    	m_result = t_str.toCharArray();
		    	return 0L;
		    }
		} 
		catch (UnsupportedEncodingException e) {
			// Returns 6 when the runtime lacks one of the named charsets.
			return 6L;
		}
	}
		
	/**
	 * <pre>
	 * 描述：回傳將UTF8轉換為UCS2的結果緩衝區
	 * </pre>
	 */
	public char[] getResult() {
		return m_result;
	}
}
