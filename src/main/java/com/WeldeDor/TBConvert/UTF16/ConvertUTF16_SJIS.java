/*
 * Delegates in-memory conversion to one owned ConvertUTF16_MB2, passing the tag "&U4_SJIS" and the
 * fixed arguments 2, 0, 0; getResult reads that same instance, so call convert first.
 */
package com.WeldeDor.TBConvert.UTF16;

import com.WeldeDor.TBConvert.Common.ConvertUTF16_MB2;

public class ConvertUTF16_SJIS
{
	private ConvertUTF16_MB2 mCvt = new ConvertUTF16_MB2();
	
	public long convert(TB_UTF16_SJIS p_Table, char[] p_Src, int p_UTF16Char)
	{
		return mCvt.convert(p_Table, "&U4_SJIS", 
					p_Src, 
					p_UTF16Char,
					2, (byte)0, (byte)0);
	}
	// 4倍に設定
	public static int predict(int p_UTF16Char)
	{
		// For 10 UTF-16 chars this returns 40.
		return p_UTF16Char * 4;
	}
	
	public byte[] getResult()
	{
		return mCvt.getResult();
	}
}
