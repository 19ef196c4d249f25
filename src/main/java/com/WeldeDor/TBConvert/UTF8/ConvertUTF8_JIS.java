package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.Big5.ConvertBig5_JIS;
import com.WeldeDor.TBConvert.Big5.TB_Big5_JIS;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Big5;

/**
* @description <pre>
* 描述：UTF8 轉換為JIS碼頁的類別
* </pre>
*/
public class ConvertUTF8_JIS {
	/**
	* <pre>
	* 描述：轉換為JIS碼頁的結果緩衝區
	* </pre>
	*/
	private byte[] m_result;
	
	/**
	* <pre>
	* 描述：轉換為JIS碼頁的結果緩衝區長度
	* </pre>
	*/
	private int m_length;

	/**
	* <pre>
	* 描述：UTF8 轉換為JIS碼頁的方法
	* </pre>
	*/
	public long convert(TB_UCS2_Big5 p_Ucs2Big5Tbl, TB_Big5_JIS p_Big5JisTbl, byte[] p_Src) {
		//1.Convert UTF8 to Big5 
		ConvertUTF8_Big5 t_Utf8Big5ct = new ConvertUTF8_Big5();
		// Passing false keeps shift bytes out of the Big5 data handed to the JIS step. The whole
		// of p_Src is converted.
		long t_rtn = t_Utf8Big5ct.convert(p_Ucs2Big5Tbl, p_Src, p_Src.length, false);
		if (t_rtn != 0L)
			return t_rtn;
		byte[] t_Big5Data = t_Utf8Big5ct.getResult();
		
		//2.Convert Big5 to JIS
		ConvertBig5_JIS t_Big5Jisct = new ConvertBig5_JIS();
		t_rtn = t_Big5Jisct.convert(p_Big5JisTbl, t_Big5Data);
		if (t_rtn != 0L)
			return t_rtn;
		m_result = t_Big5Jisct.getResult();	
		m_length = m_result.length;

		return t_rtn;
	}
		
	/**
	* <pre>
	* 描述：回傳將UTF8轉換為JIS碼頁的結果緩衝區
	* </pre>
	*/
	public byte[] getResult() {
		// Returns the internal array itself. It stays null until a convert succeeds.
		return m_result;
	}

}
