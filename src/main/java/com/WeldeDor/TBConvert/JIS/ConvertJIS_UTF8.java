package com.WeldeDor.TBConvert.JIS;

import com.WeldeDor.TBConvert.Big5.ConvertBig5_UTF8;
import com.WeldeDor.TBConvert.Big5.TB_Big5_UCS2;

/**
 * This class implements JIS to UTF-8 conversion in Java.<br>
 */
public class ConvertJIS_UTF8
{

	public long convert(TB_JIS_Big5 p_JisBig5Tbl, TB_Big5_UCS2 p_Big5Ucs2Tbl, byte[] p_Src)
	{
		// Step 1: Convert JIS to Big5
		ConvertJIS_Big5 t_JisBig5ct = new ConvertJIS_Big5();
		// The shift bytes are turned off, so only mapped Big5 bytes reach the second step.
		long t_rtn = t_JisBig5ct.convert(p_JisBig5Tbl, p_Src, false);
		// A nonzero code from either step is returned unchanged, and m_result keeps its earlier
		// value.
		if (t_rtn != 0L)
		{
			return t_rtn;
		}

		// Step 2: Convert Big5 to UTF8
		byte t_Big5Data[] = t_JisBig5ct.getResult();
		ConvertBig5_UTF8 t_Big5Utf8ct = new ConvertBig5_UTF8();
		t_rtn = t_Big5Utf8ct.convert(p_Big5Ucs2Tbl, t_Big5Data, t_Big5Data.length);
		if (t_rtn != 0L)
		{
			return t_rtn;
		} else
		{
			m_result = t_Big5Utf8ct.getResult();
			m_length = m_result.length;
		}

		return t_rtn;
	}

	public byte[] getResult()
	{
		return m_result;
	}

	private byte m_result[];
	private int m_length;
}
