/*
 * Turns a UTF-16 char array into a char array stored for getResult, dropping a leading byte-order
 * mark, and returns 0 on success or a numeric error code.
 */
package com.WeldeDor.TBConvert.UTF16;

import java.io.UnsupportedEncodingException;

public class ConvertUTF16_UCS2
{
	/**
	 * Stays null until a convert succeeds, and keeps the previous result when a later call fails.
	 */
	private char[] m_result;

	public long convert(char[] p_Src, short p_ByteOrder)
	{
		if(p_Src == null)
		{
			return 8;		// arg not enough
		}
		
		try
		{
			int t_src_idx = 0;
			
			// BOMチェック
			if ((p_Src.length > 1) && ((p_Src[0] == 0xfffe) || (p_Src[0] == 0xfeff)))
			{
				// A one-element array is kept whole even if that char is a mark, because the
				// length must exceed 1.
				t_src_idx = 1;
			}
			
			String t_str = new String(p_Src, t_src_idx, p_Src.length - t_src_idx);
			
			// 変換した結果を返す
			String t_charset = (p_ByteOrder == 0 ? "UnicodeBigUnmarked" : "UnicodeLittleUnmarked");
			// Byte order 0 selects big-endian and any other value little-endian; the bytes are
			// decoded back with the same charset.
			byte[] t_buf = t_str.getBytes(t_charset);
			if(t_buf == null)
			{
				return 100;		// system err ??
			}
			t_str = new String(t_buf, t_charset);
			m_result = t_str.toCharArray();
		}
		catch (UnsupportedEncodingException ex1)
		{
			return 6;		// UnsupportedEncodingException (change other CS)
		}

		return 0;
	}
	
	public char[] getResult()
	{
		return m_result;
	}
}
