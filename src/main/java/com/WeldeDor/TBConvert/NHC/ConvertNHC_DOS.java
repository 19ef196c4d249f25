package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;

//==============================================================================
// Convert NHC to DOS
//==============================================================================
public class ConvertNHC_DOS {
    public ConvertNHC_DOS() {
    }

    /**
     * convert method
     * @param p_Table
     *      the ST_TB_Table
     * @param p_Src
     *      the source
     * @param p_NHCChar
     *      the length
     * @param p_WantShiftInOut
     *      want shift in out or not
     * @return long
     *      the return code
     */
    public long convert(TB_NHC_DOS p_Table, byte[] p_Src, int p_NHCChar,
                        boolean p_WantShiftInOut) {
        // check the table first
        long t_ret = 6L;
        if (p_Table == null || p_Src == null)
            return 5L; // bad table or source
        if (p_NHCChar <= 0)
            return 8L; // bad input length
        if (!p_Table.m_header.CheckTableName("&NHC_DOS"))
            return 3L; // table name mismatch
        // define the temp variable
        boolean t_dbcs = false; // the current type may be DBCS
        byte t_char1 = 0; // the output data
        byte t_char2 = 0; // the output data
        int t_index = 0; // the lookup table index
        char t_src = '\0'; // the chracter now processing
        //   reset and allocate the buffer, one extra byte for the trailing shift code
        m_result = new byte[predict(p_NHCChar) + 1];
        //   start to get the characters
        m_length = 0;
        for (int i = 0; i < p_NHCChar; i++) {
            t_src = (char) (p_Src[i] & 0xff);
            if (t_src == '\u000e') {
                if (!t_dbcs) {
                    if (p_WantShiftInOut) {
                        m_result[m_length] = 4;
                        m_length++;
                    }
                    t_dbcs = true;
                }
            }
            else if (t_src == '\u000f') {
                if (t_dbcs) {
                    if (p_WantShiftInOut) {
                        m_result[m_length] = 7;
                        m_length++;
                    }
                    t_dbcs = false;
                }
            }
            else {
                if (t_dbcs == false) {
                    t_char1 = p_Table.m_table[t_src * 2 + 0];
                    t_char2 = p_Table.m_table[t_src * 2 + 1];
                    m_result[m_length] = t_char2;
                    m_length++;
                }
                else {
                    // a byte followed by the shift-back code is taken as single byte
                    if (i + 1 >= p_NHCChar) {
                        return 9L; // bad input data format
                    }
                    if ( (char) (p_Src[i + 1] & 0xff) == '\u000f') {
                        t_char1 = p_Table.m_table[t_src * 2 + 0];
                        t_char2 = p_Table.m_table[t_src * 2 + 1];
                        m_result[m_length] = t_char2;
                        m_length++;
                    }
                    else {
                        t_index = ST_TB_Header.byte2int(p_Src[i + 1],
                            p_Src[i]);
                        i++;
                        t_char1 = p_Table.m_table[t_index * 2 + 0];
                        t_char2 = p_Table.m_table[t_index * 2 + 1];
                        m_result[m_length] = t_char1;
                        m_length++;
                        m_result[m_length] = t_char2;
                        m_length++;
                    }
                }
            }
        }
        //   Add the shift-back code at the end of string
        t_ret = 0L;
        if (t_dbcs && p_WantShiftInOut) {
            m_result[m_length] = 7;
            m_length++;
        }
        return t_ret;
    } // End of convert

    /**
     * predict the length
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
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }

    //-------------------------------- private data ---------------------------------
    private byte m_result[];
    private int m_length;
    //-------------------------------------------------------------------------------
}
