/*
 * Converts NHC bytes to Big5 through a table named &NHC_B5 and repairs malformed pairs instead of
 * failing. A lead byte at the end, a lead followed by 0x0F, a lead split from its trail by 0x0E,
 * and a 0x00 0x00 pair are each repaired, and any repair makes convert return 20. Source 0x0E and
 * 0x0F become m_shift_in and m_shift_out only when p_WantShiftInOut is set. It returns 5, 8 or 3
 * for a null argument, a count below one or a wrong table name, and 0 otherwise. getResult copies
 * what convert wrote.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * This class is the Java implementation of Big5, SIO convert with Error Handling capability.
 */
public class ConvertNHC_Big5_SIO_ErrHandle
{
	// Default shift-in and shift-out bytes written into the output
	private byte m_shift_in = 0x04;
	private byte m_shift_out = 0x07;

	/**
	 * Takes effect only for later convert calls, which read these fields as they write.
	 */
	public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
	{
		m_shift_in = p_shift_in;
		m_shift_out = p_shift_out;
	}

	public long convert(TB_NHC_Big5 p_Table, byte[] p_Src, int p_NHCChar, boolean p_WantShiftInOut)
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
		int j = 0;

		char t_src = 0;
		boolean t_ErrRecoverd = false;
		// One slot per input byte plus one spare for a shift byte written after the bytes
		// consumed.
		m_result = new byte[predict(p_NHCChar) + 1];
		m_length = 0;

		// i counts consumed bytes and j indexes the source, and each branch steps both by the same
		// amount.
		for (i = 0; i < p_NHCChar; i++, j++)
		{
			t_src = (char) (p_Src[j] & 0xFF);
			if (t_src == 0x0E)
			{
				if (p_WantShiftInOut)
				{
					m_result[m_length] = m_shift_in;
					m_length++;
				}

				t_dbcs = true;
			} else if (t_src == 0x0F)
			{
				if (p_WantShiftInOut)
				{
					m_result[m_length] = m_shift_out;
					m_length++;
				}
				t_dbcs = false;
			} else
			{
				if (!t_dbcs)
				{
					// Single-byte entries keep the mapped byte in the second slot.
					t_char1 = p_Table.m_table[(t_src * 2)];
					t_char2 = p_Table.m_table[(t_src * 2) + 1];
					m_result[m_length] = t_char2;
					m_length++;
				} else if (i > p_NHCChar - 2)
				{
					// Truncated DBCS character at the end: close with a blank
					t_dbcs = false;
					if (p_WantShiftInOut)
					{
						m_result[m_length] = m_shift_out;
						m_length++;
					}
					// For example, with 4 bytes and a lead at i=3, 3 > 2 holds, so the lead
					// becomes a blank and 20 returns at once.
					m_result[m_length] = (byte) 0x20;
					m_length++;
					i++;
					t_ret = 20;
					return t_ret;
				} else
				{
					// A lead followed directly by 0x0F becomes a blank, and both bytes are
					// consumed with DBCS mode ended.
					if ((char) (p_Src[j + 1] & 0xFF) == 0x0F)
					{
						t_dbcs = false;
						if (p_WantShiftInOut)
						{
							m_result[m_length] = m_shift_out;
							m_length++;
						}
						m_result[m_length] = (byte) 0x20;
						m_length++;
						t_ErrRecoverd = true;
						i++;
						j++;
					} else if ((char) (p_Src[j + 1] & 0xFF) == 0x0E)
					{
						// The form lead, 0x0E, trail needs three bytes. When fewer remain, the
						// code writes a blank and returns 20.
						if (i > p_NHCChar - 3)
						{
							t_dbcs = false;
							if (p_WantShiftInOut)
							{
								m_result[m_length] = m_shift_out;
								m_length++;
							}
							m_result[m_length] = (byte) 0x20;
							m_length++;
							i++;
							t_ErrRecoverd = true;
							j += 2;
							t_ret = 20;
							return t_ret;
						} else
						{
							// Skip the stray shift-in between the two bytes
							t_index = ST_TB_Header.byte2int(p_Src[j + 2], p_Src[j]);
							t_char1 = p_Table.m_table[(t_index * 2)];
							t_char2 = p_Table.m_table[(t_index * 2) + 1];
							m_result[m_length] = t_char1;
							m_length++;
							m_result[m_length] = t_char2;
							m_length++;
							i += 2;
							j += 2;
							t_ErrRecoverd = true;
						}
					} else
					{
						t_index = ST_TB_Header.byte2int(p_Src[j + 1], p_Src[j]);
						// A 0x00 0x00 pair is looked up as entry 0x40 and counts as a repair.
						if (p_Src[j] == 0x00 && p_Src[j + 1] == 0x00)
						{
							t_ErrRecoverd = true;
							t_index = 0x40;
						}

						t_char1 = p_Table.m_table[(t_index * 2)];
						t_char2 = p_Table.m_table[(t_index * 2) + 1];
						m_result[m_length] = t_char1;
						m_length++;
						m_result[m_length] = t_char2;
						m_length++;
						j++;
						i++;
					}
				}
			}
		}

		// Any repair earlier in the input turns a full pass into 20 rather than 0.
		if (t_ErrRecoverd)
		{
			t_ret = 20L;
		} else
		{
			t_ret = 0L;
		}

		// A run left open is closed only when shift bytes are wanted.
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
