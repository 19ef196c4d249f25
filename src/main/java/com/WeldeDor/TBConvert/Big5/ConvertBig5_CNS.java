/*
 * Converts Big5 characters to CNS form through a table whose entries carry a font face and a
 * two-byte code. Faces 0 to 2 form groups whose ST_CNS_ECC shift sequence is written only when the
 * group changes. Higher faces get a plane escape before each character.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_CNS_DATA;
import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;

/**
Convert TB BIG5 data to CNS data.
*/

public class ConvertBig5_CNS
{
	private byte[] m_result;
	private int m_length;

	public long convert( TB_Big5_CNS p_Table, byte[] p_Src, int p_Big5Char )
	{
		long t_ret = 6L;

		ST_CNS_DATA t_CNSChar;
		ST_CNS_ECC t_TB_CNS_ECC;

		int t_index = 0;
		char t_src;
		int t_CurGroup = 0;

		int i, j;

		// In customize mode the table argument is replaced by the one TBConvertTCB loads.
		if(TBConvertTCB.isCustomize()){
			p_Table = (TB_Big5_CNS)TBConvertTCB.getTable("TB_BIG5_CNS.BIN");
		}

		if ((p_Table == null) || (p_Src == null))
			return 5L;
		if (p_Big5Char <= 0)
			return 8L;

		t_CNSChar = new ST_CNS_DATA();
		t_TB_CNS_ECC = new ST_CNS_ECC();

		m_result = new byte[ predict(p_Big5Char) ];
		m_length = 0;

		t_src = 0;
		j = 0;
		// plane escape: ESC $ + <plane> ESC O
		byte[] t_ctrlCode1 = new byte[] { 0x1b, 0x24, 0x2b, 0x00, 0x1b, 0x4f };
		// plane escape with a two-byte plane number
		byte[] t_ctrlCode2 = new byte[] { 0x1b, 0x24, 0x2b, 0x00, 0x00, 0x1b, 0x4f };
		byte t_quot = 0;
		byte t_rem  = 0;

		for(i = 0; i < p_Big5Char; i++)
		{
			t_src = (char)(p_Src[i] & 0xff);

			if ( t_src < 0x80 )//Single byte char
			{
					t_index = t_src;
					t_CNSChar = p_Table.m_table[t_index];
			}
			else
			{
				if(i + 1 >= p_Big5Char)
					return 9L;
				else
				{
					t_index = ST_TB_Header.byte2int( p_Src[i+1], p_Src[i] );
					t_CNSChar = p_Table.m_table[t_index];
					i++;
				}
			}

			if( t_CNSChar.m_FontFace == 0 ||
			   t_CNSChar.m_FontFace == 1 ||
			   t_CNSChar.m_FontFace == 2 )
			{
				// The group starts at 0, so group-0 characters that come before any other face
				// need no sequence; the sequence bytes are copied up to their zero terminator.
				if( t_CurGroup != t_CNSChar.m_FontFace)
				{
					t_CurGroup = t_CNSChar.m_FontFace;
					for(j = 0; t_TB_CNS_ECC.m_LS[t_CurGroup][j] != 0x00; j++)
					{
						m_result[m_length] = t_TB_CNS_ECC.m_LS[t_CurGroup][j];
						m_length++;
					}
				}

				// Face 0 writes the source byte at the current index instead of the table code.
				if(t_CNSChar.m_FontFace == 0)
				{
					m_result[m_length] = p_Src[i];
					m_length++;
				}
				else
				{
					m_result[m_length] = t_CNSChar.m_Code[0];
					m_result[m_length + 1] = t_CNSChar.m_Code[1];
					m_length += 2;
				}
			}
			else
			{
				if( t_CNSChar.m_FontFace <= 16 )
				{
					System.arraycopy(t_ctrlCode1, 0, m_result, m_length, t_ctrlCode1.length);
					// For faces up to 16 the plane byte is the face plus 0x2f, so face 3 gives
					// 0x32.
					m_result[m_length+3] = (byte)(t_CNSChar.m_FontFace + 0x2f);

					m_length += t_ctrlCode1.length;
				}
				else
				{
					System.arraycopy(t_ctrlCode2, 0, m_result, m_length, t_ctrlCode2.length);

					// Faces above 16 split the face minus 17 into base-16 digits offset by 0x21
					// and 0x30: face 40 gives 23, so the bytes are 0x22 and 0x37.
					t_quot = (byte)( (t_CNSChar.m_FontFace - 17) / 16 );
					t_rem  = (byte)( (t_CNSChar.m_FontFace - 17) % 16 );
					m_result[m_length + 3] = (byte)(t_quot + 0x21);
					m_result[m_length + 4] = (byte)(t_rem + 0x30);

					m_length += t_ctrlCode2.length;
				}

				m_result[m_length] = t_CNSChar.m_Code[0];
				m_result[m_length + 1] = t_CNSChar.m_Code[1];
				m_length += 2;
			}
		}

		// Escaped faces leave the group unchanged; if the last group was not 0, only the first
		// byte of the group-0 sequence is appended.
		if(t_CurGroup != 0)
		{
			m_result[m_length] = t_TB_CNS_ECC.m_LS[0][0];
			m_length++;
		}

		t_ret = 0L;

		return t_ret;
	}

	public static int predict(int p_Big5Char)
	{
		return p_Big5Char * 8;
	}

	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
