/*
 * Converts NHC bytes through a table whose name must be &MAP_NHC, with two bytes per entry. Source
 * shift bytes 0x0E and 0x0F only choose single-byte or pair reading, while output shifts 0x0E and
 * 0x0F are written where the looked-up entries switch between single and double byte. convert
 * fills m_result and m_length, and getResult then copies the filled part, so convert must run
 * first. It returns 5 for a null table or source, 8 for a count below one, 3 for a wrong table
 * name, 9 for a source ending inside a pair, 4 when a buffer check fails, and 0 otherwise.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * This class implements DBCS to DBCS conversion in Java.<br>
 */
public class ConvertNHCMap
{

	public long convert(TB_NHCMap p_Table, byte[] p_Src, int p_NHCChar)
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

		if (!p_Table.m_header.CheckTableName("&MAP_NHC"))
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
		int t_src = 0x00;

		boolean t_SrcIsDBCS = false;
		boolean t_DestIsDBCS = false;

		// Four slots per input byte, so 3 input bytes give 12 slots.
		m_result = new byte[predict(p_NHCChar)];
		m_length = 0;
		for (i = 0; i < p_NHCChar; i++)
		{
			// j moves with i in every branch, including the extra step for a pair's trail byte, so
			// both always point at the same source byte.
			t_src = p_Src[j] & 0xFF;
			if (t_src == 0x0E)
			{
				t_SrcIsDBCS = true;
			} else if (t_src == 0x0F)
			{
				t_SrcIsDBCS = false;
			} else
			{
				if (!t_SrcIsDBCS)
				{
					t_index = t_src;
				} else
				{
					// For example, with 5 bytes and a lead byte at i=4, the check 4 > 3 holds, so
					// it returns 9 after closing any open output run.
					if (i > p_NHCChar - 2)
					{
						if (t_dbcs && i < m_result.length)
						{
							m_result[m_length] = (byte) 0x0F;
							m_length++;
						}
						t_ret = 9;
						return t_ret;
					}

					// The index joins the lead byte at i with the trail at i+1, and i and j step
					// once here so the loop's increments skip the trail.
					t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
					i++;
					j++;
				}

				// Entry n sits at offsets 2n and 2n+1; a zero second byte means a single-byte
				// target.
				t_char1 = p_Table.m_table[(t_index * 2)];
				t_char2 = p_Table.m_table[(t_index * 2) + 1];

				// An empty second byte marks a single-byte target
				if (t_char2 == 0x00)
				{
					t_DestIsDBCS = false;
				} else
				{
					t_DestIsDBCS = true;
				}

				if (!t_DestIsDBCS)
				{
					// Leaving a double-byte output run writes 0x0F before the single byte.
					if (t_dbcs)
					{
						if (i > m_result.length - 2)
						{
							if (t_dbcs && i < m_result.length)
							{
								m_result[m_length] = (byte) 0x0F;
								m_length++;
							}
							t_ret = 4L;
							return t_ret;
						}
						m_result[m_length] = (byte) 0x0F;
						m_length++;
					}
					if (i > m_result.length - 1)
					{
						if (t_dbcs && i < m_result.length)
						{
							m_result[m_length] = (byte) 0x0F;
							m_length++;
						}
						t_ret = 4L;
						return t_ret;
					}
					m_result[m_length] = t_char1;
					m_length++;
					t_dbcs = false;
				} else
				{
					// 0x0E is written once when a run starts, and later pairs in the same run add
					// only their two bytes.
					if (!t_dbcs)
					{
						if (i > m_result.length - 4)
						{
							if (t_dbcs && i < m_result.length)
							{
								m_result[m_length] = (byte) 0x0F;
								m_length++;
							}
							t_ret = 4L;
							return t_ret;
						}
						t_dbcs = true;
						m_result[m_length] = (byte) 0x0E;
						m_length++;
					}

					if (i > m_result.length - 3)
					{
						if (t_dbcs && i < m_result.length)
						{
							m_result[m_length] = (byte) 0x0F;
							m_length++;
						}

						t_ret = 4L;
						return t_ret;
					}

					m_result[m_length] = t_char1;
					m_length++;
					m_result[m_length] = t_char2;
					m_length++;

				}
			}
			j++;
		}
		
		t_ret = 0L;
		// Closes a run still open so the output ends in single-byte mode.
		if (t_dbcs && i < m_result.length)
		{
			m_result[m_length] = (byte) 0x0F;
			m_length++;
		}

		return t_ret;
	}

	public static int predict(int p_NHCChar)
	{
		return p_NHCChar * 4;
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
