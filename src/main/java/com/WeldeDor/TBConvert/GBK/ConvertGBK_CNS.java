package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.ConvertMB2_CNS;

/**
 * GBK轉CNS。
 *
 */
public class ConvertGBK_CNS
{

    /**
     * Each instance owns its converter, so getResult reflects the last convert call on this
     * instance.
     */
    private ConvertMB2_CNS mCvt = new ConvertMB2_CNS();


    /**
     * GBK轉CNS。
     *
     * @param p_Table TB_GBK_CNS物件。
     * @param p_Src GBK字串。
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @param p_CNSVersion CNS版號。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_CNS p_Table, byte[] p_Src, int p_GBKChar,
                        int p_CNSVersion)
    {
        // The CNS version is forwarded unchanged. The tag matches FileConvertGBK_CNS, so both
        // paths use the same table entry.
        return mCvt.convert(p_Table, "&GBK_CNS", p_Src, p_GBKChar, 2, (byte)0x00, (byte)0x00,
                            p_CNSVersion);
    }

    /**
     * 預測轉換後的長度。
     *
     * @param p_GBKChar GBK字串所代表的中文字數，不可大於Int最大值除以6。
     * @return         轉換後的長度。
     */
    public static int predict(int p_GBKChar)
    {
        // The prediction is eight times the character count, so 100 characters predict 800.
        return p_GBKChar * 8;
    }

    /**
     * 取得轉換後的結果。
     *
     * @return CNS字串。
     */
    public byte[] getResult()
    {
        return mCvt.getResult();
    }

}
