package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.UCS2.ConvertUCS2_SJIS;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_SJIS;

/**
* @description <pre>
* 描述：UTF8 轉換為SJIS碼頁的類別
* </pre>
*/
public class ConvertUTF8_SJIS {
	/**
	* <pre>
	* 描述：轉換為SJIS碼頁的結果緩衝區
	* </pre>
	*/
	private byte[] m_result;
	
	/**
	* <pre>
	* 描述：轉換為SJIS碼頁的結果緩衝區長度
	* </pre>
	*/
	private int m_length;

	/**
	* <pre>
	* 描述：UTF8 轉換為SJIS碼頁的方法
	* </pre>
	*/
	public long convert(TB_UCS2_SJIS p_Table, byte[] p_Src, int p_UTF8Char) {
		long tRet = 6L;
		ConvertUTF8_UCS2 tCvtUTF8_UCS2 = new ConvertUTF8_UCS2();
		ConvertUCS2_SJIS tCvtUCS2_SJIS = new ConvertUCS2_SJIS();
		char[] tBufUCS2 = null;

		//1.Convert UTF8 to UCS2
		tRet = tCvtUTF8_UCS2.convert(p_Src, (short)1);
		if(tRet != 0L)
			return tRet;
		
		//2.Convert UCS2 to SJIS
		tBufUCS2 = tCvtUTF8_UCS2.getResult();
		// The decoded UCS-2 length, not p_UTF8Char, decides how much is converted.
		tRet = tCvtUCS2_SJIS.convert(p_Table, tBufUCS2, tBufUCS2.length);
		if(tRet != 0L)
			return tRet;

		m_result = tCvtUCS2_SJIS.getResult();	
		m_length = m_result.length;

		return 0L;
	}
	
	/**
	* <pre>
	* 描述：將UTF8轉換為SJIS碼頁的估算結果
	* </pre>
	*/
	public static int predict(int p_UTF8Char) {
		// For example, 5 input bytes reserve 12 output bytes.
		return (p_UTF8Char + 1) * 2;
	}
		
	/**
	* <pre>
	* 描述：回傳將UTF8轉換為SJIS碼頁的結果緩衝區
	* </pre>
	*/
	public byte[] getResult() {
		byte[] dest = new byte[m_length];
		
		System.arraycopy(m_result, 0, dest, 0, m_length);
		
		return dest;
	}
}
