package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.Common.ConvertCNS_MB2;

public class ConvertCNS_SJIS
{
	private ConvertCNS_MB2 mCvt=new ConvertCNS_MB2();
	
	/**
	 * CNS to SJIS Conversion Routine
	 * @param p_Table: CNS to SJIS table
	 * @param p_Src: CNS data
	 * @param p_CNSChar: CNS data length(byte)
	 * @param p_CNSVersion: CNS version
	 * @return error code
	 */
	public long convert(TB_CNS_SJIS p_Table, byte[] p_Src, int p_CNSChar, int p_CNSVersion)
	{
		return mCvt.convert(p_Table,"&CNS_SJIS", p_Src, p_CNSChar, p_CNSVersion, 2, (byte)0, (byte)0, null);
	}
	
	public static int predict(int p_CNSChar)
	{
		return p_CNSChar*3;
	}
	
	public byte[] getResult()
	{
		return mCvt.getResult();
	}
}
