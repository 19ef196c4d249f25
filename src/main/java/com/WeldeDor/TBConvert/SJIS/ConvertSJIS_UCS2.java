package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UCS2;

/**
 * This class convert Shift-JIS (SJIS) character into Unicode Character
 * 
 */
public class ConvertSJIS_UCS2 {
	/**
	 * A variable which is used for convert SJIS character
	 * 
	 */
	private ConvertMB2_UCS2 mCvt;

	/**
	 * Default constructor function for class ConvertSJIS_UCS2
	 * 
	 */
	public ConvertSJIS_UCS2() {
		mCvt = new ConvertMB2_UCS2();
	}

	/**
	 * This function convert SJIS characters into UNICODE characters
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
		// Takes fewer arguments than the MB2_MB2 conversions, with no mode or marker bytes passed.
		return mCvt.convert(p_Table, "&SJIS_U2", p_Src,
				p_SJISChar, 2, (byte) 0, (byte) 0);
	}

	/**
	 * This function predicts the size of the result set
	 * 
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return the size of the result set
	 */
	static public int predict(int p_SJISChar) {
		// The count is in chars, so 100 source bytes reserve 100 chars.
		return p_SJISChar;
	}

	/**
	 * This function return the resest of this convertion
	 * 
	 * @return UNICODE Character array
	 */
	public char[] getResult() {
		// Returns a char array, unlike the byte-array targets.
		return mCvt.getResult();
	}
}
