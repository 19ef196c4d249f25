package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_CNS;

/**
 * This class convert Shift-JIS(SJIS) character into CNS Character
 * 
 */
public class ConvertSJIS_CNS {
	/**
	 * A variable which is used for convert SJIS character
	 * 
	 */
	private ConvertMB2_CNS mCvt;

	/**
	 * Default constructor function for class ConvertSJIS_CNS
	 * 
	 */
	public ConvertSJIS_CNS() {
		mCvt = new ConvertMB2_CNS();
	}

	/**
	 * This function convert SJIS characters into CNS characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_CNS table which is used for convert
	 * @param p_Src
	 *            Source SJIS Character array
	 * @param p_SJISChar
	 *            the length of the source array
	 * @param p_CNSVersion
	 *            the version of the result with CNS standard
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 */
	public long convert(TB_SJIS_CNS p_Table, byte[] p_Src, int p_SJISChar,
			int p_CNSVersion) {
		// Unlike the MB2 targets, the last argument is the caller's p_CNSVersion rather than fixed
		// bytes.
		return mCvt.convert(p_Table, "&SJIS_CNS", p_Src,
				p_SJISChar, 2, (byte) 0, (byte) 0,
				p_CNSVersion);
	}

	/**
	 * This function predicts the size of the result set
	 * 
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return the size of the result set
	 */
	static public int predict(int p_SJISChar) {
		// Reserves eight bytes per input byte, so 100 reserves 800. p_SJISChar must stay below
		// 268435456 for the int result to stay positive.
		return p_SJISChar * 8;
	}

	/**
	 * This function return the resest of this convertion
	 * 
	 * @return CNS Character array
	 */
	public byte[] getResult() {
		// Holds the output of the last convert call on this instance.
		return mCvt.getResult();
	}
}
