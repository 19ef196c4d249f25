package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_CNS_DATA;
import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertMB2_CNS
{
	private byte[] m_result;
	private int m_length;

	
	/*=======================================================================
	 * Function:
	 *      long convert(
	 *              TB_MB2_CNS p_Table, String p_TableLabel, byte[] p_Src,
	 *              int p_SrcChar, int p_SrcShiftMode, byte p_SrcShiftIn,
	 *              byte p_SrcShiftOut, long p_CNSVersion)
	 * Parameters:
	 *      TB_MB2_CNS p_Table:
	 *              Table for reading.
	 *      String p_TableLabel:
	 *              Table label. If this label is different from that of
	 *         table, function will return 3 as an error.
	 *      byte[] p_Src:
	 *              Source.
	 *      int p_SrcChar:
	 *              Length of source in bytes.
	 *      int p_SrcShiftMode:
	 *              Shift mode of source
	 *      byte p_SrcShiftIn:
	 *              Shift in value of source
	 *      byte p_SrcShiftOut:
	 *              Shift out value of source
	 * Return:
	 *      Error code if error.
	 *      0 if no error.
	 * Note:
	 *      The CTRL_SHIFT position can be optimized ?
	 *          EX: now: xxxxxx$)GBBBBBBBB
	 *              refine: xxxxxB5BBBBBBBB
	 *=======================================================================
	 */
	public long convert(
		TB_MB2_CNS p_Table, 
		String p_TableLabel, 
		byte[] p_Src, 
		int p_SrcChar, 
		int p_SrcShiftMode,
		byte p_SrcShiftIn, 
		byte p_SrcShiftOut, 
		long p_CNSVersion)
	{
		long t_ret = 6L;
		ST_CNS_DATA t_CNSChar = new ST_CNS_DATA();
		ST_CNS_DATA stCNS = new ST_CNS_DATA();
		ST_CNS_ECC t_TB_CNS_ECC= new ST_CNS_ECC();
		int nIndex=0;
		
		char t_src = '\0';
		int t_CurGroup = 0;
		int j = 0;
									  // { ESC $ + QQ
		byte [] t_ctrlCode1 = new byte[] {0x1B, 0X24, 0X2B, 0x00, 0x1B, 0x4F};
									  // { ESC $ + $ QQ
		byte [] t_ctrlCode2 = new byte[] {0x1B, 0X24, 0X2B,
										0x00, 0x00, 0x1B, 0x4F};
		byte t_quot = 0;
		byte t_rem = 0;
		boolean t_dbcs = false;

		//1.Check parameters
		//check NULL
		if ((p_Table 		== null) ||
			(p_TableLabel 	== null) ||
			(p_Src 			== null)
		   )
		{
			return 5L;
		}
		//check zero value
		if (p_SrcChar <= 0 ||
			p_TableLabel.length() == 0)
		{
			return 8L;
		}

		//2.Restore label and check
		if(!p_Table.m_header.CheckTableName(p_TableLabel))
		{
			return 3L;
		}

		//3.Convert
		m_result = new byte[predict(p_SrcChar)];
		m_length = 0;

		for (int i = 0; i < p_SrcChar; i++)
		{
			t_src = (char)(p_Src[i] & 0xFF);
			if ((p_SrcShiftMode & 1) != 0)
			{
				if(t_src == p_SrcShiftIn)
				{
					t_dbcs = true;
					continue;
				}
				else
				if(t_src == p_SrcShiftOut)
				{
					t_dbcs = false;
					continue;
				}
			}
			// single byte below 0x80
			if((p_SrcShiftMode & 2) != 0)
			{
				if (t_src < 0x80)
				{
					t_dbcs = false;
				}
				else
				{
					t_dbcs = true;
				}
			}

			if(t_dbcs == false)
			{
				nIndex=t_src;
				t_CNSChar=p_Table.m_table[nIndex];
				if(t_CNSChar.m_FontFace==0)	 // not CNS
				{
					stCNS.m_FontFace=0;
					stCNS.m_Code[0]=0;
					stCNS.m_Code[1]=0;
					if(t_CNSChar.m_Code[1]!=0)
						stCNS.m_Code[1]=t_CNSChar.m_Code[1];
					else
						stCNS.m_Code[1]=0x3F;

					t_CNSChar=stCNS;
				}
			}
			else
			{
				if (i + 1 >= p_SrcChar)
					return 9L;
				nIndex=ST_TB_Header.byte2int(p_Src[i+1],p_Src[i]);
				t_CNSChar=p_Table.m_table[nIndex];
				i++;
			}

			if(t_CNSChar.m_FontFace == 0 ||
				t_CNSChar.m_FontFace == 1 ||
				t_CNSChar.m_FontFace == 2)
			{
				if(t_CurGroup != t_CNSChar.m_FontFace)
				{
					t_CurGroup = t_CNSChar.m_FontFace;
					j=0;
					while(t_TB_CNS_ECC.m_LS[t_CurGroup][j]!=0)
					{
						m_result[m_length] = t_TB_CNS_ECC.m_LS[t_CurGroup][j];
						m_length++;
						j++;
					}
				}


				if(t_CNSChar.m_FontFace == 0)
				{
					m_result[m_length] = t_CNSChar.m_Code[1];
					m_length++;
				}
				else
				{
					m_result[m_length] = t_CNSChar.m_Code[0];
					m_result[m_length+1] = t_CNSChar.m_Code[1];
					m_length = m_length + 2;
				}
			}
			else
			if(t_CNSChar.m_FontFace<=16) // 3 ESC()
			{
				System.arraycopy(t_ctrlCode1, 0, m_result, m_length, t_ctrlCode1.length);
				m_result[m_length+3] = (byte)(t_CNSChar.m_FontFace + 0x2F);
				m_length = m_length + t_ctrlCode1.length;
				m_result[m_length] = t_CNSChar.m_Code[0];
				m_result[m_length+1] = t_CNSChar.m_Code[1];
				m_length = m_length + 2;
			}
			else
			{ // 5 ESC $()
				
				System.arraycopy(t_ctrlCode2, 0, m_result, m_length, t_ctrlCode2.length);

				t_quot = (byte)((t_CNSChar.m_FontFace-17)/16);
				t_rem =  (byte)((t_CNSChar.m_FontFace-17)%16);
				m_result[m_length+3] = (byte)(t_quot + 0x21);
				m_result[m_length+4] = (byte)(t_rem + 0x30);
				m_length = m_length + t_ctrlCode2.length;
				m_result[m_length] = t_CNSChar.m_Code[0];
				m_result[m_length+1] = t_CNSChar.m_Code[1];
				m_length = m_length + 2;
			}
		}

		if(t_CurGroup!=0) 			// change back to G0
		{
			m_result[m_length] = t_TB_CNS_ECC.m_LS[0][0];
			m_length++;
		}

		// success...........................
		t_ret = 0L;
		return t_ret;
	}


	/*=======================================================================
	 * Function:
	 *      int ConvertMB2_CNS.predict(int p_SrcChar)
	 * Parameters:
	 *      int p_SrcChar:
	 *          # of characters in source.
	 * Return:
	 *      Byte length it is supposed to need.
	 *=======================================================================
	 */
	public static int predict(int p_SrcChar)
	{
		return p_SrcChar * 8;  // escape sequence and character bytes
	}


	/*=======================================================================
	 * Function:
	 *      byte[] getResult(void)
	 * Return:
	 *      a copy of the converted bytes.
	 *=======================================================================
	 */
	public byte[] getResult()
	{
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
