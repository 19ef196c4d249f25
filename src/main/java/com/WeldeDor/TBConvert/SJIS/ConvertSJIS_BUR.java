package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * This class convert Shift-JIS (SJIS) character into Big5 Unicode Rapper (BUR)
 * which is the part of Unicode in Big5 code space
 * 
 */
public class ConvertSJIS_BUR {
	/**
	 * A variable which is used for convert SJIS character
	 * 
	 */
	private ConvertMB2_MB2 mCvt;

	/**
	 * Default constructor function for class ConvertSJIS_BUR
	 * 
	 */
	public ConvertSJIS_BUR() {
		mCvt = new ConvertMB2_MB2();
	}

	/**
	 * This function convert SJIS characters into BUR characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_BUR table which is used for convert
	 * @param p_Src
	 *            Source SJIS Character array
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 */
	public long convert(TB_SJIS_BUR p_Table, byte[] p_Src, int p_SJISChar) {
		// The trailing arguments 1, 0x2b and 0x2c match the 1, 43 and 44 in FileConvertSJIS_BUR,
		// so array and file conversion agree.
		return mCvt.convert(p_Table, "&SJIS_BUR", p_Src,
				p_SJISChar, 2, (byte) 0, (byte) 0, 1,
				(byte) 0x2b, (byte) 0x2c);
	}

	/**
	 * This function predicts the size of the result set
	 * 
	 * @param p_SJISChar
	 *            the length of the source array
	 * @return the size of the result set
	 */
	static public int predict(int p_SJISChar) {
		// Reserves two output bytes per input byte, so 100 source bytes reserve 200.
		return p_SJISChar * 2;
	}

	/**
	 * This function return the resest of this convertion
	 * 
	 * @return BUR Character array
	 */
	public byte[] getResult() {
		// Holds the output of the last convert call on this instance.
		return mCvt.getResult();
	}
}
