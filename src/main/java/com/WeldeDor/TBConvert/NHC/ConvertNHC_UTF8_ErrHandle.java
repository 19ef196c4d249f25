/*
 * Decodes NHC bytes into UTF-8 through a TB_NHC_UCS2 table, but repairs malformed two-byte input
 * and keeps going instead of stopping. convert fills m_result and m_length, predict sizes the
 * buffer, and getResult copies out the filled part. A return of 20 means output was produced but
 * the source needed repair: it was shorter than the count, a shift byte followed a lead byte, a
 * pair was all zero, or a pair was cut off at the end.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;

/***
 * ConvertNHC_UTF8_ErrHandle
 * 
 * <p>專注於轉碼過程中，遇到來源內容有錯誤時，儘量不要停下，直到來源結束。
 * 
 *
 */
public class ConvertNHC_UTF8_ErrHandle
{
	private byte[] m_result;
	private int m_length;

	/**
	 * convert(TB_NHC_UCS2 p_Table, byte[] p_Src, int p_NHCChar)
	 * @param p_Table
	 * @param p_Src
	 * @param p_NHCChar
	 * @return 不發生錯誤:0<p>不發生錯誤，但輸入的來源內容有錯誤:20<p>5:傳入的表格內容是null<p>3:傳入的字型表格不適用<p>8:傳入的長度需大於零
	 */
	public long convert(TB_NHC_UCS2 p_Table, byte[] p_Src, int p_NHCChar)
	{
		long t_ret = 6;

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
		int i=0,j=0, t_index = 0;
		char t_src = 0, t_ucs2;
		boolean t_ErrRecoverd = false;
		
		// An overlong count is clamped and flagged as repaired; an empty source still returns 8.
		if (p_NHCChar > p_Src.length)
		{
			//來源內容比指定長度短
			p_NHCChar = p_Src.length;
			t_ErrRecoverd = true;
			if (p_NHCChar <= 0)
			{
				return 8;
			}
		}
		
		m_result = new byte[predict(p_NHCChar)];
		m_length = 0;

		while (i < p_NHCChar)
		{
			// j advances in step with i on every path, so both index the same byte.
			t_src = (char) (p_Src[j] & 0xff);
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
				m_result[m_length] = 0;
				if (t_dbcs == false)
				{
					m_result[m_length] = p_Table.m_table[t_src * 2 + 1];
					++m_length;
				}
				else
				{
					// A lead byte in the last position is replaced by a space (32), and the call
					// returns 20 at once.
					if( i > p_NHCChar-2 )
					{
						//來源錯誤，取代後跳出結束
						m_result[m_length] = 32;
						++m_length;
						++i;
						return 20;
					}
					
					t_src = (char) (p_Src[i + 1] & 0xff);
					// For a shift-out right after a lead byte, the lead becomes a space; the 0x0F
					// is then handled on the next pass and leaves two-byte mode.
					if( t_src == 0x0F )
					{
						//錯誤取代，繼續運作
						m_result[m_length] = 32;
						++m_length;
						t_ErrRecoverd = true;
					}
					else if( t_src == 0x0E )
					{
						//DBCS後面緊接著是另一個SHIFT_IN
						if( i > p_NHCChar-3 )
						{
							//來源錯誤，取代後跳出結束
							m_result[m_length] = 32;
							++m_length;
							i+=2;
							return 20;
						}
						
						//跳過一個字，再進行下一個字的轉碼
						t_index = ST_TB_Header.byte2int(p_Src[i + 2], p_Src[i]);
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
						i+=2;
						j+=2;
						t_ErrRecoverd = true;
					}
					else
					{
						t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
						// A 0x00 0x00 pair is looked up at index 64 instead, and the result is
						// marked as repaired.
						if( p_Src[i] == 0 && p_Src[i+1] == 0 )
						{
							t_ErrRecoverd = true;
							t_index = 64;
						}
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
						++j;
					}
				}
			}
			
			// This step is shared by every path; the pair paths have already moved past their
			// extra bytes.
			++i;
			++j;
		}
		
		if( t_ErrRecoverd )
		{
			//來源內容有錯誤
			t_ret = 20;
		}
		else
		{
			t_ret = 0;
		}
		
		return t_ret;
	}// convert()
	
	/**
	*預測目標結果的最大長度<BR>
	*@return 目標結果的最大長度<p>
	*/
	public static int predict(int p_NHCChar)
	{
		return (p_NHCChar+1)*3/2;		
	}

	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
