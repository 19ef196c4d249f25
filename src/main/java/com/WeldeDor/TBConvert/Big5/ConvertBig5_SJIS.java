package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

/**
 * Big5 to SJIS
 */
public class ConvertBig5_SJIS {

    private ConvertMB2_MB2 mCvt;

    public ConvertBig5_SJIS() {
        super();
        mCvt = new ConvertMB2_MB2();
    }

    /**
     * Convert Big5 to SJIS
     *
     * @param p_Table Table file, TB_Big5_SJIS
     * @param p_Src Big5 code
     * @param p_Big5Char The character length of the p_Src.
     * @return Result. 0 success, otherwise an error code
     */
    public long convert(TB_Big5_SJIS p_Table, byte[] p_Src, int p_Big5Char) {
        long tRtn;
        // All work and every return code come from ConvertMB2_MB2, selected by the key "&B5_SJIS".
        tRtn = mCvt.convert(p_Table, "&B5_SJIS", p_Src, p_Big5Char, 2, (byte) 0, (byte) 0,
            2, (byte) 0, (byte) 0);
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
    public byte[] getResult() {
        return mCvt.getResult();
    }
}
