package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UTF16;

/**
 * GBK轉UTF-16。
 *
 */
public class ConvertGBK_UTF16
{

    /**
     * Each instance owns its converter, so getResult returns the chars from the last convert call.
     */
    private ConvertMB2_UTF16 mCvt = new ConvertMB2_UTF16();


    /**
     * GBK轉UTF-16。
     *
     * @param p_Table TB_GBK_UTF16物件。
     * @param p_Src GBK字串。
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_UTF16 p_Table, byte[] p_Src, int p_GBKChar)
    {
        // The tag matches FileConvertGBK_UTF16, so file and memory conversions use the same table
        // entry.
        return mCvt.convert(p_Table, "&GBK_U4", p_Src, p_GBKChar, 2, (byte)0, (byte)0);
    }

    /**
     * 預測轉換後的長度。
     *
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return         轉換後的長度。
     */
    public static int predict(int p_GBKChar)
    {
        // The prediction is one char per GBK character, so 100 characters predict 100.
        return p_GBKChar;
    }

    /**
     * 取得轉換後的結果。
     *
     * @return UTF16字串。
     */
    public char[] getResult()
    {
        return mCvt.getResult();
    }
}
