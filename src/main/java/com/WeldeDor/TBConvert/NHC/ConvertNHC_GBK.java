package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Common.ConvertMB2_MB2;

//==============================================================================
// Convert NHC to GBK
//==============================================================================
public class ConvertNHC_GBK {
    public ConvertNHC_GBK() {
    }

    /**
     * The helper holds the output, so getResult must be called on the same instance that ran
     * convert.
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
    public long convert(TB_NHC_GBK p_Table, byte[] p_Src, int p_NHCChar) {
        // The table must be named "&NHC_GBK". 14 and 15 are the shift-out and shift-in bytes that
        // switch double and single byte mode, as in the other NHC converters.
        return mCvt.convert(p_Table, "&NHC_GBK", p_Src,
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
