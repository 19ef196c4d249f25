package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Common.ConvertMB2_UTF16;

/**
 * <p>Title: ConvertNHC_UTF16</p>
 * <p>Description: TB_NHC_UTF16 NHC to UTF16.</p>
 */

public class ConvertNHC_UTF16 {
    /**
     * Constructor.
     */
    public ConvertNHC_UTF16() {
    }

    private ConvertMB2_UTF16 mCvt = new ConvertMB2_UTF16();

    /**
     * Convert NHC to UTF16
     * @param p_Table
     *      The table
     * @param p_Src
     *      The source NHC string.
     * @param p_NHCChar
     *      The source NHC string length
     * @return long
     *      the return code
     */
    public long convert(TB_NHC_UTF16 p_Table, byte[] p_Src, int p_NHCChar) {
        // The table must be named "&NHC_U4", not "&NHC_U2" as in the UCS2 converters. 14 and 15
        // are the shift-out and shift-in bytes.
        return mCvt.convert(p_Table, "&NHC_U4", p_Src,
                            p_NHCChar, 1, (byte) 14, (byte) 15);
    }

    /**
     * predict the size of result
     * @param p_NHCChar
     *        The source NHC string length
     * @return int
     *        The new size
     */
    public static int predict(int p_NHCChar) {
        return p_NHCChar;
    }

    /**
     * get the result
     * @return char[]
     *      the result characters.
     */
    public char[] getResult() {
        // This reads from the helper, so call convert first on the same instance.
        return mCvt.getResult();
    }
}
