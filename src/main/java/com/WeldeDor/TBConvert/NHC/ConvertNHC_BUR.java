package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * This class implements DBCS to DBCS conversion in Java.<br>
 */
public class ConvertNHC_BUR
{
	/**
	 * Returns 5 for null input, 8 for a count of zero or less, 3 for a wrong table name, 9 for a
	 * truncated pair, and otherwise 0.
	 */
	public long convert(TB_NHC_BUR p_Table, byte[] p_Src, int p_NHCChar)
	{
		long t_ret = 6L;

		if ((p_Table == null) || (p_Src == null))
		{
			t_ret = 5L;
			return t_ret;
		}

		if (p_NHCChar <= 0)
		{
			t_ret = 8L;
			return t_ret;
		}

		if (!p_Table.m_header.CheckTableName("&NHC_BUR"))
		{
			t_ret = 3L;
			return t_ret;
		}

		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;

		int t_index = 0;

		int i = 0;

		char t_src = 0;
		// One output byte per input byte: each shift byte and single byte writes one, and each
		// pair writes two. One more for the 0x2C that closes a run the source leaves open.
		m_result = new byte[predict(p_NHCChar) + 1];
		m_length = 0;

		for (i = 0; i < p_NHCChar; i++)
		{
			t_src = (char) (p_Src[i] & 0xFF);
			// Source shifts become 0x2B and 0x2C, once per run. A repeated shift in the same mode
			// writes nothing.
			if (t_src == 0x0E)
			{
				if (!t_dbcs)
				{
					m_result[m_length] = (byte) 0x2B;
					m_length++;
					t_dbcs = true;
				}
			} else if (t_src == 0x0F)
			{
				if (t_dbcs)
				{
					m_result[m_length] = (byte) 0x2C;
					m_length++;
					t_dbcs = false;
				}
			} else
			{
				if (!t_dbcs)
				{
					t_char1 = p_Table.m_table[(t_src * 2)];
					t_char2 = p_Table.m_table[(t_src * 2) + 1];
					m_result[m_length] = t_char2;
					m_length++;
				} else
				{
					if (i + 1 >= p_NHCChar)
					{
						t_ret = 9;
						return t_ret;
					}
					t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
					i++;
					t_char1 = p_Table.m_table[(t_index * 2)];
					t_char2 = p_Table.m_table[(t_index * 2) + 1];
					m_result[m_length] = t_char1;
					m_length++;
					m_result[m_length] = t_char2;
					m_length++;
				}
			}
		}

		t_ret = 0L;
		// Closes an open DBCS run with 0x2C.
		if (t_dbcs)
		{
			m_result[m_length] = (byte) 0x2C;
			m_length++;
		}

		return t_ret;
	}

	public static int predict(int p_NHCChar)
	{
		return p_NHCChar;
	}

	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}

	private byte[] m_result;
	private int m_length;

}
