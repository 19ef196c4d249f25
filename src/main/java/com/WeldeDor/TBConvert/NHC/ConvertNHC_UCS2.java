package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * <p>Title: ConvertNHC_UCS2</p>
 * <p>Description: TB_NHC_UCS2 NHC to Unicode.</p>
 */

public class ConvertNHC_UCS2 {
    /**
     * Constructor.
     */
    public ConvertNHC_UCS2() {
    }

    /**
     * Convert NHC to unicode UCS2
     * @param p_Table
     *      The table
     * @param p_Src
     *      The source NHC string.
     * @param p_NHCChar
     *      The source NHC string length
     * @return long
     *      the return code
     */
    public long convert(TB_NHC_UCS2 p_Table, byte[] p_Src, int p_NHCChar) {
        // check the table first
        long t_ret = 6L;
        if (TBConvertTCB.isCustomize())
            p_Table = (TB_NHC_UCS2) TBConvertTCB.getTable("TB_NHC_UCS2.BIN");
        if (p_Table == null || p_Src == null)
            return 5L; // bad table or source
        if (p_NHCChar <= 0)
            return 8L; // bad input length
        if (!p_Table.m_header.CheckTableName("&NHC_U2"))
            return 3L; // table name mismatch
        // define the temp variable
        boolean t_dbcs = false; // the current type may be DBCS
        byte t_char1 = 0; // the output data
        byte t_char2 = 0; // the output data
        int t_index = 0; // the lookup table index
        char t_src = '\0'; // the chracter now processing
        //   reset and allocate the buffer
        m_result = new char[predict(p_NHCChar)];
        //   start to get the characters
        m_length = 0;
        for (int i = 0; i < p_NHCChar; i++) {
            t_src = (char) (p_Src[i] & 0xff);
            if (t_src == '\u000e') {
                t_dbcs = true;
            }
            else if (t_src == '\u000f') {
                t_dbcs = false;
            }
            else {
                if (t_dbcs == false) {
                    t_char1 =
                        p_Table.m_table[t_src * 2 + 0];
                    t_char2 =
                        p_Table.m_table[t_src * 2 + 1];
                    m_result[m_length] =
                        (char) ST_TB_Header.byte2int(t_char2, t_char1);
                    m_length++;
                }
                else {
                    // a byte followed by the shift-back code is taken as single byte
                    if (i + 1 >= p_NHCChar)
                        return 9L; // bad input data format
                    if ( (char) (p_Src[i + 1] & 0xff) == '\u000f') {
                        t_char1 =
                            p_Table.m_table[t_src * 2 + 0];
                        t_char2 =
                            p_Table.m_table[t_src * 2 + 1];
                        m_result[m_length] =
                            (char) ST_TB_Header.byte2int(t_char2, t_char1);
                        m_length++;
                        continue;
                    }
                    else {
                        t_index = ST_TB_Header.byte2int(p_Src[i + 1],
                            p_Src[i]);
                        i++;
                        t_char1 = p_Table.m_table[t_index *
                            2 + 0];
                        t_char2 = p_Table.m_table[t_index *
                            2 + 1];
                        m_result[m_length] =
                            (char) ST_TB_Header.byte2int(t_char2, t_char1);
                        m_length++;
                    }
                }
            }
        }
        t_ret = 0L;
        return t_ret;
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
        char[] dest = new char[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }

    //-------------------------------- private data ---------------------------------
    private char m_result[];
    private int m_length;
    //-------------------------------------------------------------------------------
}
