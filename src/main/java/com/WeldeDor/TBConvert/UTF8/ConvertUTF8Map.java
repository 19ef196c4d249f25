package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.UCS2.ConvertUCS2Map;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2Map;

import java.io.UnsupportedEncodingException;

/**
* @description <pre>
* 描述：UTF8 轉換為自訂碼頁的類別
* </pre>
*/
public class ConvertUTF8Map {
	/**
	 * <pre>
	 * 描述：UTF8轉換為自訂碼頁的結果緩衝區
	 * </pre>
	 */
	private byte[] m_result;
	
	/**
	 * <pre>
	 * 描述：UTF8 轉換為自訂碼頁的方法
	 * </pre>
	 */
	public long convert(TB_UCS2Map p_Table, byte[] p_Src, int p_UTF8Char) {
		// 若傳入的Table或資料為Null
		if (p_Table == null || p_Src == null)
			// 回傳轉換結果“參數為NULL
			return 5L;

		// The count only has to be positive; the whole of p_Src is decoded below.
		if (p_UTF8Char <= 0)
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
			 // 轉UTF8為 UCS2 (char[]) 後再轉換為自訂碼頁
		    char[] t_data = new String(p_Src, t_src_idx, p_Src.length - t_src_idx, "UTF-8").toCharArray();
		    final ConvertUCS2Map tCvt = new ConvertUCS2Map();
		    // The buffer is sized from the decoded char count, not the UTF-8 byte count.
		    final int t_UCS2Char = ConvertUCS2Map.predict(t_data.length);
		    final long t_ret = tCvt.convert(p_Table, t_data, t_UCS2Char);
		    
		    // m_result is set only on success, so after a failure getResult still returns the
		    // earlier value.
		    if (t_ret == 0) { 
				t_data = tCvt.getResult();
				// 自訂碼頁轉回 UTF8
				m_result = String.valueOf(t_data).getBytes("UTF-8");
			}
		    
		    return t_ret;
		} 
		catch (UnsupportedEncodingException e) {
			return 6L;
		}
	}
	
	/**
	 * <pre>
	 * 描述：回傳將UTF8轉換為自訂碼頁的結果緩衝區
	 * </pre>
	 */
	public byte[] getResult() {
		// Returns the internal array itself, not a copy.
		return m_result;
	}
}
