/*
 * Packs and splits 16-bit and 32-bit values and converts between code points and UTF-16 pairs
 * stored as one int, with the high unit in the upper 16 bits.
 */
package com.WeldeDor.TBConvert;

public class TBConvertUtil
{
	/**
	 * 从一个Short(双字节)数据中取得高字节的数据
	 */
	public static byte HI_BYTE(char word)
	{
		return (byte) (word >> 8);
	}


	/**
	 * 从一个Short(双字节)数据中取得低字节的数据
	 */
	public static byte LO_BYTE(char word)
	{
		return (byte) (word & 0xff);

	}


	/**
	 * 将两个byte合并为一个short
	 */
	public static char MAKE_WORD(byte high, byte low)
	{
		// Delegates to ST_TB_Header.byte2int with the low byte passed first.
		return (char) ST_TB_Header.byte2int(low, high);
	}


	/**
	 * 将两个short合并为一个Int
	 */
	public static int MAKE_DWORD(char high, char low)
	{
		int tDWord = (high << 16) | (low & 0xFFFF);
		return tDWord;
	}


	/**
	 * 将一个int转换为一个double short
	 */
	public static char[] intToCharArray(int pValue)
	{
		char[] tChars = new char[2];
		tChars[0] = (char) (pValue >> 16);
		tChars[1] = (char) (pValue & 0xffff);

		return tChars;
	}


	/**
	 * 将UTF 16转换为Uinicode
	 */
	public static int UTF16_To_Unicode(char pUTF16_1, char pUTF16_2)
	{
		// (110110wwwwxxxxxx 110111yyyyyyyyyy)-d800-dc00
		int t_U1 = (pUTF16_1 & ~0xd800) << 10;
		// For D83D DE00: 0x3D << 10 = 0xF400, the low unit gives 0x200, and 0xF600 + 0x10000 =
		// 0x1F600.
		int t_U2 = pUTF16_2 & ~0xdc00;
		int t_Ret = (t_U1 | t_U2) + 0x10000;

		return t_Ret;
	}


	/**
	 * 将Uinicode转换为UTF 16
	 */
	public static int Unicode_To_UTF16(int pUnicode)
	{
		char[] t_text = intToCharArray(pUnicode);

		if (pUnicode >= 0x10000)
		{
			t_text[0] = (char) (0xD800 | ((pUnicode - 0x10000) >> 10));
			t_text[1] = (char) (0xDC00 + ((pUnicode - 0x10000) & 0x3FF));
		}
		else
		{
			// BMP values land in the upper half, so 0x4E2D becomes 0x4E2D0000.
			t_text[0] = (char) pUnicode;
			t_text[1] = 0;
		}

		return MAKE_DWORD(t_text[0], t_text[1]);
	}


	/**
	 * 将int转换为大写十六进制字符串，不足pStrLen位时左侧补0
	 */
	public static String intToHexString(int pValue, int pStrLen)
	{
		String szRet = "";
		String szHex = Integer.toHexString(pValue).toUpperCase();

		// Longer hex strings are neither padded nor cut; (0xAB, 4) gives "00AB".
		int nLen = pStrLen - szHex.length();
		for (int i = 0; i < nLen; i++)
		{
			szRet += "0";
		}

		szRet += szHex;

		return szRet;
	}
}
