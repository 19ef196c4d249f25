package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * This class contains the APIs that is used to convert NHC to Big5.
 */
public class ConvertNHC_Big5
{
	// Default shift-in and shift-out bytes written into the output
	private byte m_shift_in = 0x04;
	private byte m_shift_out = 0x07;

	public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
	{
		m_shift_in = p_shift_in;
		m_shift_out = p_shift_out;
	}

	/**
	 * Returns 5 for null input, 8 for a count of zero or less, 3 for a wrong table name, 9 for a
	 * truncated pair, and otherwise 0.
	 */
	public long convert(TB_NHC_Big5 p_Table, byte[] p_Src, int p_NHCChar, boolean p_WantShiftInOut)
	{
		long t_ret = 6L;

		// A customized table replaces the argument before the null check, so a missing custom
		// table returns 5.
		if (TBConvertTCB.isCustomize())
		{
			p_Table = (TB_NHC_Big5) (TBConvertTCB.getTable("TB_NHC_BIG5.BIN"));
		}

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

		if (!p_Table.m_header.CheckTableName("&NHC_B5"))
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
		// One output byte per input byte: each shift byte or single byte writes one, and each pair
		// writes two. One more for the shift byte that closes a run the source leaves open.
		m_result = new byte[predict(p_NHCChar) + 1];
		m_length = 0;

		for (i = 0; i < p_NHCChar; i++)
		{
			t_src = (char) (p_Src[i] & 0xFF);
			if (t_src == 0x0E)
			{
				// Every source shift writes a shift byte, even when the mode does not change.
				if (p_WantShiftInOut)
				{
					m_result[m_length] = m_shift_in;
					m_length++;
				}

				t_dbcs = true;
			}
			else if (t_src == 0x0F)
			{
				if (p_WantShiftInOut)
				{
					m_result[m_length] = m_shift_out;
					m_length++;
				}
				t_dbcs = false;
			}
			else
			{
				if (!t_dbcs)
				{
					t_char1 = p_Table.m_table[(t_src * 2)];
					t_char2 = p_Table.m_table[(t_src * 2) + 1];
					m_result[m_length] = t_char2;
					m_length++;
				}
				else
				{
					if (i + 1 >= p_NHCChar)
					{
						t_ret = 9;
						return t_ret;
					}

					// A DBCS byte directly followed by 0x0F is mapped as a single byte. The 0x0F
					// is handled on the next pass.
					if ((char) (p_Src[i + 1] & 0xFF) == 0x0F)
					{
						t_char1 = p_Table.m_table[(t_src * 2)];
						t_char2 = p_Table.m_table[(t_src * 2) + 1];
						m_result[m_length] = t_char2;
						m_length++;
					}
					else
					{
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
		}

		t_ret = 0L;
		// Closes an open DBCS run when shift bytes are wanted.
		if (t_dbcs && p_WantShiftInOut)
		{
			m_result[m_length] = m_shift_out;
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
