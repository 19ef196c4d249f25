/*
 * Converts BUR bytes with an SJIS table by handing the table, the name it must carry and the '+'
 * and ',' shift markers to one ConvertMB2_MB2.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

public class ConvertBUR_SJIS
{
	private ConvertMB2_MB2 mCvt;

	public ConvertBUR_SJIS()
	{
		super();
		mCvt = new ConvertMB2_MB2();
	}
	
    public long convert(TB_BUR_SJIS p_Table, byte[] p_Src,
			int p_BURChar)
	{
                return mCvt.convert(p_Table, "&BUR_SJIS", p_Src, p_BURChar, 
			         1, (byte)'+', (byte)',', 2, (byte)0x00, (byte)0x00);
	}


	/**
	 * The size estimate is the input length unchanged.
	 */
	static public int predict(int p_BURChar)
	{
		return p_BURChar;
	}


	public byte[] getResult()
	{
		return mCvt.getResult();
	}

}
