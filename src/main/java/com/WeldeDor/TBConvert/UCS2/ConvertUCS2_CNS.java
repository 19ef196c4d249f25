/*
 * Maps UCS-2 characters to CNS bytes through a table of entries, each holding a font face and two
 * code bytes. Faces 0 to 2 share a current group. A shift sequence from ST_CNS_ECC.m_LS is written
 * only when the face differs from that group. Other faces get an escape sequence before each
 * character's two code bytes. Call convert, then getResult.
 */
package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_CNS_DATA;
import com.WeldeDor.TBConvert.ST_CNS_ECC;

//! Class to convert unicode to CNS bytes.
/*!
@brief As the class name shows, we use this class to convert from Unicode to CNS.
*/

public class ConvertUCS2_CNS
{
	private byte[] m_result;
	private int m_length;
public long convert(TB_UCS2_CNS p_Table, char[] p_Src, int p_UCS2Char)
{
	long t_ret = 0;
	t_ret = 6;
	if(TBConvertTCB.isCustomize())
	{
		p_Table = (TB_UCS2_CNS)TBConvertTCB.getTable("TB_UCS2_CNS.BIN");
	}
	if( p_Table != null && p_Src != null )
	{
		t_ret = 0;
		//Check parameter
		if( p_UCS2Char <= 0 )
		{
			t_ret = 8;
			return t_ret;
		}
		
		ST_CNS_DATA t_CNSChar = new ST_CNS_DATA();
        ST_CNS_ECC t_TB_CNS_ECC = new ST_CNS_ECC();
		int t_index = 0;
		// Starts at group 0, so leading face-0 characters need no shift sequence.
		int t_CurGroup = 0;
		byte[] t_ctrlCode1 = {(byte)0x1B,(byte)0x24,(byte)0x2B, 0,(byte)0x1B,(byte)0x4F};
		byte[] t_ctrlCode2 = {(byte)0x1B,(byte)0x24,(byte)0x2B, 0, 0,(byte)0x1B,(byte)0x4F};
		byte t_quot = 0;
		byte t_rem = 0;

		// Nine bytes per character fits the seven-byte escape plus two code bytes, the longest
		// per-character output written outside the m_LS shift sequences.
		m_result = new byte[predict(p_UCS2Char)];
		m_length = 0;
		for( int i = 0 ; i < p_UCS2Char ; i++ )
		{
			t_index = p_Src[i];
			t_CNSChar = p_Table.m_table[t_index];
			if( t_CNSChar.m_FontFace == 0x00 || t_CNSChar.m_FontFace == 0x01 || t_CNSChar.m_FontFace == 0x02 )
			{
				//If need , ShiftIn
				if( t_CurGroup != t_CNSChar.m_FontFace )
				{
					t_CurGroup = t_CNSChar.m_FontFace;
					// Copies the group's shift bytes up to the zero byte that ends them.
					for( int j = 0 ; t_TB_CNS_ECC.m_LS[t_CurGroup][j] != 0x00 ; j++ )
					{
						m_result[m_length] = t_TB_CNS_ECC.m_LS[t_CurGroup][j];
						m_length++;
					}
				}

				if( t_CNSChar.m_FontFace == 0x00 )
				{	//ASCII Code
					// Writes only the low eight bits of the UCS-2 value, not the table's code
					// bytes.
					m_result[m_length] = (byte)t_index;
					m_length++;
				}
				else
				{	//CNS Code
					m_result[m_length] = t_CNSChar.m_Code[0];
					m_result[m_length + 1] = t_CNSChar.m_Code[1];
					m_length += 2;
				}
			}
			else
			{	//Other planes: escape sequence (ESC $ + <plane> ESC O) followed by the CNS code
				if( t_CNSChar.m_FontFace <= 0x10 )
				{
					System.arraycopy(t_ctrlCode1, 0, m_result , m_length, t_ctrlCode1.length);
					// Faces up to 0x10 take one designator byte, e.g. face 0x05 gives 0x05 + 0x2F
					// = 0x34.
					m_result[m_length + 3] = (byte)(t_CNSChar.m_FontFace + 0x2F);
					m_length+= t_ctrlCode1.length;
				}
				else
				{
					System.arraycopy(t_ctrlCode2, 0, m_result, m_length, t_ctrlCode2.length);
					// Larger faces take two designator bytes, e.g. face 0x23 gives 0x12, so the
					// quotient is 1 and the remainder 2, written as 0x22 and 0x32.
					t_quot = (byte)((t_CNSChar.m_FontFace - 0x11 )/ 0x10);
					t_rem = (byte)((t_CNSChar.m_FontFace - 0x11) % 0x10);
					m_result[m_length + 3] = (byte)(t_quot + 0x21);
					m_result[m_length + 4] = (byte)(t_rem + 0x30);
					m_length+= t_ctrlCode2.length;
				}
				m_result[m_length] = t_CNSChar.m_Code[0];
				m_result[m_length + 1] = t_CNSChar.m_Code[1];
				m_length += 2;
			}
		}
		//If we still on MBC mode, shift out !
		if( t_CurGroup != 0 )
		{
			// Writes only the first byte of the group-0 shift sequence.
			m_result[m_length] = t_TB_CNS_ECC.m_LS[0][0];
			m_length++;
		}
		t_ret = 0;
		return t_ret;
	}
	t_ret = 5;
	return t_ret;
}

public static int predict(int p_UCS2Char)
{
	return p_UCS2Char * 9;
}

public byte[] getResult()
{
	byte[] dest = new byte[m_length];
	System.arraycopy(m_result, 0, dest, 0, m_length);
	return dest;
}
}
