package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertBUR_NHC
{
	private byte[] m_result;
	private int m_length;

	/**
	 * @param p_Table Table
	 * @param p_Src BUR string
	 * @param p_BURChar length of multibyte data in BUR
	 * @return long
	 */
	public long convert(TB_BUR_NHC p_Table, byte[] p_Src, int p_BURChar)
	{
		long t_ret = 0x06L;
		if(p_Table == null || p_Src == null) return 0x05L;
		if(p_BURChar <= 0) return 0x08L; // not a valid input string
		if(!p_Table.m_header.CheckTableName("&BUR_NHC")) return 0x03L; // wrong table

		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		int t_index = 0;
		char t_src = 0;
		

		// One output byte per input byte, plus one for the 0x0F that closes a run left open.
		m_result = new byte[predict(p_BURChar) + 1]; //ok
		m_length = 0;

		for(int i=0; i < p_BURChar; i++)
		{
			t_src = (char)(p_Src[i] & 0xff);
			if (t_src == 0x2b) // '+'
			{
				if (!t_dbcs)
				{
					// 0x0E is written on entering double-byte mode and 0x0F on leaving it, only
					// when the mode actually changes.
					m_result[m_length] = 0x0E;
					m_length++;
					t_dbcs = true;
				}
			}
			else if (t_src == 0x2c) // ','
			{
				if (t_dbcs)
				{
					m_result[m_length] = 0x0F;
					m_length++;
					t_dbcs = false;
				}
			}
			else
			{
				if (!t_dbcs)
				{
					t_char1 = p_Table.m_table[t_src * 2];
					t_char2 = p_Table.m_table[t_src * 2 + 1];
					m_result[m_length] = t_char2;
					m_length++;
				}
				else
				{
					// The second byte of a pair has to lie within p_BURChar.
					if(i+1 >= p_BURChar) return 0x09L; //Unexpected source end
					
					t_index = ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
					i++;

					t_char1 = p_Table.m_table[t_index * 2];
					t_char2 = p_Table.m_table[t_index * 2 + 1];
					m_result[m_length] = t_char1;
					m_length++;
					m_result[m_length] = t_char2;
					m_length++;
				}
			} // end if DBCS

		} // end for 每個 byte

		t_ret = 0x00L;

		// Unlike ConvertBUR_DOS, an open double-byte run is closed with 0x0F before returning.
		if(t_dbcs) // in Shift-Out state
		{
			m_result[m_length] = 0x0F;
			m_length++;
		}
		return t_ret;
	}

	/**
	 * @param p_BURChar  BUR string length
	 * @return int
	 */
	static public int predict(int p_BURChar)
	{
		return (p_BURChar);
	}
	/**
	 * @return byte[] 最後真的只要 m_length 個 bytes, 不必最開始給的輸出那麼多個 m_result 之 bytes
	 */

	public byte[] getResult(){

		byte[] dest = new byte[m_length];
		System.arraycopy(m_result,0,dest,0,m_length);

		return dest;
	}

}
