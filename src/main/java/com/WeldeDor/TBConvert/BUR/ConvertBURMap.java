package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertBURMap
{
	private byte[] m_result;
	private int m_length;

	/**
	 * Constructor
	 */
	public ConvertBURMap()
	{
		super();
	}

	/**
	 * @param p_Table Table
	 * @param p_Src  BUR string
	 * @param p_BURChar length of BUR
	 * @return long
	 */
	public long convert(TB_BURMap p_Table, byte[] p_Src, int p_BURChar)
	{
		long t_ret = 0x06L;
		if(p_Table == null || p_Src == null ) return 0x05L;
		if(p_BURChar <= 0) return 0x08L; // not a valid input string
		if(!p_Table.m_header.CheckTableName("&MAP_BUR")) return 0x03L; // wrong table

		boolean t_dbcs = false;
		byte t_char1 = 0;
		byte t_char2 = 0;
		int t_index = 0;
		int i = 0;
		int j = 0;
		int t_src = 0;

		boolean t_SrcIsDBCS = false;
		boolean t_DestIsDBCS = false;


		// Four bytes are reserved per input byte, enough for a shift byte, a two-byte code and a
		// closing byte.
		m_result = new byte[predict(p_BURChar)]; //ok
		m_length = 0;

		// j is advanced together with i, including on the second byte of a pair, so p_Src[j] is
		// always p_Src[i].
		for(i=0; i < p_BURChar; i++,j++)
		{
			t_src = p_Src[j] & 0xff;

			// '+' and ',' only switch the source mode and write nothing themselves.
			if (t_src == 0x2b) // '+'
				t_SrcIsDBCS = true;
			else if (t_src == 0x2c) // ','
				t_SrcIsDBCS = false;
			else
			{
				if (!t_SrcIsDBCS)
				{
					t_index = t_src;
				}
				else
				{
					// A pair needs its second byte inside p_BURChar. Before returning 0x09, an
					// open output run is closed with 0x2C.
					if(i > p_BURChar - 2)
					{
						if(t_dbcs && i < m_result.length)
						{
							m_result[m_length] = 0x2C;
							m_length++;
						}
						return 0x09L; //Unexpected source end
					} //end if not enough source left

					t_index = ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
					i++;
					j++;
				}

				// t_dbcs tracks the output mode, separately from t_SrcIsDBCS for the input, since
				// a double-byte source can map to a single byte.
				t_DestIsDBCS = t_SrcIsDBCS;
				t_char1 = p_Table.m_table[t_index * 2];
				t_char2 = p_Table.m_table[t_index * 2 + 1];

				// A zero second table byte marks a single-byte result, written from the first
				// byte.
				if (t_char2 == (byte)0x00)
				{
					t_DestIsDBCS = false;
				}
				else
					t_DestIsDBCS = true;

				if (!t_DestIsDBCS) // SingByte
				{
					// Leaving double-byte output writes 0x2C before the single byte.
					if(t_dbcs) //previously it is double byte
					{
						if(m_length > m_result.length - 2) //not enough space of destination
						{
							if(t_dbcs && i < m_result.length)
							{
								m_result[m_length] = 0x2C;
								m_length++;
							}
							return 0x04L; //Unexpected destination end
						}
						m_result[m_length] = 0x2C;
						m_length++;
					} // end if previously it is double byte

					if(m_length > m_result.length - 1)
					{
						if(t_dbcs && i < m_result.length)
						{
							m_result[m_length] = 0x2C;
							m_length++;
						}
						return 0x04L; //Unexpected destination end
					}

					m_result[m_length] = t_char1;
					m_length++;

					t_dbcs = false;
				} // end single byte
				else // t_DestIsDBCS
				{
					// Entering double-byte output writes 0x2B first. For example, "+AB" mapping to
					// c1 c2 gives 0x2B c1 c2 and then a final 0x2C.
					if(!t_dbcs) //previously it is single Byte
					{
						if(m_length > m_result.length - 4)
						{
							if(t_dbcs && i < m_result.length)
							{
								m_result[m_length] = 0x2C;
								m_length++;
							}
							return 0x04L; //Unexpected destination end
					} //end if not enough space of destination

					t_dbcs = true;

					m_result[m_length] = 0x2B;
					m_length++;
							
					} // end if previously it is single Byte

					if(m_length > m_result.length - 3)
					{
						if(t_dbcs && i < m_result.length)
						{
							m_result[m_length] = 0x2C;
							m_length++;
						}
						return 0x04L; //Unexpected destination end
					} //end if not enough space of destination

					m_result[m_length] = t_char1;
					m_length++;
					m_result[m_length] = t_char2;
					m_length++;

				} //end if 雙 byte

			} // end if DBCS

		} // end for 每個 byte

		t_ret = 0x00L;

		// Closes an open double-byte run so the output ends in single-byte mode.
		if(t_dbcs && i < m_result.length)
		{
			m_result[m_length] = 0x2C;
			m_length++;
		}

		return t_ret;
	}

	/**
	 * @param p_BURChar  BURMap string length
	 * @return int
	 */
	static public int predict(int p_BURChar)
	{
		return (p_BURChar * 4);
	}

	/**
	 * @return byte[] 最後真的只要 m_length 個 bytes, 不必最開始給 m_result 那麼多個 bytes
	 */

	public byte[] getResult(){

		byte[] dest = new byte[m_length];
		System.arraycopy(m_result,0,dest,0,m_length);

		return dest;
	}

} // end
