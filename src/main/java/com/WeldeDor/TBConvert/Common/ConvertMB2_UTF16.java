package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertUtil;

/**
 * MB2 to UTF16.
 */
public class ConvertMB2_UTF16
{
	private char[] m_result;
	private int m_length;

	/**
	 * Convert byte array to result array.
	 * @param p_Table The source Table.
	 * @param p_TableLabel Table label check.
	 * @param p_Src The source data to convert.
	 * @param p_SrcLen The length of p_Src.
	 * @param p_SrcShiftMode The source data shift mode.
	 * @param p_SrcShiftIn Shift into code.
	 * @param p_SrcShiftOut Shift out code.
	 * @return 0 if succeed.
	 */
	public long convert(TB_MB2_UCS4 p_Table, String p_TableLabel,
		byte[] p_Src, int p_SrcLen,
		int p_SrcShiftMode, byte p_SrcShiftIn, byte p_SrcShiftOut)
	{
		int i, t_utf16pair, t_unicode;
		boolean t_dbcs;
		byte t_char1, t_char2, t_char3, t_char4;
		int t_index;
		char c_src;

		t_dbcs = false;
		t_char1 = 0;
		t_char2 = 0;
		t_char3 = 0;
		t_char4 = 0;
		t_unicode = 0;
		t_index = 0;		//init as uni 0
		c_src = 0;
		t_utf16pair = 0;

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

		// Two chars per source byte always suffices, because one byte yields one char and a
		// two-byte code yields at most a surrogate pair.
		m_result = new char[predict(p_SrcLen)];
		m_length = 0;

		for (i = 0 ; i < p_SrcLen ; i += 1)
		{
			// Masking to 0..255 keeps bytes above 0x7F from producing negative table indexes.
			c_src = (char) (p_Src[i] & 0xff);

			// With bit 1 set, the shift-in and shift-out codes only switch the mode and are never
			// copied to the output.
			if ((p_SrcShiftMode & 1) != 0)
			{
				if (c_src == p_SrcShiftIn)
				{
					t_dbcs = true;
					continue;	//skip
				}
				else if (c_src == p_SrcShiftOut)
				{
					t_dbcs = false;
					continue;	//skip
				}
			}
			// With bit 2 set, the high bit of each byte decides the mode and overrides any state
			// set by shift codes.
			if ((p_SrcShiftMode & 2) != 0)
			{
				if (c_src < 128)
					t_dbcs = false;
				else
					t_dbcs = true;
			}

			if (!t_dbcs)
			{
				//SBCS
				t_char1 = p_Table.m_table[c_src * 4 + 2];
				t_char2 = p_Table.m_table[c_src * 4 + 3];

				if ( m_length > (m_result.length -1))
				{
					return 4L;
				}
				m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
				m_length++;
			}
			else
			{
				if (i + 1 >= p_SrcLen)
				{
					return 9L;
				}
				if ( 0 != (p_SrcShiftMode & 1)
					&& (p_Src[i+1] == p_SrcShiftOut))
				{
					/*
					 * A lead byte directly followed by the shift-out code
					 * is converted as a single byte.
					 */
					t_char1 = p_Table.m_table[c_src * 4 + 2];
					t_char2 = p_Table.m_table[c_src * 4 + 3];
					if ( m_length > (m_result.length -1))
					{
						return 4L;
					}
					m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
					m_length++;
					continue;
				}
				//DBCS
				t_index = (TBConvertUtil.MAKE_WORD(p_Src[i], p_Src[i+1]));
				t_char1 = p_Table.m_table[t_index * 4];
				t_char2 = p_Table.m_table[t_index * 4 +1];
				t_char3 = p_Table.m_table[t_index * 4 +2];
				t_char4 = p_Table.m_table[t_index * 4 +3];
				t_unicode = TBConvertUtil.MAKE_DWORD(TBConvertUtil.MAKE_WORD(t_char1, t_char2),
					TBConvertUtil.MAKE_WORD(t_char3, t_char4));

				// Code points at or above 0x10000 become a surrogate pair, so two free slots are
				// needed.
				if (t_unicode >= 0x10000) {
					if (m_length > (m_result.length - 2)) {
						return 4L;
					}
					t_utf16pair = TBConvertUtil.Unicode_To_UTF16(t_unicode);
					char[] tChars = TBConvertUtil.intToCharArray(t_utf16pair);
					m_result[m_length] = tChars[0];
					m_length++;
					m_result[m_length] = tChars[1];
					m_length++;
				} else {
					if (m_length > (m_result.length - 1)) {
						return 4L;
					}
					m_result[m_length] = TBConvertUtil.MAKE_WORD(t_char3, t_char4);
					m_length++;
				}

				i += 1;
			}
		}

		return 0L;
	}

	/**
	 * Predict the result buffer size.
	 * @param p_SrcLen The length of source.
	 * @return The needed size of destination buffer.
	 */
	static public int predict(int p_SrcLen)
	{
		return p_SrcLen * 2;
	}

	/**
	 * Get result
	 * @return The result data
	 */
	public char[] getResult()
	{
		// Only the filled part of the work buffer is returned, as a new array.
		char[] dest = new char[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		return dest;
	}
}
