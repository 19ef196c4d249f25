package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UTF16;

public class ConvertDOS_UTF16 
{
	/**
	 * 轉換工作交由 ConvertMB2_UTF16 處理
	 */
	private ConvertMB2_UTF16 mCvt = new ConvertMB2_UTF16();
	/**
	 * Delegates to ConvertMB2_UTF16 with table name &DOS_U4 and marker bytes 0x04 and 0x07.
	 */
	public long convert(TB_DOS_UTF16 p_Table, byte[] p_Src, int p_DOSChar)
    {
	    return mCvt.convert(p_Table, "&DOS_U4", p_Src, p_DOSChar, 1, (byte)0x04, (byte)0x07);
   }
	
    /**
     * Reserves one char per input byte.
     */
    public static int predict(int p_DOSChar)
    {
        return p_DOSChar;
    }
    
    public char[] getResult()
    {
    	return mCvt.getResult();
    }
	
}
