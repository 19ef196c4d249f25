/*
 * Converts BUR bytes with a GBK table by passing the table, its expected name and the '+' and ','
 * shift markers to a ConvertMB2_MB2.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

public class ConvertBUR_GBK
{
	private ConvertMB2_MB2 mCvt;


	public ConvertBUR_GBK()
	{
		super();

		mCvt = new ConvertMB2_MB2();
	}


    /*
       BUR string: Shift-out  = '+', Shift-in  = ','
    */
	public long convert(TB_BUR_GBK p_Table, byte[] p_Src,
			int p_BURChar)
	{
                return mCvt.convert(p_Table, "&BUR_GBK", p_Src, p_BURChar,
			         1, (byte)'+', (byte)',', 2, (byte)0x00, (byte)0x00);
	}


	static public int predict(int p_BURChar)
	{
		return p_BURChar;
	}


	/**
	 * Reads the shared converter, so it reflects the latest convert call.
	 */
	public byte[] getResult()
	{
		return mCvt.getResult();
	}

}
