package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.ST_TB_Header;

//! Class to map unicode characters through a UCS-2 map table.
/*!
@brief As the class name shows, we use this class to map Unicode characters with a UCS2 map table.
*/

public class ConvertUCS2Map
{
	private char m_result[];
	private int m_length;
/**
 * Maps the first p_UCS2Char chars of p_Src. Returns 5 for a null table or source, 8 for a count of
 * zero or less, and 3 if the header is not "&MAP_U2".
 */
public long convert(TB_UCS2Map p_Table, char[] p_Src, int p_UCS2Char)
{
	long t_ret = 0;
	t_ret = 6;
	if( p_Table != null && p_Src != null )
	{
		t_ret = 0;
		//Check parameter
		if( p_UCS2Char <= 0 )
		{
			t_ret = 8;
			return t_ret;
		}
		if( p_Table.m_header.CheckTableName("&MAP_U2") == false )
		{
			t_ret = 3;
			return t_ret;
		}

		byte t_char1 = 0, t_char2 = 0;
		int t_src = 0;
		m_result = new char[predict(p_UCS2Char)];
		m_length = 0;
		for( int i = 0 ; i < p_UCS2Char ; i++ )
		{
			t_src = p_Src[i];
			// The entry for char c sits at bytes 2c and 2c+1, so c = 0x41 reads offsets 130 and
			// 131.
			t_char1 = p_Table.m_table[t_src * 2];
			t_char2 = p_Table.m_table[(t_src * 2) + 1];
			m_result[m_length] = (char)ST_TB_Header.byte2int(t_char2, t_char1);
			m_length++;
		}
		return t_ret;
	}
	t_ret = 5;
	return t_ret;
}

/**
 * One output char per input char.
 */
public static int predict(int p_UCS2Char)
{
	return p_UCS2Char;
}

public char[] getResult()
{
	char[] dest = new char[m_length];
	System.arraycopy(m_result, 0, dest, 0, m_length);
	return dest;
}

}
