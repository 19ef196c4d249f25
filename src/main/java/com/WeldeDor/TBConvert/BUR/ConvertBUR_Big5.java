package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertBUR_Big5
{

	/** Constructor */
	public ConvertBUR_Big5() {
		super();
	}

	
	private byte[] m_result;
	private int m_length;
	/**
	 * Default shift-in and shift-out bytes; setShiftIn_ShiftOut replaces them for later convert
	 * calls.
	 */
	private byte m_shift_in = 0x04;
	private byte m_shift_out = 0x07;

	public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
	{
		m_shift_in = p_shift_in;
		m_shift_out = p_shift_out;
	}

	/**
	 * @param p_Table Table
	 * @param p_Src BUR string
	 * @param p_BURChar length of multibyte data in BUR
	 * @param p_WantShiftInOut false for no Shift In/Out conversion
	 * @return long
	 */
	public long convert(TB_BUR_Big5 p_Table, byte[] p_Src, int p_BURChar, boolean p_WantShiftInOut)
	{
		long t_ret = 0x06L;
		if(p_Table == null || p_Src == null ) return 0x05L;
		if(p_BURChar <= 0) return 0x08L; // not a valid input string
		if(!p_Table.m_header.CheckTableName("&BUR_B5")) return 0x03L; // wrong table

		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		int t_index = 0;
		char t_src = 0;


		// One output byte per input byte: a marker writes at most one shift byte, and a source
		// pair writes two bytes.
		m_result = new byte[predict(p_BURChar)]; // ok
		m_length = 0;

		for(int i=0; i < p_BURChar; i++)
		{
			t_src = (char)(p_Src[i] & 0xff);
			// A repeated '+' or ',' in the same mode writes nothing, so shift bytes appear only on
			// a real mode change.
			if (t_src == 0x2b) // '+'
			{
				if (!t_dbcs)
				{
					if (p_WantShiftInOut)
					{
						m_result[m_length] = m_shift_in;
						m_length++;
					}
					t_dbcs = true;
				}
			}
			else if (t_src == 0x2c) // ','
			{
				if (t_dbcs)
				{
					if (p_WantShiftInOut)
					{
						m_result[m_length] = m_shift_out;
						m_length++;
					}
					t_dbcs = false;
				}
			}
			else
			{
				if (!t_dbcs)
				{
					t_char1 = p_Table.m_table[t_src * 2]; //normal big5
					t_char2 = p_Table.m_table[t_src * 2 + 1];

					// Single-byte entries keep their result in the second table byte.
					m_result[m_length] = t_char2; // single byte only needs B2
					m_length++;
				}
				else
				{
					// The second byte of a pair has to lie within p_BURChar.
					if(i+1 >= p_BURChar) return 0x09L; //Unexpected source end
					
					t_index = ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
					i++;

					t_char1 = p_Table.m_table[t_index * 2]; //normal big5
					t_char2 = p_Table.m_table[t_index * 2 + 1];

					m_result[m_length] = t_char1;
					m_length++;
					m_result[m_length] = t_char2;
					m_length++;
				}
			} // end if DBCS
		}// end for 每個 byte

		// A double-byte run still open at the end gets no closing shift-out byte.
		t_ret = 0x00L;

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
	 * @return byte[] 最後真的只要 m_length 個 bytes, <br> 不必最開始給的輸出 m_result 那麼多個 bytes
	 */

	public byte[] getResult(){

		byte[] dest = new byte[m_length];
		System.arraycopy(m_result,0,dest,0,m_length);

		return dest;
	}

}
