package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UCS2;

/**
 * GBK轉UCS2。
 *
 */
public class ConvertGBK_UCS2
{

    /**
     * Each instance owns its converter, so getResult returns the chars from the last convert call.
     */
    private ConvertMB2_UCS2 mCvt = new ConvertMB2_UCS2();


    /**
     * GBK轉UCS2。
     *
     * @param p_Table TB_GBK_UCS2物件。
     * @param p_Src GBK字串。
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_UCS2 p_Table, byte[] p_Src, int p_GBKChar)
    {
        // The tag matches FileConvertGBK_UCS2, so file and memory conversions use the same table
        // entry.
        return mCvt.convert(p_Table, "&GBK_U2", p_Src, p_GBKChar, 2, (byte)0x00, (byte)0x00);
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
     * @return UCS2字串。
     */
    public char[] getResult()
    {
        return mCvt.getResult();
    }

}
