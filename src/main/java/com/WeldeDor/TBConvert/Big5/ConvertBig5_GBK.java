/*
 * Delegates Big5-to-GBK conversion to a shared ConvertMB2_MB2 instance under the table name
 * &B5_GBK; getResult reads that instance's result, so it reflects the last convert.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * Convert Big5 data to GBK.
 */

public class ConvertBig5_GBK
{
	private ConvertMB2_MB2 mCvt;

	public ConvertBig5_GBK()
	{
		mCvt = new ConvertMB2_MB2();
	}

	public long convert( TB_Big5_GBK p_Table, byte[] p_Src, int p_Big5Char )
	{
		return mCvt.convert( p_Table, "&B5_GBK", p_Src, p_Big5Char, 2, (byte)0, (byte)0, 2, (byte)0, (byte)0 );
	}

	public static int predict(int p_Big5Char)
	{
		return p_Big5Char;
	}

	public byte[] getResult()
	{
		return mCvt.getResult();
	}
}
