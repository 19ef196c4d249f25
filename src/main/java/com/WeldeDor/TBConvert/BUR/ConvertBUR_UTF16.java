package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UTF16;

/**
 * This is a thin wrapper, and all state lives in mCvt. getResult returns what the last convert
 * call on this instance produced.
 */
public class ConvertBUR_UTF16 {
    /**
     * MB to UTF16轉換<br>
     *    <br>
     */
    private ConvertMB2_UTF16 mCvt;

    /**
     * One shared converter is made per instance and reused by every call.
     */
    public ConvertBUR_UTF16() {
        mCvt = new ConvertMB2_UTF16();
    }

    /**
     * 從BUR編碼轉成UTF16BE<br>
     * <br>
     * 每一個ASCII碼字元會轉為兩個byte的表示<br>
     * BUR中使用+,號來表示中文字的開頭結尾<br>
     * 但是在UTF16中這兩個字元會表示為一個byte<br>
     * BIG B L U64 U32 KSC_E KSC_W GBK GBKIL<br>
     * <br>
     * @param[in] p_Table 轉換使用的Table類別物件<br>
     * 此Table必須是由TB_BUR_UTF16轉換而來<br>
     * <br>
     * @param[in] p_Src 來源BUR資料<br>
     * <br>
     * @param[in] p_BURChar 來源BUR資料長度<br>
     *  <br>
     * @return<br>
     * <b>0</b><br>
     * 0：轉換完成<br>
     * 8：來源資料長度小或等於0<br>
     * 3：使用錯誤的TABLE<br>
     *<br>
     */
    public long convert(TB_BUR_UTF16 p_Table, byte[] p_Src, int p_BURChar) {
        // '+' (0x2B) and ',' (0x2C) are passed as the markers that open and close two-byte runs.
        return mCvt.convert(p_Table, "&BUR_U4", p_Src, p_BURChar, 1, (byte) 0x2B, (byte) 0x2C);
    }

    /**
     * 預估結果所需byte數<br>
     * <br>
     * @return<br>
     * <b>預估結果長度</b><br>
     * <br>
     * @param[in] p_BURChar 來源BUR資料長度<br>
     *  <br>
     */
    public static int predict(int p_BURChar) {
        // Returns the source length unchanged.
        return p_BURChar;
    }

    /**
     * 取出轉換成UTF16之後的資料<br>
     *    <br>
     * @return UTF16的資料<br>
     *  <br>
     */
    public char[] getResult() {
        return mCvt.getResult();
    }
}
