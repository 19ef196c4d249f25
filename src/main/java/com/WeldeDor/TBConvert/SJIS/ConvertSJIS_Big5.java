package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * This class convert Shift-JIS(SJIS) character into Big5 Character
 * 
 */
public class ConvertSJIS_Big5 {

	/**
	 * A variable which is used for convert SJIS character
	 * 
	 */
	private ConvertMB2_MB2 mCvt;

	/**
	 * Default constructor function for class ConvertSJIS_Big5
	 * 
	 */
	public ConvertSJIS_Big5() {
		mCvt = new ConvertMB2_MB2();
	}

	/**
	 * This function convert SJIS characters into Big5 characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_Big5 table which is used for convert
	 * @param p_Src
	 *            Source SJIS Character array
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 */
	public long convert(TB_SJIS_Big5 p_Table, byte[] p_Src, int p_SJISChar) {
		// Passes 2 with zero bytes where ConvertSJIS_BUR passes 1 with a byte pair.
		// FileConvertSJIS_Big5 passes the same values.
		return mCvt.convert(p_Table, "&SJIS_B5", p_Src,
				p_SJISChar, 2, (byte) 0, (byte) 0, 2,
				(byte) 0x0, (byte) 0x0);
	}

	/**
	 * This function predicts the size of the result set
	 * 
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return the size of the result set
	 */
	static public int predict(int p_SJISChar) {
		// The reserved output equals the input length, so 100 source bytes reserve 100.
		return p_SJISChar;
	}

	/**
	 * This function return the resest of this convertion
	 * 
	 * @return Big5 Character array
	 */
	public byte[] getResult() {
		// Holds the output of the last convert call on this instance.
		return mCvt.getResult();
	}
}
