/*
 * Converts the whole source array through a table of two bytes per entry, marking each double-byte
 * run with 0x1a 0x70 at its start and 0x1a 0x71 at its end. Source 0x04 and 0x07 emit markers only
 * when they change the run state.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
Convert TB BIG5 data to JIS data.

Only support single byte and double byte
*/

public class ConvertBig5_JIS
{
	private byte[] m_result;
	private int m_length;

	public long convert( TB_Big5_JIS p_Table, byte[] p_Src )
	{
		long t_ret = 6L;

		int t_src_idx = 0;
		int t_cvt_idx = 0;
		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		int t_index = 0;
		char t_src = 0;

		if ((p_Table == null) || (p_Src == null))
			return 5L;
		if( p_Src.length <= 0 )
			return 8L;

		boolean t_go_out = false;
		int mojisu = p_Src.length;

		m_result = new byte[ predict(mojisu) ];
		m_length = 0;

		t_cvt_idx = 0;
		// t_cvt_idx and t_src_idx advance together, by two for a pair, so the loop ends after the
		// last source byte.
		while (t_cvt_idx < mojisu)
		{
			//Big5 code area = ASCII code area + DBCS code area
			t_src = (char)(p_Src[t_src_idx] & 0xff);

			if ( t_src < 0x80 )
			{
				t_char1 = p_Table.m_table[2 * t_src];
				t_char2 = p_Table.m_table[2 * t_src + 1];

				if( t_src == 0x04 )//Shift In
				{
					if(t_dbcs != true)
					{
						t_dbcs = true;
						m_result[m_length] = 0x1a;
						m_length++;
						m_result[m_length] = 0x70;
						m_length++;
					}
				}
				else if( t_src == 0x07 )//Shift Out
				{
					if(t_dbcs == true)
					{
						t_dbcs = false;
						m_result[m_length] = 0x1a;
						m_length++;
						m_result[m_length] = 0x71;
						m_length++;
					}
				}
				else
				{

					// An ordinary ASCII byte closes any open run, then writes only the second byte
					// of its entry.
					if( t_dbcs == true )
					{
						t_dbcs = false;
						m_result[m_length] = 0x1a;
						m_length++;
						m_result[m_length] = 0x71;
						m_length++;
					}
					m_result[m_length] = t_char2;
					m_length++;
				}
			}
			else
			{
				// A lead byte that is the last source byte returns 9, leaving the output partial.
				if (t_src_idx + 1 >= p_Src.length)
					return 9L;

				t_index = ST_TB_Header.byte2int( p_Src[t_src_idx+1], p_Src[t_src_idx] );
				t_char1 = p_Table.m_table[ 2 * t_index ];
				t_char2 = p_Table.m_table[ 2 * t_index + 1 ];

				if( t_dbcs != true )
				{
					t_dbcs = true;
					m_result[m_length] = 0x1a;
					m_length++;
					m_result[m_length] = 0x70;
					m_length++;
				}
				m_result[m_length] = t_char1;
				m_length++;
				m_result[m_length] = t_char2;
				m_length++;
				t_src_idx++;
				t_cvt_idx++;
			}
			t_cvt_idx++;
			t_src_idx++;
		}
		if(t_go_out == false)
		{
			t_ret = 0L;
		}
		// Closes a trailing run. Example: 04 A4 40 07 gives 1a 70, the pair's two bytes, then 1a
		// 71, which is six bytes in a twelve-byte buffer.
		if( t_dbcs == true )
		{
			m_result[m_length] = 0x1a;
			m_length++;
			m_result[m_length] = 0x71;
			m_length++;
		}

		return t_ret;
	}

	public static int predict(int p_Big5Char)
	{
		return p_Big5Char * 3;
	}

	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
