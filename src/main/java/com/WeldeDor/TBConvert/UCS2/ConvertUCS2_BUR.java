package com.WeldeDor.TBConvert.UCS2;

//! Class to convert unicode to BUR bytes.
/*!
@brief As the class name shows, we use this class to convert from Unicode to BUR bytes,
double-byte runs are enclosed in '+' and ','.
*/

public class ConvertUCS2_BUR
{
	private byte m_result[];
	private int m_length;
/**
 * Returns 5 for a null table or source and 8 for a count of zero or less; read the output with
 * getResult.
 */
public long convert(TB_UCS2_BUR p_Table, char[] p_Src, int p_UCS2Char)
{
	long t_ret = 0;
	t_ret = 6;
	if( p_Table != null && p_Src != null )
	{
		t_ret = 0;
		//=== Check parameter
		if( p_UCS2Char <= 0 )
		{
			t_ret = 8;
			return t_ret;
		}

		boolean t_dbcs = false;
		byte t_char1 = 0, t_char2 = 0;
		int t_pos = 0;
		m_result = new byte[predict(p_UCS2Char)];
		m_length = 0;
		for( int i = 0 ; i < p_UCS2Char ; i++ )
		{
			t_pos = p_Src[i];
			t_char1 = p_Table.m_table[t_pos * 2];
			t_char2 = p_Table.m_table[(t_pos * 2) + 1];
			// A zero first byte marks a single-byte code, and only the second byte is written.
			if( t_char1 == 0 )
			{	//=== non-MBC
				// A ',' closes a double-byte run before a single byte follows.
				if( t_dbcs )
				{
					t_dbcs = false;
					m_result[m_length] = ',';
					m_length++;
				}
				m_result[m_length] = t_char2;
				m_length++;
			}
			else
			{	//=== DBCS
				if( t_dbcs == false )
				{
					t_dbcs = true;
					m_result[m_length] = '+';
					m_length++;
				}
				m_result[m_length] = t_char1;
				m_result[m_length + 1] = t_char2;
				m_length += 2;
			}
		}
		// A run still open at the end must be closed too.
		if( t_dbcs )
		{
			m_result[m_length] = ',';
			m_length++;
		}
		t_ret = 0;
		return t_ret;
	}
	t_ret = 5;
	return t_ret;
}

/**
 * Four bytes per char covers the worst case: opening a run costs 3 bytes, closing one costs 2,
 * plus one final ','.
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
