package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * GBK轉倚天圖字型檔。
 *
 */
public class ConvertGBK_BUR
{

    /**
     * Each instance owns its converter, so getResult returns whatever the last convert call on
     * this instance produced.
     */
    private ConvertMB2_MB2 mCvt = new ConvertMB2_MB2();


    /**
     * GBK轉倚天圖字型檔。
     *
     * @param p_Table TB_GBK_BUR物件。
     * @param p_Src GBK字串。
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_BUR p_Table, byte[] p_Src, int p_GBKChar)
    {

        // The tag and the byte arguments are passed through unchanged. FileConvertGBK_BUR passes
        // the same values, so file and memory conversions agree.
        return mCvt.convert(p_Table, "&GBK_BUR", p_Src, p_GBKChar, 2, (byte)0x00, (byte)0x00,
                            1, (byte)0x2b, (byte)0x2c);
    }

    /**
     * 預測轉換後的長度。
     *
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return         轉換後的長度。
     */
    public static int predict(int p_GBKChar)
    {
        // The prediction is twice the character count, so 100 characters predict 200.
        return p_GBKChar * 2;
    }

    /**
     * 取得轉換後的結果。
     *
     * @return BUR字串。
     */
    public byte[] getResult()
    {
        return mCvt.getResult();
    }

}
