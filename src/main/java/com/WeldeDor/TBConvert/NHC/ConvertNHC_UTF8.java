/*
 * Decodes NHC bytes, where 0x0E and 0x0F switch between one-byte and two-byte mode, into UTF-8
 * through a TB_NHC_UCS2 lookup table. convert and convert_autofix check their input, size m_result
 * with predict, and fill it while counting bytes in m_length. getResult then copies out just those
 * bytes. The two methods differ in how they handle a cut-off pair and an overlong count, and only
 * convert swaps in a customized table. Each call overwrites the instance's previous output.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertNHC_UTF8
{
	private byte[] m_result;
	private int m_length;

	/**
	 * convert(TB_NHC_UCS2 p_Table, byte[] p_Src, int p_NHCChar)
	 * @param p_Table
	 * @param p_Src
	 * @param p_NHCChar
	 * @return 不發生錯誤:0<p>5:傳入的表格內容是null<p>3:傳入的字型表格不適用<p>8:傳入的長度需大於零<p>9:來源內容意外結束
	 */
	public long convert(TB_NHC_UCS2 p_Table, byte[] p_Src, int p_NHCChar)
	{
		long t_ret = 6;

		// Checked before the null checks, so an overlong count returns 9 even when the table is
		// null.
		if (p_Src != null && p_NHCChar > p_Src.length)
		{
			return 9;
		}

		
		// Customization replaces the caller's table before that table is checked for null.
		if (TBConvertTCB.isCustomize())
		{
			p_Table = (TB_NHC_UCS2) TBConvertTCB.getTable("TB_NHC_UCS2.BIN");
		}
		
		if (p_Table == null || p_Src == null)
		{
			return 5;
		}
		if (p_NHCChar <= 0)
		{
			return 8;
		}
		if (!p_Table.m_header.CheckTableName("&NHC_U2"))
		{
			return 3;
		}
		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0;
		int i, t_index = 0;
		char t_src = 0, t_ucs2;

		// Returns above this point leave the previous call's m_result and m_length untouched.
		m_result = new byte[predict(p_NHCChar)];
		m_length = 0;

		for (i = 0; i < p_NHCChar; ++i)
		{
			t_src = (char) (p_Src[i] & 0xff);
			if (t_src == 0x0E)
			{
				t_dbcs = true;
			}
			else if (t_src == 0x0F)
			{
				t_dbcs = false;
			}
			else
			{
				if (t_dbcs == false)
				{
					// One-byte codes emit only the second byte of their two-byte table entry.
					m_result[m_length] = p_Table.m_table[t_src * 2 + 1];
					++m_length;
				}
				else
				{
					// A lead byte with no partner returns 9, and the partial output stays in
					// m_result.
					if (i+1 >= p_NHCChar)
					{
						return 9;
					}
					// A lone byte just before a shift-out is looked up as a one-byte code; the
					// 0x0F itself is handled on the next pass and leaves two-byte mode.
					if( (char) (p_Src[i + 1] & 0xff) == 0x0F )
					{
						m_result[m_length] = p_Table.m_table[t_src * 2 + 1];
						++m_length;						
					}
					else
					{
						// The two source bytes form the table index, and the entry's two bytes
						// form the UCS-2 value.
						t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
						t_char1 = p_Table.m_table[t_index * 2];
						t_char2 = p_Table.m_table[t_index * 2 + 1];
						t_ucs2 = (char) ST_TB_Header.byte2int(t_char2, t_char1);
						// Code points below 0x0080 take one UTF-8 byte, below 0x0800 two, e.g.
						// 0x00E9 gives 0xC3 0xA9. Larger ones take three, e.g. 0x4E2D gives 0xE4
						// 0xB8 0xAD.
						if (t_ucs2 < 0x0080)
						{
							m_result[m_length] = t_char2;
							++m_length;
						}
						else if (t_ucs2 < 0x0800)
						{
							m_result[m_length] = (byte) (0xC0 | t_ucs2 >> 6);
							++m_length;
							m_result[m_length] = (byte) (0x80 | t_ucs2 & 0x3F);
							++m_length;
						}
						else
						{
							m_result[m_length] = (byte) (0xE0 | (t_ucs2 >> 12));
							++m_length;
							m_result[m_length] = (byte) (0x80 | (t_ucs2 >> 6) & 0x3F);
							++m_length;
							m_result[m_length] = (byte) (0x80 | t_ucs2 & 0x3F);
							++m_length;
						}
						++i;
					}
				}
			}
		}
		t_ret = 0;

		return t_ret;
	}// convert()
	
	/**
	 * convert_autofix()<p>
	 * 轉碼程式，遇到來源內容意外結束時，會當作轉碼結束，直接輸出已轉完的內容
	 * @param p_Table
	 * @param p_Src
	 * @param p_NHCChar
	 * @return 不發生錯誤:0<p>5:傳入的表格內容是null<p>3:傳入的字型表格不適用<p>8:傳入的長度需大於零
	 */
	public long convert_autofix(TB_NHC_UCS2 p_Table, byte[] p_Src, int p_NHCChar)
	{
		long t_ret = 6;

		// Unlike convert, an overlong count is clamped to the source length, and the caller's
		// table is used as given.
		if (p_Src != null && p_NHCChar > p_Src.length)
		{
			p_NHCChar = p_Src.length;
		}

		if (p_Table == null || p_Src == null)
		{
			return 5;
		}
		if (p_NHCChar <= 0)
		{
			return 8;
		}
		if (!p_Table.m_header.CheckTableName("&NHC_U2"))
		{
			return 3;
		}
		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0;
		int i, t_index = 0;
		char t_src = 0, t_ucs2;

		m_result = new byte[predict(p_NHCChar)];
		m_length = 0;

		for (i = 0; i < p_NHCChar; ++i)
		{
			t_src = (char) (p_Src[i] & 0xff);
			if (t_src == 0x0E)
			{
				t_dbcs = true;
			}
			else if (t_src == 0x0F)
			{
				t_dbcs = false;
			}
			else
			{
				if (t_dbcs == false)
				{
					m_result[m_length] = p_Table.m_table[t_src * 2 + 1];
					++m_length;
				}
				else
				{
					// A trailing lead byte is dropped, and the call still returns 0 with
					// everything before it.
					if (i+1 >= p_NHCChar)
					{
						break;
					}
					if( (char) (p_Src[i + 1] & 0xff) == 0x0F )
					{
						m_result[m_length] = p_Table.m_table[t_src * 2 + 1];
						++m_length;
					}
					else
					{
						t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
						t_char1 = p_Table.m_table[t_index * 2];
						t_char2 = p_Table.m_table[t_index * 2 + 1];
						t_ucs2 = (char) ST_TB_Header.byte2int(t_char2, t_char1);
						if (t_ucs2 < 0x0080)
						{
							m_result[m_length] = t_char2;
							++m_length;
						}
						else if (t_ucs2 < 0x0800)
						{
							m_result[m_length] = (byte) (0xC0 | t_ucs2 >> 6);
							++m_length;
							m_result[m_length] = (byte) (0x80 | t_ucs2 & 0x3F);
							++m_length;
						}
						else
						{
							m_result[m_length] = (byte) (0xE0 | (t_ucs2 >> 12));
							++m_length;
							m_result[m_length] = (byte) (0x80 | (t_ucs2 >> 6) & 0x3F);
							++m_length;
							m_result[m_length] = (byte) (0x80 | t_ucs2 & 0x3F);
							++m_length;
						}
						++i;
					}
				}
			}
		}
		t_ret = 0;

		return t_ret;
	}	
	
	/**
	*預測目標結果的最大長度<BR>
	*@return 目標結果的最大長度<p>
	*/
	public static int predict(int p_NHCChar)
	{
		// A pair yields at most three UTF-8 bytes and any other byte at most one, so 1.5 bytes per
		// input byte bounds the output; 4 input bytes give (4+1)*3/2 = 7.
		return (p_NHCChar+1)*3/2;
	}

	public byte[] getResult()
	{
		// m_result stays null until a convert call passes its input checks; after a later early
		// error return, the earlier output comes back here.
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
