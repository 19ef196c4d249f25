package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

//==============================================================================
// Convert NHC to Shift-JIS
//==============================================================================
public class ConvertNHC_SJIS {
    public ConvertNHC_SJIS() {
    }

    /**
     * Output lives in this helper, so convert and getResult must use the same instance.
     */
    private ConvertMB2_MB2 mCvt = new ConvertMB2_MB2();

    /**
     * convert method
     * @param p_Table
     *      the ST_TB_Table
     * @param p_Src
     *      the source
     * @param p_NHCChar
     *      the length
     * @return long
     *      the return code
     */
    public long convert(TB_NHC_SJIS p_Table, byte[] p_Src, int p_NHCChar) {
        // The table must be named "&NHC_SJIS". Bytes 14 and 15 mark the switch into and out of
        // double byte mode, matching the other NHC converters.
        return mCvt.convert(p_Table, "&NHC_SJIS", p_Src,
                            p_NHCChar, 1, (byte) 14, (byte) 15, 2, (byte) 0, (byte) 0);
    }

    /**
     * predict the lenght
     * @param p_NHCChar
     *      the source length
     * @return int
     *      the result length
     */
    public static int predict(int p_NHCChar) {
        return p_NHCChar;
    }

    /**
     * get the result
     * @return byte[]
     *      the bytes of result
     */
    public byte[] getResult() {
        return mCvt.getResult();
    }
}
