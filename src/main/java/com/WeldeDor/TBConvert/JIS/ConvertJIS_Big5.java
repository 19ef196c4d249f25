package com.WeldeDor.TBConvert.JIS;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * This class implements DBCS to DBCS conversion (JIS to BIG5) in Java.<br>
 */
public class ConvertJIS_Big5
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
	 * Returns 5 for a null table or source, 8 for an empty source, 9 for a source that ends inside
	 * a pair, and otherwise 0. The output is read through getResult.
	 */
	public long convert(TB_JIS_Big5 p_Table, byte[] p_Src, boolean p_WantShiftInOut)
	{
		long t_ret = 6L;
		if ((p_Table == null) || (p_Src == null))
		{
			t_ret = 5L;
			return t_ret;
		}

		if (p_Src.length <= 0)
		{
			t_ret = 8L;
			return t_ret;
		}

		int t_src_idx = 0;
		int t_cvt_idx = 0;

		boolean t_dbcs = false;

		char t_src = 0;

		byte t_char1 = 0;
		byte t_char2 = 0;

		int t_index = 0;

		boolean t_go_out = false;
		// The buffer holds one byte per input byte. A two-byte escape writes at most one shift
		// byte, and a source pair writes two bytes.
		m_result = new byte[ConvertJIS_Big5.predict(p_Src.length)];
		m_length = 0;
		// t_src_idx and t_cvt_idx always move together.
		while (t_cvt_idx < p_Src.length)
		{
			// The escape needs a following byte, so a lone 0x1A at the end goes through the table.
			if ((p_Src[t_src_idx] == 0x1A) && (t_cvt_idx < p_Src.length - 1) && (p_Src[t_src_idx + 1] == 0x70))
			{
				// 1A70: switch to DBCS mode.
				// The escape itself is not copied; the shift-in byte is written instead.
				if (!t_dbcs)
				{
					if (p_WantShiftInOut)
					{
						m_result[m_length++] = m_shift_in;
					}
					
					t_dbcs = true;
				}

				// This extra step, together with the one at the loop end, skips both bytes of the
				// escape.
				t_src_idx++;
				t_cvt_idx++;
			} else if ((p_Src[t_src_idx] == 0x1A) && (t_cvt_idx < p_Src.length - 1) && (p_Src[t_src_idx + 1] == 0x71))
			{
				// 1A71: switch back to SBCS mode.
				// The escape itself is not copied; the shift-out byte is written instead.
				if (t_dbcs)
				{
					if (p_WantShiftInOut)
					{
						m_result[m_length++] = m_shift_out;
					}
					
					t_dbcs = false;
				}

				t_src_idx++;
				t_cvt_idx++;
			} else
			{
				if (!t_dbcs)
				{
					// Single-byte entries keep the mapped byte in the second slot
					t_src = (char) (p_Src[t_src_idx] & 0xFF);
					t_char1 = p_Table.m_table[t_src * 2];
					t_char2 = p_Table.m_table[(t_src * 2) + 1];
					m_result[m_length++] = t_char2;
				} else
				{
					// A lone byte left in DBCS mode ends the conversion with 9.
					if (t_cvt_idx + 1 >= p_Src.length)
					{
						t_ret = 9L;
						t_go_out = true;
						break;
					}
					// Each table entry is two bytes wide, so the pair's index is doubled.
					t_index = ST_TB_Header.byte2int(p_Src[t_src_idx + 1], p_Src[t_src_idx]);
					t_char1 = p_Table.m_table[t_index * 2];
					t_char2 = p_Table.m_table[(t_index * 2) + 1];
					m_result[m_length++] = t_char1;
					m_result[m_length++] = t_char2;
					t_src_idx++;
					t_cvt_idx++;
				}
			}

			t_cvt_idx++;
			t_src_idx++;
		}

		if (!t_go_out)
		{
			t_ret = 0L;
		}

		// An open DBCS run is closed with a shift-out so the output ends in SBCS mode.
		if (t_dbcs && p_WantShiftInOut)
		{
			m_result[m_length++] = m_shift_out;
		}

		return t_ret;
	}

	/* @param p_JISChar: The bytes of input JIS data */
	public static int predict(int p_JISChar)
	{
		return p_JISChar;
	}

	/**
	 * Returns a copy trimmed to m_length. It is valid only after convert has run.
	 */
	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}

	private byte[] m_result;
	private int m_length;
}
