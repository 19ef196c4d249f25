/*
 * Maps UCS-2 characters to Big5 bytes through a table holding two bytes per code unit. A zero
 * first byte marks a single-byte character, of which only the second byte is written; any other
 * pair is written whole. Runs of double-byte characters can be wrapped in shift-in and shift-out
 * bytes. Call convert, then getResult.
 */
package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;

//! Class to convert unicode to Big5 bytes.
/*!
@brief As the class name shows, we use this class to convert from Unicode to Big5 bytes.
*/

public class ConvertUCS2_Big5
{
	private byte m_result[];
	private int m_length;
	/**
	 * Defaults are 4 and 7; setShiftIn_ShiftOut replaces both for later convert calls.
	 */
	private byte m_shift_in = 4;
	private byte m_shift_out = 7;
public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
{
	m_shift_in = p_shift_in;
	m_shift_out = p_shift_out;
}

public long convert(TB_UCS2_Big5 p_Table, char[] p_Src, int p_UCS2Char, boolean p_WantShiftInOut)
{
	if(TBConvertTCB.isCustomize())
	{
		// When customization is on, the caller's table is ignored and the registered one is used.
		p_Table = (TB_UCS2_Big5)TBConvertTCB.getTable("TB_UCS2_BIG5.BIN");
	}
	if( p_Table != null && p_Src != null )
	{
		//Check parameter
		if( p_UCS2Char <= 0 )
		{
			return 8;
		}
		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0;
		int t_pos = 0;
		// Four bytes per character covers a shift-in, a pair and a shift-out, e.g. 4,b1,b2,7 for
		// one double-byte character.
		m_result = new byte[predict(p_UCS2Char)];
		m_length = 0;
		for( int i = 0 ; i < p_UCS2Char ; i++ )
		{
			t_pos = p_Src[i];
			t_char1 = p_Table.m_table[t_pos * 2];
			t_char2 = p_Table.m_table[(t_pos * 2) + 1];
			if( t_char1 == 0 )
			{	//=== non-MBC
				if( t_dbcs )
				{
					if( p_WantShiftInOut )
					{
						m_result[m_length] = m_shift_out;
						m_length++;
					}
					t_dbcs = false;
				}
				m_result[m_length] = t_char2;
				m_length++;
			}
			else
			{	//=== DBCS
				if( t_dbcs == false )
				{
					if( p_WantShiftInOut )
					{
						m_result[m_length] = m_shift_in;
						m_length++;
					}
					t_dbcs = true;
				}
				m_result[m_length] = t_char1;
				m_result[m_length + 1] = t_char2;
				m_length += 2;
			}
		}
		// Closes a double-byte run still open at the end of the input.
		if( t_dbcs && p_WantShiftInOut )
		{
			m_result[m_length] = m_shift_out;
			m_length++;
		}
		return 0;
	}
	return 5;
}

public static int predict(int p_UCS2Char)
{
	return p_UCS2Char * 4;
}

public byte[] getResult()
{
	byte[] dest = new byte[m_length];
	System.arraycopy(m_result, 0, dest, 0, m_length);
	return dest;
}

}
