package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.TBConvertUtil;

/**
 * UTF16 to MB2
 */
public class ConvertUTF16_MB2
{
	private byte[] m_result;
	private int m_length;

	/**
	 * Convert char array to result array.
	 * @param p_Table The source Table, here is UCS4_MB2.
	 * @param p_TableLabel Table label check.
	 * @param p_Src The source data to convert.
	 * @param p_SrcLen The length of source.
	 * @param p_DestShiftMode The destination data shift mode. Only the shift in/out mode is supported.
	 * @param p_DestShiftIn Shift into code.
	 * @param p_DestShiftOut Shift out code.
	 * @return 0 if succeed.
	 */
	public long convert(TB_UCS4_MB2 p_Table, String p_TableLabel,
		char[] p_Src, int p_SrcLen,
		int p_DestShiftMode, byte p_DestShiftIn, byte p_DestShiftOut)
	{
		long tRet;
		int i;
		boolean tDBCS = false;
		byte tByte1, tByte2;
		char tSrc = 0;
		int tIndex = 0;
		boolean tBreak = false;

		tRet = 6L;

		tDBCS = false;
		tByte1 = 0;
		tByte2 = 0;
		tSrc = 0;
		tIndex = 0;		//init as uni 0
		tBreak = false;

		if (p_Table == null || p_TableLabel == null || p_Src == null)
		{
			return 5L;
		}

		if (p_TableLabel.length() == 0 || p_SrcLen <= 0)
		{
			return 8L;
		}

		if (!p_Table.m_header.CheckTableName(p_TableLabel))
		{
			return 3L;
		}

		// Four bytes per source char leave room for a shift code, a two-byte code and a closing
		// shift-out.
		m_result = new byte[predict(p_SrcLen)];
		m_length = 0;

		for (i= 0 ; i< p_SrcLen ; i +=1)
		{
			tSrc = p_Src[i];

			// A high surrogate is combined with the next unit into one code point that indexes the
			// table, and both units are consumed.
			if (tSrc >= 0xd800 && tSrc <= 0xdbff) {
				if (i + 1 >= p_SrcLen) {
					tRet = 9L;
					tBreak = true;
					break;
				}
				tIndex = TBConvertUtil.UTF16_To_Unicode(p_Src[i], p_Src[i + 1]);
				tByte1 = p_Table.m_table[tIndex*2];
				tByte2 = p_Table.m_table[tIndex*2+1];
				i += 1;
			} else {
				tByte1 = p_Table.m_table[tSrc*2];
				tByte2 = p_Table.m_table[tSrc*2+1];
			}

			if (tByte1 == 0) // SBCS
			{
				if (tDBCS)
				{
					// This needs two free bytes, one for the shift-out and one for the single
					// byte.
					if (m_length > (m_result.length - 2))
					{
						tRet = 4L;
						tBreak = true;
						break;
					}
					if ((p_DestShiftMode & 1) != 0)
					{
						m_result[m_length] = p_DestShiftOut;
						m_length++;
					}
					tDBCS = false;
				}
				if (m_length > (m_result.length - 1))
				{
					tRet = 4L;
					tBreak = true;
					break;
				}
				m_result[m_length] = tByte2;
				m_length ++ ;
			} else {	// DBCS
				if (!tDBCS)
				{
					// This needs four free bytes: the shift-in, the two code bytes and one byte
					// kept for a closing shift-out.
					if (m_length > (m_result.length - 4))
					{
						tRet = 4L;
						tBreak = true;
						break;
					}
					if ((p_DestShiftMode & 1) != 0)
					{
						m_result[m_length] = p_DestShiftIn;
						m_length++;
					}
					tDBCS = true;
				}
				// Two code bytes plus the reserved closing shift-out.
				if (m_length > (m_result.length - 3))
				{
					tRet = 4L;
					tBreak = true;
					break;
				}
				m_result[m_length] = tByte1;
				m_length++;
				m_result[m_length] = tByte2;
				m_length++;
			}
		}
		// Only a loop that runs to the end reports 0, while a break keeps 4 or 9 along with the
		// output written so far.
		if (!tBreak)
			tRet = 0L;
		// A closing shift-out is still added after a break if there is room.
		if (tDBCS && m_length < m_result.length)
		{
			if ((p_DestShiftMode & 1) != 0)
			{
				m_result[m_length] = p_DestShiftOut;
				m_length++;
			}
		}
		return tRet;
	}

	/**
	 * Predict the result buffer size.
	 * @param p_UTF16Char The length of source.
	 * @return The needed size of destination buffer.
	 */
	static public int predict(int p_UTF16Char)
	{
		return p_UTF16Char * 2 * 2;
	}

	/**
	 * Get result
	 * @return The result data
	 */
	public byte[] getResult() {
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
