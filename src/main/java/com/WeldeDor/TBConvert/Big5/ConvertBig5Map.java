/*
 * Maps each Big5 character through a table that holds two bytes per entry, giving single- or
 * double-byte output, and can wrap double-byte runs in configurable shift bytes. getResult copies
 * the used part of the buffer from the latest convert, including any output written before an
 * error code.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
map data to be Big5 data.

*/

public class ConvertBig5Map
{
	private byte[] m_result;
	private int m_length;

	/**
	 * These are the default shift-in and shift-out bytes; setSource_ShiftIn_ShiftOut replaces both
	 * for later convert calls.
	 */
	private byte m_shift_in = 0x04;
	private byte m_shift_out = 0x07;

	public void setSource_ShiftIn_ShiftOut( byte p_shift_in, byte p_shift_out )
	{
		m_shift_in = p_shift_in;
		m_shift_out = p_shift_out;
	}

	public long convert( TB_Big5Map p_Table, byte[] p_Src, int p_Big5Char, boolean p_WantShiftInOut )
	{
		long t_ret = 6L;

		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		int t_index = 0;
		int i = 0, j = 0;
		int t_src = 0;

		boolean t_DestIsDBCS = false;

		if ((p_Table == null) || (p_Src == null))
			return 5L;
		if (p_Big5Char <= 0)
			return 8L;
		// Returns 3 unless the table header carries the name &MAP_B5.
		if (p_Table.m_header.CheckTableName("&MAP_B5") != true)
			return 3L;

		m_result = new byte[ predict(p_Big5Char) ];
		m_length = 0;

		for( i = 0; i < p_Big5Char; i++, j++ )
		{
			t_src = p_Src[j] & 0xff;

			if(t_src < 0x80)
			{
				t_index = t_src;
			}
			else
			{
				// A lead byte at the last counted position has no partner, so any open run is
				// closed with shift-out before returning 9.
				if (i > p_Big5Char - 2)
				{
					if( (t_dbcs == true) && (p_WantShiftInOut == true) && (i < m_result.length) )
					{
						m_result[m_length] = m_shift_out;
						m_length++;
					}
					return 9L;
				}

				t_index = ST_TB_Header.byte2int (p_Src[i + 1], p_Src[i]);
				i++; j++;
			}

			t_char1 = p_Table.m_table[2 * t_index];
			t_char2 = p_Table.m_table[2 * t_index + 1];

			// A zero second byte marks a single-byte target, so only the entry's first byte is
			// written.
			if(t_char2 == 0)
			{
				t_DestIsDBCS = false;
			}
			else
			{
				t_DestIsDBCS = true;
			}

			if(t_DestIsDBCS == false)//Single byte char
			{
				if( ( (t_dbcs==true) && (p_WantShiftInOut == true) ) )
				{
					if(i > (m_result.length - 2) )
					{
						if( (t_dbcs == true) && (p_WantShiftInOut == true) && (i < m_result.length) )
						{
							m_result[m_length] = m_shift_out;
							m_length++;
						}
						return 4L;
					}
					m_result[m_length] = m_shift_out;
					m_length++;
				}

				if( i > (m_result.length - 1) )
				{
					if( (t_dbcs == true) && (p_WantShiftInOut == true) && (i < m_result.length) )
					{
						m_result[m_length] = m_shift_out;
						m_length++;
					}
					return 4L;
				}
				m_result[m_length] = t_char1;
				m_length++;

				t_dbcs = false;
			}
			else//is DBCS char
			{
				if( ( !t_dbcs ) && (p_WantShiftInOut == true) )
				{
					// These margin checks return 4, closing any open run, when the source position
					// passes the room left for shift and character bytes.
					if( i > (m_result.length - 4) )
					{
						if( (t_dbcs == true) && (p_WantShiftInOut == true) && (i < m_result.length) )
						{
							m_result[m_length] = m_shift_out;
							m_length++;
						}
						return 4L;
					}
					t_dbcs = true;
					m_result[m_length] = m_shift_in;
					m_length++;
				}

				if(p_WantShiftInOut)
				{
					if( i > (m_result.length - 3) )
					{
						if( (t_dbcs == true) && (p_WantShiftInOut == true) && (i < m_result.length) )
						{
							m_result[m_length] = m_shift_out;
							m_length++;
						}
						return 4L;
					}
				}
				else
				{
					if( i > (m_result.length - 2) )
					{
						if( (t_dbcs == true) && (p_WantShiftInOut == true) && (i < m_result.length) )
						{
							m_result[m_length] = m_shift_out;
							m_length++;
						}
						return 4L;
					}
				}

				m_result[m_length] = t_char1;
				m_length++;
				m_result[m_length] = t_char2;
				m_length++;
			}
		}

		t_ret = 0L;

		// The buffer holds four bytes per counted byte, so i is below its size here and an open
		// run is closed. Example with shifts on: a byte whose entry is single, then a pair whose
		// entry is double, gives the first entry byte, shift-in, both pair bytes, then shift-out.
		if( (t_dbcs == true) && (p_WantShiftInOut == true) && (i < m_result.length) )
		{
			m_result[m_length] = m_shift_out;
			m_length++;
		}

		return t_ret;
	}

	public static int predict(int p_Big5Char)
	{
		return p_Big5Char * 4;
	}

	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
