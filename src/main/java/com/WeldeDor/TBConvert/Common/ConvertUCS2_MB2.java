package com.WeldeDor.TBConvert.Common;

/**
 * UCS2 to MB2
 */
public class ConvertUCS2_MB2
{
	private byte[] m_result;
	private int m_length;

	/**
	 * Convert char array to result array.
	 * @param p_Table The source Table, here is MB2_MB2.
	 * @param p_TableLabel Table label check.
	 * @param p_Src The source data to convert.
	 * @param p_UCS2Char The length of source.
	 * @param p_DestShiftMode The destination data shift mode. Only the shift in/out mode is supported.
	 * @param p_DestShiftIn Shift into code.
	 * @param p_DestShiftOut Shift out code.
	 * @return 0 if succeed.
	 */
	public long convert(TB_MB2_MB2 p_Table, String p_TableLabel,
		char[] p_Src, int p_UCS2Char,
		int p_DestShiftMode, byte p_DestShiftIn, byte p_DestShiftOut)
	{
		int i, t_pos;
		boolean t_dbcs;
		byte t_char1, t_char2;

		t_dbcs = false;
		t_char1 = 0;
		t_char2 = 0;
		t_pos = 0;

		if (p_Table == null || p_TableLabel == null || p_Src == null)
		{
			return 5L;
		}

		if (p_TableLabel.length() == 0 || p_UCS2Char <= 0)
		{
			return 8L;
		}

		if (!p_Table.m_header.CheckTableName(p_TableLabel))
		{
			return 3L;
		}

		// Four bytes per char cover the worst case of a shift code, a two-byte code and the
		// closing shift-out, so the loop writes without bounds checks.
		m_result = new byte[predict(p_UCS2Char)];
		m_length = 0;

		for (i = 0 ; i < p_UCS2Char ; i += 1)
		{
			t_pos = p_Src[i];
			// The table holds two bytes per UTF-16 unit, and a zero first byte means the result is
			// the single byte in the second slot.
			t_char1 = p_Table.m_table[t_pos * 2];
			t_char2 = p_Table.m_table[t_pos * 2 + 1];
			if (t_char1 == 0)
			{
				// The mode is tracked even when no shift codes are emitted, so the bytes stay the
				// same apart from the shift codes.
				if (t_dbcs)
				{
					if ((p_DestShiftMode & 1) != 0)
					{
						m_result[m_length] = p_DestShiftOut;
						m_length++;
					}
					t_dbcs = false;
				}
				m_result[m_length] = t_char2;
				m_length++;
			}
			else
			{
				if (!t_dbcs)
				{
					if ((p_DestShiftMode & 1) != 0)
					{
						m_result[m_length] = p_DestShiftIn;
						m_length++;
					}
					t_dbcs = true;
				}
				m_result[m_length] = t_char1;
				m_result[m_length+1] = t_char2;
				m_length += 2;
			}
		}
		// An open double-byte run is closed so that the output ends in single-byte mode.
		if (t_dbcs && m_length < m_result.length)
		{
			if ((p_DestShiftMode & 1) != 0)
			{
				m_result[m_length] = p_DestShiftOut;
				m_length++;
			}
		}

		return 0L;
	}

	/**
	 * Predict the result buffer size.
	 * @param p_UCS2Char The length of source.
	 * @return The needed size of destination buffer.
	 */
	static public int predict(int p_UCS2Char)
	{
		return p_UCS2Char * 2 * 2;
	}

	/**
	 * Get result
	 * @return The result data
	 */
	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
