package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_TB_Header;

///////////////////////////////////////////////////////////
//[File Type]		Java Source File ( .java  )
//[File Name]		ConvertMB2_UCS2.java
//[Description]		Converting function code for Big5 and GB1 table
///////////////////////////////////////////////////////////

public class ConvertMB2_UCS2
{
	private char[] m_result;
	private int m_length;

	/*=======================================================================
	 * Function:
	 *      long convert(
	 *					TB_MB2_MB2 p_Table,
	 *					String p_TableLabel,
	 *					byte[] p_Src,
	 *					int    p_SrcLen,
	 *					int    p_SrcShiftMode,
	 *					byte p_SrcShiftIn,
	 *					byte p_SrcShiftOut
	 *              )
	 * Parameters:
	 *      TB_MB2_MB2 p_Table:
	 *              Table for reading.
	 *      String p_TableLabel:
	 *              Table label. If this label is different from that of
	 *         table, function will return 3 as an error.
	 *      byte[] p_Src:
	 *              Source.
	 *      int p_SrcShiftMode:
	 *              Shift mode of source
	 *      byte p_SrcShiftIn:
	 *              Shift in value of source
	 *      byte p_SrcShiftOut:
	 *              Shift out value of source
	 *      int p_SrcLen:
	 *              Length of source in bytes.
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
		TB_MB2_MB2 p_Table, 
		String p_TableLabel, 
		byte[] p_Src, 
		int p_SrcLen, 
		int p_SrcShiftMode, 
		byte p_SrcShiftIn, 
		byte p_SrcShiftOut)
	{
		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		int t_index = 0;
		char t_src = '\0';

		//Check to NULL value
		if (
			(p_Table == null) ||
			(p_TableLabel == null) ||
			(p_Src == null) )
		{
			return 5L;
		}
		//check to zero value
		if (p_TableLabel.length()==0 ||
			p_SrcLen <= 0 )
		{
			return 8L;
		}

		//1.Restore label and check
		if ( p_Table.m_header.CheckTableName(p_TableLabel) == false )
		{
			return 3L;
		}

		//2.Convert
		m_result = new char[predict(p_SrcLen)];
		m_length = 0;
		for (int i = 0; i < p_SrcLen; i++)
		{
			t_src = (char)(p_Src[i] & 0xFF);
			if ((p_SrcShiftMode & 1) != 0)
			{
				if (t_src == p_SrcShiftIn)
				{
					t_dbcs = true;
					continue;
				}
				else
				if (t_src == p_SrcShiftOut)
				{
					t_dbcs = false;
					continue;
				}
			}

			if ((p_SrcShiftMode & 2) != 0)
			{
				if (t_src < 0x80)
					t_dbcs = false;
				else
					t_dbcs = true;
			}

			if (t_dbcs == false)
			{
				t_char1 = p_Table.m_table[t_src * 2];
				t_char2 = p_Table.m_table[t_src * 2 + 1];
				
				if (m_length  > (m_result.length - 1) )
					return 4L;
				m_result[m_length] = (char)ST_TB_Header.byte2int(t_char2, t_char1);
				m_length++;
			}
			else
			{
				// With shift marks, a single byte followed by shift-out
				// is converted on its own

				if (i + 1 >= p_SrcLen)
					return 9L;
				if ((p_SrcShiftMode & 1) != 0 &&
					p_Src[i+1] == p_SrcShiftOut)
				{
					t_char1 = p_Table.m_table[t_src * 2];
					t_char2 = p_Table.m_table[t_src * 2 + 1];
					
					if (m_length  > (m_result.length - 1) )
						return 4L;
					m_result[m_length] = (char)ST_TB_Header.byte2int(t_char2, t_char1);
					m_length++;
				}
				else
				{
					t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
					t_char1 = p_Table.m_table[t_index * 2];
					t_char2 = p_Table.m_table[t_index * 2 + 1];
					
					if (m_length  > (m_result.length - 1) )
						return 4L;
					m_result[m_length] = 
						(char)ST_TB_Header.byte2int(t_char2, t_char1);
					m_length++;
					i++;
				}
			}
		}

		return 0L;
	}


	/*=======================================================================
	 * Function:
	 *      int ConvertMB2_UCS2.predict(int p_SrcChars)
	 * Parameters:
	 *      int p_SrcChars:
	 *          # of characters in source.
	 * Return:
	 *      Char length it is supposed to need.
	 *=======================================================================
	 */
	public static int predict(int p_SrcChars)
	{
		return p_SrcChars * 2;
	}


	/*=======================================================================
	 * Function:
	 *      char[] getResult(void)
	 * Return:
	 *      a copy of the converted characters.
	 *=======================================================================
	 */
	public char[] getResult()
	{
		char[] dest = new char[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
