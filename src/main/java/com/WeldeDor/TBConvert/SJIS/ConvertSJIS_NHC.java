package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * This class convert Shift-JIS(SJIS) character into NHC Character
 * 
 */
public class ConvertSJIS_NHC {
	/**
	 * A variable which is used for convert SJIS character
	 * 
	 */
	private ConvertMB2_MB2 mCvt;

	/**
	 * Default constructor function for class ConvertSJIS_NHC
	 * 
	 */
	public ConvertSJIS_NHC() {
		mCvt = new ConvertMB2_MB2();
	}

	/**
	 * This function convert SJIS characters into NHC characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_NHC table which is used for convert
	 * @param p_Src
	 *            Source SJIS Character array
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 */
	public long convert(TB_SJIS_NHC p_Table, byte[] p_Src, int p_SJISChar) {
		// Bytes 14 and 15 here are the same values that FileConvertNHC_UTF8 reads as double-byte
		// mode on and off.
		return mCvt.convert(p_Table, "&SJIS_NHC", p_Src,
				p_SJISChar, 2, (byte) 0, (byte) 0, 1,
				(byte) 14, (byte) 15);

	}

	/**
	 * This function predicts the size of the result set
	 * 
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return the size of the result set
	 */
	static public int predict(int p_SJISChar) {
		// Reserves two bytes per input byte, so 10 reserves 20.
		return p_SJISChar * 2;
	}

	/**
	 * This function return the resest of this convertion
	 * 
	 * @return NHC Character array
	 */
	public byte[] getResult() {
		// Holds the output of the last convert call on this instance.
		return mCvt.getResult();
	}
}
