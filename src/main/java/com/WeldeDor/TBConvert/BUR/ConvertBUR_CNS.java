package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_CNS_DATA;
import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertBUR_CNS
{
	private byte[] m_result;
	private int m_length;

	/**
	 * @param p_Table Table
	 * @param p_Src BUR string
	 * @param p_BURChar length of multibyte data in BUR
	 * @return long
	 */
	public long convert(TB_BUR_CNS p_Table, byte[] p_Src, int p_BURChar)
	{
		long t_ret = 0x06L;
		if(p_Table == null || p_Src == null) return 0x05L;
		if(p_BURChar <= 0) return 0x08L; // not a valid input string
		if(!p_Table.m_header.CheckTableName("&BUR_CNS")) return 0x03L; // wrong table

		ST_CNS_DATA t_CNSChar = new ST_CNS_DATA();
		ST_CNS_ECC t_TB_CNS_ECC = new ST_CNS_ECC();

		int t_index = 0;
		char t_src = 0;
		int t_CurGroup = 0;

		// Eight bytes are reserved per input byte for escape strings, locking-shift strings and
		// codes.
		m_result = new byte[predict(p_BURChar)]; // ok
		m_length = 0;
		int j = 0;
		byte[] t_ctrlBuf1 = new byte[6];
		/* escape string for a font face up to 16; byte 3 is filled in per char */
		t_ctrlBuf1[0] = 0x1B;
		t_ctrlBuf1[1] = 0x24;
		t_ctrlBuf1[2] = 0x2B;

		t_ctrlBuf1[4] = 0x1B;
		t_ctrlBuf1[5] = 0x4F;
		// The per-char face byte is written into m_result after the copy, so the template stays
		// unchanged.

		/* escape string for a font face above 16; bytes 3 and 4 are filled in per char */
		byte[] t_ctrlBuf2 = new byte[7];
		t_ctrlBuf2[0] = 0x1B;
		t_ctrlBuf2[1] = 0x24;
		t_ctrlBuf2[2] = 0x2B;

		t_ctrlBuf2[5] = 0x1B;
		t_ctrlBuf2[6] = 0x4F;


		byte t_quot = 0;
		byte t_rem = 0;
		boolean t_DBCS = false;
		ST_CNS_DATA stCNS = new ST_CNS_DATA();
		
		for(int i=0; i<p_BURChar; i++)
		{
			t_src = (char)(p_Src[i] & 0xff);
			if (t_src == 0x2b) // '+'
				t_DBCS = true;
			else if (t_src == 0x2c) // ','
				t_DBCS = false;
			else
			{
				if (!t_DBCS)
				{
					t_index = t_src;
					t_CNSChar = p_Table.m_table[t_index];
					// For a single-byte source with face 0, the output is the table's second byte,
					// or 0x3F when that byte is zero.
					if (t_CNSChar.m_FontFace == 0)
					{
						stCNS.m_FontFace = 0;
						stCNS.m_Code[0] = 0;
						stCNS.m_Code[1] = 0;
						if ( t_CNSChar.m_Code[1] != 0)
						{
							stCNS.m_Code[1] = t_CNSChar.m_Code[1];
						}
						else
							stCNS.m_Code[1] = (byte)0x3F;
						// stCNS is shared across characters, so the table entry itself is never
						// modified.
						t_CNSChar = stCNS;
					}
				}
				else
				{
					if(i+1 >= p_BURChar) return 0x09L; //Unexpected source end
					t_index = ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
					t_CNSChar = p_Table.m_table[t_index];
					i++;
				}
				// Faces other than 0, 1 and 2 get a full escape string before every character.
				// Faces 0 to 2 use shift strings sent only when the group changes.
				if ((t_CNSChar.m_FontFace != 0)
				&&  (t_CNSChar.m_FontFace != 1)
				&&  (t_CNSChar.m_FontFace != 2))
				{
					if (t_CNSChar.m_FontFace <= 16)
					{
						System.arraycopy(t_ctrlBuf1, 0, m_result,m_length,t_ctrlBuf1.length);

						// Faces 3 to 16 are written as face + 0x2F, so face 3 becomes 0x32.
						m_result[m_length + 3] = (byte)(t_CNSChar.m_FontFace + 0x2F);

						m_length += t_ctrlBuf1.length;

					}
					else
					{
						System.arraycopy(t_ctrlBuf2, 0, m_result,m_length,t_ctrlBuf2.length);

						// Faces above 16 are split into two bytes. Face 40 gives 23, which is
						// quotient 1 and remainder 7, written as 0x22 and 0x37.
						t_quot = (byte)((t_CNSChar.m_FontFace - 17)/16);
						t_rem = (byte)((t_CNSChar.m_FontFace - 17)%16);
						m_result[m_length + 3] = (byte)(t_quot + 0x21);
						m_result[m_length + 4] = (byte)(t_rem  + 0x30);
						m_length += t_ctrlBuf2.length;
					}
					m_result[m_length] = t_CNSChar.m_Code[0];
					m_result[m_length+1] = t_CNSChar.m_Code[1];
					m_length+=2;
				}
				else
				{
					// t_CurGroup starts at 0, so face-0 characters at the start need no shift.
					// Escaped faces leave t_CurGroup unchanged.
					if (t_CurGroup != t_CNSChar.m_FontFace) // Bmp Plane Changed
					{
						t_CurGroup = t_CNSChar.m_FontFace;

						// Each m_LS row must end with 0x00, which stops the copy.
						for (j = 0; t_TB_CNS_ECC.m_LS[t_CurGroup][j] != 0x00; j++)
						{
							m_result[m_length] = t_TB_CNS_ECC.m_LS[t_CurGroup][j];
							m_length++;
						}
					}
					if (t_CNSChar.m_FontFace == 0) // single byte
					{
						m_result[m_length] = t_CNSChar.m_Code[1];
						m_length++;
					}
					else
					{
						m_result[m_length] = t_CNSChar.m_Code[0];
						m_result[m_length+1] = t_CNSChar.m_Code[1];
						m_length += 2;
					}
				}
				
			}
		}
		// Returning to group 0 writes only the first byte of m_LS[0].
		if (t_CurGroup != 0) // back to group 0 at the end
		{
			m_result[m_length] = t_TB_CNS_ECC.m_LS[0][0];
			m_length++;
		}
		t_ret = 0x00L;
		return t_ret;
	}

	/**
	 * @param p_BURChar  BUR string length
	 * @return int
	 */
	static public int predict(int p_BURChar)
	{
		return (p_BURChar * 8);
	}
	/**
	 * @return byte[] 最後真的只要 m_length 個 bytes, <br> 不必最開始給的輸出 m_result 那麼多個 bytes
	 */

	public byte[] getResult(){

		byte[] dest = new byte[m_length];
		System.arraycopy(m_result,0,dest,0,m_length);

		return dest;
	}

}
