package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UTF16;

/**
 * This class convert Shift-JIS (SJIS) character into UTF16 Character
 * 
 */
public class ConvertSJIS_UTF16 {

	/**
	 * A variable which is used for convert SJIS character
	 * 
	 */
	private ConvertMB2_UTF16 mCvt;

	/**
	 * Default constructor function for class ConvertSJIS_UTF16
	 * 
	 */
	public ConvertSJIS_UTF16() {
		mCvt = new ConvertMB2_UTF16();
	}

	/**
	 * This function convert Shift-JIS characters into UTF16 characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_UTF16 table which is used for convert
	 * @param p_Src
	 *            Source Shift-JIS Character array
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 */
	public long convert(TB_SJIS_UTF16 p_Table, byte[] p_Src, int p_SJISChar) {
		// Takes fewer arguments than the MB2_MB2 conversions, with no mode or marker bytes passed.
		return mCvt.convert(p_Table, "&SJIS_U4", p_Src,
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
	 * @return 2 bytes Character array
	 */
	public char[] getResult() {
		// Returns a char array holding the output of the last convert call.
		return mCvt.getResult();
	}
}
