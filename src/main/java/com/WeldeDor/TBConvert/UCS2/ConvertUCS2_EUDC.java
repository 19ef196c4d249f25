package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.ST_TB_Header;

//! Class to map unicode characters through an EUDC table.
/*!
@brief As the class name shows, we use this class to map Unicode characters in place with an EUDC table.
*/


public class ConvertUCS2_EUDC
{
/**
 * Rewrites the whole array in place, with no count argument. Returns 5 for a null table or array,
 * otherwise 0.
 */
public long convert(TB_UCS2_EUDC p_table, char[] p_UCS2Str)
{
	byte t_char1 = 0, t_char2 = 0;
	int t_pos = 0;
	if( p_table != null && p_UCS2Str != null )
	{
		for( int i = 0 ; i < p_UCS2Str.length ; i++ )
		{
			t_pos = p_UCS2Str[i];
			t_char1 = p_table.m_table[t_pos * 2];
			t_char2 = p_table.m_table[(t_pos * 2) + 1];
			// Char c is replaced by the entry at table bytes 2c and 2c+1.
			p_UCS2Str[i] = (char)ST_TB_Header.byte2int(t_char2, t_char1);
		}
		return 0;
	}
	return 5;
}

}
