package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.UCS2.ConvertUCS2_UTF8;

/**
 * This class convert Shift-JIS (SJIS) character into UTF8 Character
 * 
 */
public class ConvertSJIS_UTF8 {
	/**
	 * The result of the conversion
	 * 
	 */
	private byte m_result[];

	/**
	 * The size of the result set
	 * 
	 */
	private int m_length;

	/**
	 * Default constructor function for class ConvertSJIS_UTF8
	 * 
	 */
	public ConvertSJIS_UTF8() {
	}

	/**
	 * This function convert SJIS characters into UTF8 characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_UCS2 table which is used for convert
	 * @param p_Src
	 *            Source SJIS Character array
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 */
	public long convert(TB_SJIS_UCS2 p_Table, byte[] p_Src, int p_SJISChar) {
		long tRet = 6L;
		// Fresh converters are made for each call, so nothing carries over from an earlier call.
		ConvertSJIS_UCS2 tCvtSJIS_UCS2 = new ConvertSJIS_UCS2();
		ConvertUCS2_UTF8 tCvtUCS2_UTF8 = new ConvertUCS2_UTF8();
		char[] tBufUCS2 = null;

		// A null table or source returns 5. A failure in either stage returns that stage's code
		// unchanged.
		if ((p_Table != null) && (p_Src != null)) {
			tRet = tCvtSJIS_UCS2.convert(p_Table, p_Src, p_SJISChar);
			if (tRet != 0L)
				return tRet;
			tBufUCS2 = tCvtSJIS_UCS2.getResult();
			tRet = tCvtUCS2_UTF8.convert(tBufUCS2);
			if (tRet != 0L)
				return tRet;
			// m_result changes only on success, so a failed call leaves the previous result in
			// place.
			m_result = tCvtUCS2_UTF8.getResult();
			m_length = m_result.length;
			return 0L;
		}
		return 5L;
	}

	/**
	 * This function predicts the size of the result set
	 * 
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return the size of the result set
	 */
	static public int predict(int p_SJISChar) {
		// For example, 100 source bytes give ((100+1)*3)/2 = 151.
		return ((p_SJISChar + 1) * 3) / 2;
	}

	/**
	 * This function return the resest of this convertion
	 * 
	 * @return UTF8 Character array
	 */
	public byte[] getResult() {
		// Call this only after a convert that returned 0, since before that m_result is null. Each
		// call returns a new copy.
		byte dest[] = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
