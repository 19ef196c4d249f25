/*
 * Converts DOS bytes to Shift JIS by passing the table, the name "&DOS_SJIS", the source, its
 * count and the marker bytes 0x04 and 0x07 to one ConvertMB2_MB2 instance, whose stored result
 * getResult returns.
 */
package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

public class ConvertDOS_SJIS 
{
	/**
	 * 轉換工作交由 ConvertMB2_MB2 處理
	 */
	private ConvertMB2_MB2 mCvt = new ConvertMB2_MB2();
	public long convert(TB_DOS_SJIS p_Table, byte[] p_Src, int p_DOSChar)
    {
	    return mCvt.convert(p_Table, "&DOS_SJIS", p_Src, p_DOSChar, 1, (byte)0x04, (byte)0x07, 2, (byte)0x00, (byte)0x00);
   }
	
    public static int predict(int p_DOSChar)
    {
        return p_DOSChar*2;
    }
    
    public byte[] getResult()
    {
    	return mCvt.getResult();
    }
}
