package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_TB_Header;

///////////////////////////////////////////////////////////
//[File Type]		Java Source File ( .java  )
//[File Name]		ConvertMB2_MB2.java
//[Description]		Converting function code for Big5 and GB1 table
///////////////////////////////////////////////////////////

public class ConvertMB2_MB2
{
	private byte[] m_result;
	private int m_length;

	/*=======================================================================
	 * Function:
	 *      long convert(
	 *					TB_MB2_MB2		p_Table,
	 *					String   		p_TableLabel,
	 *					byte[] 			p_Src,
	 *					int 			p_SrcLen,
	 *					int  			p_SrcShiftMode,
	 *					byte 			p_SrcShiftIn,
	 *					byte 			p_SrcShiftOut,
	 *					int  			p_DestShiftMode,
	 *					byte 			p_DestShiftIn,
	 *					byte 			p_DestShiftOut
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
	 *      int p_DestShiftMode:
	 *              Shift control for destination.
	 *      byte p_DestShiftIn:
	 *              Destination SHIFT_IN value
	 *      byte p_DestShiftOut:
	 *              Destination SHIFT_OUT value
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
		byte p_SrcShiftOut, 
		int p_DestShiftMode, 
		byte p_DestShiftIn,
		byte p_DestShiftOut)
	{
		char t_src = '\0';
		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		int t_index = 0;

		//Check to NULL value
		if (p_Table == null ||
			p_TableLabel == null ||
			p_Src == null)
		{
			return 5L;
		}

		//1.Restore label and check
		if (!p_Table.m_header.CheckTableName(p_TableLabel))
			return 3L;

		//2. Check p_SrcLen
		if (p_SrcLen <= 0)
			return 8L;

		//3. Allocate memory
		m_result = new byte[predict(p_SrcLen)];
		m_length = 0;

		//4. Convert
		for (int i = 0; i < p_SrcLen; i++)
		{
			t_src = (char)(p_Src[i] & 0xFF);

			if ((p_SrcShiftMode & 1) != 0)
			{
				if (t_src == p_SrcShiftIn)
				{
					if (t_dbcs == false)
					{
						if (m_length > m_result.length - 2)
							return 4L;

						// source shift in is not copied; write the dest shift in
						if ((p_DestShiftMode & 1) != 0)
						{
							m_result[m_length] = p_DestShiftIn;
							m_length++;
						}
						t_dbcs = true;
					}
					continue;
				}
				else
				if (t_src == p_SrcShiftOut)
				{
					if (t_dbcs == true)
					{
						if (m_length > m_result.length - 1)
							return 4L;

						// source shift out is not copied; write the dest shift out
						if ((p_DestShiftMode & 1) != 0)
						{
							m_result[m_length] = p_DestShiftOut;
							m_length++;
						}
						t_dbcs = false;
					}
					continue;
				}
			}

			if ((p_SrcShiftMode & 2) != 0)
			{
				if (t_src < 0x80)
				{
					if (t_dbcs == true)
					{
						if (m_length > m_result.length - 2)
							return 4L;
						// leaving double byte, write the dest shift out
						if ((p_DestShiftMode & 1) != 0)
						{
							m_result[m_length] = p_DestShiftOut;
							m_length++;
						}
						t_dbcs = false;
					}
				}
				else if (t_dbcs == false)
				{
					if (m_length > m_result.length - 4)
						return 4L;
					// entering double byte, write the dest shift in
					if ((p_DestShiftMode & 1) != 0)
					{
						m_result[m_length] = p_DestShiftIn;
						m_length++;
					}
					t_dbcs = true;
				}
			}

			if (t_dbcs == false)
			{
				t_char1 = p_Table.m_table[t_src * 2];
				t_char2 = p_Table.m_table[t_src * 2 + 1];
				if (m_length > m_result.length - 1)
					return 4L;
				m_result[m_length] = t_char2;
				m_length++;
			}
			else
			{
				if (i + 1 >= p_SrcLen)
					return 9L;
				t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);

				t_char1 = p_Table.m_table[t_index * 2];
				t_char2 = p_Table.m_table[t_index * 2 + 1];
				if (m_length > m_result.length - 3)
					return 4L;
				m_result[m_length] = t_char1;
				m_length++;
				m_result[m_length] = t_char2;
				m_length++;
				i++;
			}
		}

		if (t_dbcs == true && 
			(p_DestShiftMode & 1) != 0 &&
			m_length < m_result.length)
		{
			m_result[m_length] = p_DestShiftOut;
			m_length++;
		}

		return 0L;
	}


	/*=======================================================================
	 * Function:
	 *      int ConvertMB2_MB2.predict(int p_MB2Char)
	 * Parameters:
	 *      int p_MB2Char:
	 *          # of characters in source.
	 * Return:
	 *      Byte length it is supposed to need.
	 *=======================================================================
	 */
	public static int predict(int p_MB2Char)
	{
		return p_MB2Char * 2;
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
