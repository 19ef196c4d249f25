package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * GBK轉Big5。
 *
 */
public class ConvertGBK_Big5
{

    /**
     * Each instance owns its converter, so getResult reflects the last convert call on this
     * instance.
     */
    private ConvertMB2_MB2 mCvt = new ConvertMB2_MB2();


    /**
     * GBK轉Big5。
     *
     * @param p_Table TB_GBK_Big5物件。
     * @param p_Src GBK字串。
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_Big5 p_Table, byte[] p_Src, int p_GBKChar)
    {
        // The tag and arguments match those in FileConvertGBK_Big5, so file and memory conversions
        // agree.
        return mCvt.convert(p_Table, "&GBK_B5", p_Src, p_GBKChar, 2, (byte)0x00, (byte)0x00,
                            2, (byte)0x00, (byte)0x00);
    }

    /**
     * 預測轉換後的長度。
     *
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return         轉換後的長度。
     */
    public static int predict(int p_GBKChar)
    {
        // The prediction equals the character count, so 100 characters predict 100.
        return p_GBKChar;
    }

    /**
     * 取得轉換後的結果。
     *
     * @return BIG5字串。
     */
    public byte[] getResult()
    {
        return mCvt.getResult();
    }

}
