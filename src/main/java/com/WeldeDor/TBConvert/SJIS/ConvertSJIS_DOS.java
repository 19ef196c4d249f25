package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * This class convert Shift-JIS(SJIS) character into DOS Private Character
 * 
 */
public class ConvertSJIS_DOS {
	/**
	 * A variable which is used for convert SJIS character
	 * 
	 */
	private ConvertMB2_MB2 mCvt;

	/**
	 * Default constructor function for class ConvertSJIS_DOS
	 * 
	 */
	public ConvertSJIS_DOS() {
		mCvt = new ConvertMB2_MB2();
	}

	/**
	 * This function convert SJIS characters into DOS characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_DOS table which is used for convert
	 * @param p_Src
	 *            Source SJIS Character array
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 */
	public long convert(TB_SJIS_DOS p_Table, byte[] p_Src, int p_SJISChar) {
		// The fixed trailing arguments are 1, 4 and 7. This is the same shape as the BUR and NHC
		// conversions, differing only in the byte pair.
		return mCvt.convert(p_Table, "&SJIS_DOS", p_Src,
				p_SJISChar, 2, (byte) 0, (byte) 0, 1,
				(byte) 4, (byte) 7);
	}

	/**
	 * This function predicts the size of the result set
	 * 
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return the size of the result set
	 */
	static public int predict(int p_SJISChar) {
		// Reserves two bytes per input byte, so 50 reserves 100.
		return p_SJISChar * 2;
	}

	/**
	 * This function return the resest of this convertion
	 * 
	 * @return DOS Character array
	 */
	public byte[] getResult() {
		// Holds the output of the last convert call on this instance.
		return mCvt.getResult();
	}
}
