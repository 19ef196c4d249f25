package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;

//////////////////////////////////////////////////////////////////
//[File Type]		class
//[File Name]		ConvertCNS_MB2.java
//[Description]		Converting function code for Big5 or GB1 table
//////////////////////////////////////////////////////////////////

public class ConvertCNS_MB2
{
	private byte[]	m_result;
	private int		m_length;

	/*=======================================================================
	 * Function:
	 *      long convert(
	 *              TB_CNS_MB2 p_Table, String p_TableLabel, byte[] p_Src,
	 *              int p_CNSChar, int p_CNSVersion, int p_DestShiftMode,
	 *              byte p_DestShiftIn, byte p_DestShiftOut,
	 *              short[] p_SingleByteTable)
	 * Parameters:
	 *      TB_CNS_MB2 p_Table:
	 *              Table for reading.
	 *      String p_TableLabel:
	 *              Table label. If this label is different from that of
	 *         table, function will return 3 as an error.
	 *      byte[] p_Src:
	 *              Source.
	 *      int p_CNSChar:
	 *              Length of source in bytes.
	 *      int p_DestShiftMode:
	 *              Shift control for destination.
	 * Return:
	 *      Error code if the arguments or the table label are wrong.
	 *      Error code if an escape sequence is wrong or the source is cut.
	 *      0 once the source has been walked through.
	 *=======================================================================
	 */
	public long convert(
		TB_CNS_MB2	p_Table,				// [in] CNS to B5 and GB2 table
		String		p_TableLabel,			// [in] table label
		byte[]		p_Src,					// [in] source
		int			p_CNSChar,				// [in] # of char in source
		int			p_CNSVersion,
		int			p_DestShiftMode,		// [in] shift mode of dest
		byte		p_DestShiftIn,			// [in] shift in of dest
		byte		p_DestShiftOut,			// [in] shift out of dest
		short[]		p_SingleByteTable)		// [in] for single byte codepage
	{
		long t_ret = 6L;
		boolean t_dbcs = false;
		int t_index = 0;
		char t_src = '\0';
		int t_CurGroup = 0;
		ST_CNS_ECC t_TB_CNS_ECC = new ST_CNS_ECC();
		int nShiftInOutLen = 0;

		//1.Check parameters--------------------
		//Check to NULL value
		if (p_Table == null || p_TableLabel == null || p_Src == null)
		{
			return 5L;
		}
		//check to zero value
		if (p_TableLabel.length() == 0 || p_CNSChar <= 0)
		{
			return 8L;
		}

		//2.Restore label and check
		if(p_Table.m_header.CheckTableName(p_TableLabel) == false)
		{
			return 3L;
		}

		//3.Create m_result-------------------
		m_result = new byte[predict(p_CNSChar)];
		m_length = 0;

		//4.Convert
		int i = 0;
		while (i < p_CNSChar)
		{
			t_src = (char)(p_Src[i] & 0xFF);
			switch(t_src)
			{
				case 0x0E:		// SO: switch to group 1
					t_CurGroup = 1;
					i++;
					continue;

				case 0x0F:		// SI: switch to group 0
					t_CurGroup = 0;
					i++;
					continue;

				case 0x1B:		// ESC
					i++;
					if (p_CNSChar - i < 3)
					{
						return 9L;
					}
					t_src = (char)(p_Src[i] & 0xFF);

					switch(t_src)
					{
						case '$': {		// ESC $ + <face>
							int nFace = -1;
							if ((p_Src[i + 1] & 0xFF) != 0x2B) {
								t_ret = 8L;
								continue;
							}
							i += 2;

							t_src = (char)(p_Src[i] & 0xFF);
							if (p_CNSChar - i < 5) {
								t_ret = 9L;
								continue;
							}

							if (t_src >= 0x30 && t_src <= 0x3F) {
								nFace = t_src - 0x30 + 1;
								if (nFace < 1 || nFace > 16) {
									t_ret = 8L;
									continue;
								}
								i++;
							} else if (t_src >= 0x47 && t_src <= 0x56) {
								nFace = t_src - 0x47 + 1;
								if (nFace < 1 || nFace > 16) {
									t_ret = 8L;
									continue;
								}
								i++;
							} else if (t_src > 0x21) {
								nFace = ((t_src - 0x21) * 16) + (((p_Src[i + 1] & 0xFF) - 0x30) + 17);
								i += 2;

								if (p_CNSChar - i < 2) {
									t_ret = 9L;
									continue;
								}

								if (nFace < 17 || nFace > 16) {
									t_ret = 8L;
									continue;
								}
							} else {
								t_ret = 8L;
								continue;
							}

							t_src = (char)(p_Src[i] & 0xFF);
							if (t_src != t_TB_CNS_ECC.m_LS[3][0]) {
								t_ret = 8L;
								continue;
							}
							if ((p_Src[i + 1] & 0xFF) ==
									t_TB_CNS_ECC.m_LS[3][1]) {
								t_CurGroup = nFace;
								i += 2;
								continue;
							} else if ((p_Src[i + 1] & 0xff) ==
									t_TB_CNS_ECC.m_SS[3][1]) {
								if (t_dbcs == false) {
									nShiftInOutLen = 4;
								} else {
									nShiftInOutLen = 3;
								}

								// check for buffer overrun
								if ( m_result.length  < ( m_length + nShiftInOutLen)) {
									t_ret = 4L;
									continue;
								}

								// get XX XX
								i += 2;
								if (i + 1 >= p_CNSChar) {
									return 9L;
								}

								t_index = ST_TB_Header.byte2int(
										p_Src[i + 1], p_Src[i]);
								i += 2;

								if (nFace - 1 >= p_Table.m_table.length ||
									t_index - 0x2121 < 0 ||
									t_index - 0x2121 >= p_Table.m_table[nFace - 1].length) {
									return 8L;
								}

								if (p_Table.m_table[nFace - 1][t_index - 0x2121][0] != 0) {
									if (t_dbcs == false) {
										t_dbcs = true;
										if ((p_DestShiftMode & 1) != 0) {
											m_result[m_length] = p_DestShiftIn;
											m_length++;
										}
									}
									m_result[m_length] =
										p_Table.m_table[nFace - 1][t_index - 0x2121][0];
									m_length++;
								} else if (t_dbcs == true) {
									t_dbcs = false;
									if ((p_DestShiftMode & 1) != 0) {
										m_result[m_length] = p_DestShiftOut;
										m_length++;
									}
								}
								m_result[m_length] =
									p_Table.m_table[nFace - 1][t_index - 0x2121][1];
								m_length++;
								continue;
							} else {
								t_ret = 8L;
								continue;
							}
						}

						case 'N':		// ESC N: one character of group 2
							if (t_dbcs == false)
							{
								nShiftInOutLen = 4;
							}
							else 
							{
								nShiftInOutLen = 3;
							}

							// check for buffer overrun
					 		if ( m_result.length  < ( m_length + nShiftInOutLen))
							{
								t_ret = 4L;
								continue;
							}
							// get XX XX
							t_index = ST_TB_Header.byte2int(
								p_Src[i + 2], p_Src[i + 1]);

							i += 3;

							if (p_Table.m_table.length < 2 ||
								t_index - 0x2121 < 0 ||
								t_index - 0x2121 >= p_Table.m_table[1].length)
							{
								return 8L;
							}

							if (p_Table.m_table[1][t_index - 0x2121][0] != 0) 
							{
								if (t_dbcs == false)
								{
									t_dbcs = true;
									if ((p_DestShiftMode & 1) != 0)
									{
										m_result[m_length] = p_DestShiftIn;
										m_length++;
									}
								}
								m_result[m_length] =
									p_Table.m_table[1][t_index - 0x2121][0];
								m_length++;
							}
							else if (t_dbcs == true)
							{
								t_dbcs = false;
								if ((p_DestShiftMode & 1) != 0)
								{
									m_result[m_length] = p_DestShiftOut;
									m_length++;
								}
							}
							m_result[m_length] =
								p_Table.m_table[1][t_index - 0x2121][1];
							m_length++;
							continue;

						case 'n':		// ESC n: switch to group 2
							t_CurGroup = 2;
							i++;
							continue;

						default:
							t_ret = 8L;
							continue;
					}

				default:
					if ((t_CurGroup == 0 && p_CNSChar - i < 1) ||
						(t_CurGroup > 0 && p_CNSChar - i < 2))
					{
						return 9L;
					}
					break;
			}

			if(t_CurGroup == 0)
			{
				if(t_dbcs == true)
				{
					t_dbcs = false;
					if((p_DestShiftMode&1) != 0)
					{
						m_result[m_length] = p_DestShiftOut;
						m_length++;
					}
				}

				if(p_SingleByteTable != null)
				{
					t_src = (char)(p_Src[i]&0xFF);
					m_result[m_length] = (byte)p_SingleByteTable[t_src];
				}
				else
				{
					m_result[m_length] = p_Src[i];
				}
				m_length++;
				i++;

				continue;
			}
			// set shift bytes
			if (t_dbcs == false)
			{
				nShiftInOutLen = 4;
			}
			else 
			{
				nShiftInOutLen = 3;
			}

			// check for buffer overrun
	 		if ( m_result.length  < ( m_length + nShiftInOutLen))
			{
				t_ret = 4L;
				break;
			}

			// get XX XX
			t_index = ST_TB_Header.byte2int(
					p_Src[i + 1], p_Src[i]);
			i += 2;

			if (t_CurGroup - 1 >= p_Table.m_table.length ||
				t_index - 0x2121 < 0 ||
				t_index - 0x2121 >= p_Table.m_table[t_CurGroup - 1].length)
			{
				return 8L;
			}

			if (p_Table.m_table[t_CurGroup - 1][t_index - 0x2121][0] != 0) 
			{
				if (t_dbcs == false)
				{
					t_dbcs = true;
					if ((p_DestShiftMode & 1) != 0)
					{
						m_result[m_length] = p_DestShiftIn;
						m_length++;
					}
				}
				m_result[m_length] =
						p_Table.m_table[t_CurGroup - 1][t_index - 0x2121][0];
				m_length++;
			}
			else if (t_dbcs == true)
			{
				t_dbcs = false;
				if ((p_DestShiftMode & 1) != 0)
				{
					m_result[m_length] = p_DestShiftOut;
					m_length++;
				}
			}
			m_result[m_length] =
					p_Table.m_table[t_CurGroup - 1][t_index - 0x2121][1];
			m_length++;
		}
		if (t_ret == 6L)
		{
			t_ret = 0L;
		}

		// add shift out to the end of the MB string
		if (t_dbcs == true &&
			(p_DestShiftMode & 1) != 0)
		{
			m_result[m_length] = p_DestShiftOut;
			m_length++;
		}
		return t_ret;
	}


	/*=======================================================================
	 * Function:
	 *      int predict(int p_CNSChar)
	 * Parameters:
	 *      int p_CNSChar:
	 *          # of characters in source.
	 * Return:
	 *      Byte length it is supposed to need.
	 *=======================================================================
	 */
	private int predict(int p_CNSChar)
	{
		return p_CNSChar * 3;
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
