/*
 * Delegates in-memory conversion to one owned ConvertUTF16_MB2, passing the tag "&U4_NHC" and the
 * fixed arguments 1, 0x0e, 0x0f; getResult reads that same instance, so call convert first.
 */
package com.WeldeDor.TBConvert.UTF16;

import com.WeldeDor.TBConvert.Common.ConvertUTF16_MB2;

public class ConvertUTF16_NHC
{
	private ConvertUTF16_MB2 mCvt = new ConvertUTF16_MB2();
	
	public long convert(TB_UTF16_NHC p_Table, char[] p_Src, int p_UTF16Char)
	{
		return mCvt.convert(p_Table, "&U4_NHC", 
					p_Src, 
					p_UTF16Char,
					1, (byte)0x0e, (byte)0x0f);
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
