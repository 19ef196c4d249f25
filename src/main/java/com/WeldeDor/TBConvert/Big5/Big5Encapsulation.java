/*
 * Rewrites a byte array so each run of double-byte characters (a lead byte of 0x80 or above, taken
 * with the byte after it) opens with 0x04 and closes with 0x07, and drops any 0x04 or 0x07 already
 * in the input. convert fills the buffer, and getResult copies out the part that was used.
 */
package com.WeldeDor.TBConvert.Big5;

/**
Wrap the double-byte runs of TB Big5 data in shift in/out characters.

Shift in/out characters already in the source are dropped.
*/

public class Big5Encapsulation
{
	private byte[] m_result;
	private int m_length;

	public long convert( byte[] p_Src )
	{
		long t_ret = 6L;

		boolean t_dbcs = false;
		char t_src = 0;
		int i;

		if (p_Src == null)
			return 5L;

		// Twice the input length covers the worst case: a lone two-byte character becomes 0x04,
		// its two bytes, then 0x07.
		m_result = new byte[ predict(p_Src.length) ];
		m_length = 0;

		for (i = 0; i < p_Src.length; i++ )
		{
			t_src = (char)(p_Src[i] & 0xff);

			if ( t_src < 0x80 )
			{
				if ( (t_src == 0x04) || (t_src == 0x07) )
					continue;
				if (t_dbcs == true)
				{
					m_result[m_length] = 0x07;
					m_length++;
				}
				m_result[m_length] = p_Src[i];
				m_length++;
				t_dbcs = false;
				continue;
			}
			else if (i + 1 >= p_Src.length)
				return 9L;
			else if( t_dbcs == false )
			{
				t_dbcs = true;
				m_result[m_length] = 0x04;
				m_length++;
			}
			m_result[m_length] = p_Src[i];
			m_length++;
			m_result[m_length] = p_Src[i+1];
			m_length++;
			i++;
		}

		t_ret = 0L;

		if (t_dbcs == true)
		{
			m_result[m_length] = 0x07;
			m_length++;
		}

		return t_ret;
	}

	public static int predict(int p_Big5Char)
	{
		return p_Big5Char * 2;
	}

	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
