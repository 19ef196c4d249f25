package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UTF16;

/**
 * Big5 to UTF-16
 */
public class ConvertBig5_UTF16 {

    private ConvertMB2_UTF16 mCvt;

    public ConvertBig5_UTF16() {
        super();
        mCvt = new ConvertMB2_UTF16();
    }

    /**
     * Convert Big5 to UTF16
     *
     * @param p_Table Table, TB_Big5_UTF16
     * @param p_Src Big5 code
     * @param p_Big5Char The character length of the p_Src.
     * @return Result. 0 success, otherwise an error code
     */
    public long convert(TB_Big5_UTF16 p_Table, byte[] p_Src, int p_Big5Char) {
        long tRtn;
        // All work and every return code come from ConvertMB2_UTF16, selected by the key "&B5_U4".
        tRtn = mCvt.convert(p_Table, "&B5_U4", p_Src, p_Big5Char, 2, (byte) 0, (byte) 0);
        return tRtn;
    }

    /**
     * Predict result buffer size
     *
     * @param p_Big5Char The character length of the source.
     */
    public static int predict(int p_Big5Char) {
        // Returns the source count unchanged, e.g. 10 → 10.
        return p_Big5Char;
    }

    /**
     * Get result
     *
     * @return Result
     */
    public char[] getResult() {
        return mCvt.getResult();
    }
}
