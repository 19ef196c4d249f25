/*
 * Decodes UTF-8 bytes to UCS-2 characters, replaces each character in 0xE000–0xF8FF with the one
 * character the web table stores at index 0xE000, counts the replacements, and re-encodes the text
 * as UTF-8. validate must run before getResult and getInvalidCount.
 */
package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.TBConvertUtil;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Web;

public class UTF8WebValidate
{
	private byte mResult[];
	private int mInvalidCount;

	public long validate(TB_UCS2_Web pTable,
						byte pSrc[],
						int pUTF8Char)
	{
		char tUCS2Str[] = null;
		ConvertUTF8_UCS2 tCvt = null;
		// The index never changes, so every replacement reads the same two table bytes, at offsets
		// 0x1C000 and 0x1C001.
		int nIndex = 0xE000;

		if (TBConvertTCB.isCustomize())
		{

			pTable = (TB_UCS2_Web) TBConvertTCB.getTable("TB_UCS2_WEB.BIN");
		}
		if ((pTable == null) || (pSrc == null))
		{
			return 8L;
		}

		tCvt = new ConvertUTF8_UCS2();
		long nRet = tCvt.convert(pSrc, (short) 1);
		if (nRet != 0L)
		{
			return nRet;
		}

		tUCS2Str = tCvt.getResult();

		// replace every private-use character with the table's replacement character
		mInvalidCount = 0;
		for (int i = 0; i < tUCS2Str.length; i++)
		{
			// The upper bound is exclusive, so 0xF8FF is replaced and 0xF900 is kept.
			if ((tUCS2Str[i] >= 0xE000) && (tUCS2Str[i] < 0xf900))
			{
				byte t_char1 = pTable.m_table[nIndex * 2];
				byte t_char2 = pTable.m_table[nIndex * 2 + 1];
				tUCS2Str[i] = TBConvertUtil.MAKE_WORD(t_char1, t_char2);
				mInvalidCount++;
			}
		}

		try
		{
			String text = String.valueOf(tUCS2Str);
			mResult = text.getBytes("UTF-8");
			if (mResult != null)
			{
				return 0L;
			}
			else
			{
				return 100L;
			}

		}
		catch (Exception ex)
		{
			return 6L;
		}
	}

	public byte[] getResult()
	{
		return mResult;
	}

	public int getInvalidCount()
	{
		return mInvalidCount;
	}

}
