package com.WeldeDor.TBConvert.UCS2;

//! Class to convert unicode to DOS bytes.
/*!
@brief As the class name shows, we use this class to convert from Unicode to DOS bytes.
*/
public class ConvertUCS2_DOS
{
	private byte m_result[];
	private int m_length;

/**
 * Returns 5 for a null table or source and 8 for a count of zero or less. The shift bytes are
 * fixed at 4 and 7, unlike ConvertUCS2_Big5.
 */
public long convert(TB_UCS2_DOS p_Table, char[] p_Src, int p_UCS2Char, boolean p_WantShiftInOut)
{
	if( p_Table != null && p_Src != null )
	{
		//Check parameter
		if( p_UCS2Char <= 0 )
		{
			return 8;
		}
		boolean t_dbcs = false;
		byte t_char1 = 0x00, t_char2 = 0x00;
		int t_pos = 0x0000;
		m_result = new byte[predict(p_UCS2Char)];
		m_length = 0;
		for( int i = 0 ; i < p_UCS2Char ; i++ )
		{
			t_pos = p_Src[i];
			t_char1 = p_Table.m_table[t_pos * 2];
			t_char2 = p_Table.m_table[(t_pos * 2) + 1];
			// A zero first byte marks a single-byte code, and only the second byte is written.
			if( t_char1 == 0x00 )
			{	//=== non-MBC
				if( t_dbcs )
				{
					if( p_WantShiftInOut )
					{
						//ShiftOut;
						m_result[m_length] = 0x7;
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
						//ShiftIn;
						m_result[m_length] = 0x4;
						m_length++;
					}
					t_dbcs = true;
				}
				m_result[m_length] = t_char1;
				m_result[m_length + 1] = t_char2;
				m_length += 2;
			}
		}
		// A run still open at the end gets its shift-out byte.
		if( t_dbcs && p_WantShiftInOut )
		{
			//ShiftOut;
			m_result[m_length] = 0x7;
			m_length++;
		}
		return 0;
	}
	return 5;
}

/**
 * Four bytes per char covers the worst case: a shift-in plus two bytes, or a shift-out plus one,
 * plus one final shift-out.
 */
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
