/*
 * Converts GBK bytes to UTF-8 in two stages: ConvertGBK_UCS2 maps them to UCS-2 chars through the
 * table, then ConvertUCS2_UTF8 encodes those chars as UTF-8. The result is stored in fields only
 * when both stages return 0, and getResult hands back a copy of it.
 */
package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.UCS2.ConvertUCS2_UTF8;

/**
 * GBK轉UTF-8。
 *
 */
public class ConvertGBK_UTF8
{
    private byte[] m_result;
    private int m_length;


    /**
     * GBK轉UTF-8。
     *
     * @param p_Table TB_GBK_UCS2物件。
     * @param p_Src GBK字串。
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_UCS2 p_Table, byte[] p_Src, int p_GBKChar)
    {
        long tRet = 6L;
        //将GBK转UCS2
        ConvertGBK_UCS2 tCvtGBK_UCS2 = new ConvertGBK_UCS2();
        //将UCS2转UTF8
        ConvertUCS2_UTF8 tCvtUCS2_UTF8 = new ConvertUCS2_UTF8();
        char[] tBufUCS2 = null;
        // Null input returns 5 before either stage runs.
        if ((p_Table == null) || (p_Src == null))
        {
            return 5L;
        }

        tRet = tCvtGBK_UCS2.convert(p_Table,p_Src,p_GBKChar);
        if (tRet != 0L)
        {
            // A nonzero code from the first stage is returned as is and the stored result is left
            // unchanged.
            return tRet;
        }
        tBufUCS2 = tCvtGBK_UCS2.getResult();

        tRet = tCvtUCS2_UTF8.convert(tBufUCS2);
        if (tRet != 0L)
        {
            return tRet;
        }

        m_result = tCvtUCS2_UTF8.getResult();
        m_length = m_result.length;
        return 0L;
    }

    /**
     * 預測轉換後的長度。
     *
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return         轉換後的長度，大於實際所需要的空間。
     */
    public static int predict(int p_GBKChar)
    {
        // Example: 4 characters gives ((4 + 1) * 3) / 2 = 7.
        return ((p_GBKChar + 1) * 3) / 2;

    }

    /**
     * 取得轉換後的結果。
     *
     * @return UTF8字串。
     */
    public byte[] getResult()
    {
        byte dest[] = new byte[m_length];
        // A fresh array is returned, so callers cannot change the stored result.
        System.arraycopy(m_result, 0, dest, 0, m_length);

        return dest;
    }
}
