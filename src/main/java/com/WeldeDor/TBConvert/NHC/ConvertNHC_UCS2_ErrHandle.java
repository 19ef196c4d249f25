package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * <p>Title: ConvertNHC_UCS2_ErrHandle</p>
 * <p>Description: TB_NHC_UCS2 NHC to Unicode, with SO/SI error recovery.</p>
 */

public class ConvertNHC_UCS2_ErrHandle {
    /**
     * Constructor.
     */
    public ConvertNHC_UCS2_ErrHandle() {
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
        int i = 0;
        int j = 0;
        char t_src = '\0'; // the chracter now processing
        // to know data is recovered from error
        boolean t_ErrRecoverd = false;
        //   reset and allocate the buffer
        m_result = new char[predict(p_NHCChar)];
        //   start to get the characters
        m_length = 0;
        for (i = 0,j=0; i < p_NHCChar; i++,j++) {
            t_src = (char) (p_Src[j] & 0xff);
            if (t_src == '\u000e') {
                t_dbcs = true;
            }
            else if (t_src == '\u000f') {
                t_dbcs = false;
            }
            else {
                m_result[m_length] = '\0';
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
                    // if it is a good sequence : next byte should be able to exist,
                    // and not be SO/SI
                    if (i > p_NHCChar - 2) {
                        m_result[m_length] = 0x20;
                        m_length++;
                        i++;
                        t_ret = 20L; // SO/SI error recovered
                        return t_ret;
                    }
                    if ( (char) (p_Src[i + 1] & 0xff) == '\u000f') {
                        m_result[m_length] = 0x20;
                        m_length++;
                        t_ErrRecoverd = true;
                    }
                    else if ( (char) (p_Src[i + 1] & 0xff) == '\u000e') {
                        // skip next
                        if (i > p_NHCChar - 3) {
                            m_result[m_length] = 0x20;
                            m_length++;
                            i+=2;
                            t_ret = 20L; // SO/SI error recovered
                            return t_ret;
                        }
                        t_index =
                        ST_TB_Header.byte2int( p_Src[i+2], p_Src[i]);
                        t_char1 = p_Table.m_table[t_index * 2 + 0];
                        t_char2 = p_Table.m_table[t_index * 2 + 1];
                        m_result[m_length] =
                            (char) ST_TB_Header.byte2int(t_char2, t_char1);
                        m_length++;
                        i +=2;
                        j +=2;
                        t_ErrRecoverd = true;
                        continue;
                    }
                    else {
                        t_index = ST_TB_Header.byte2int(p_Src[i + 1],
                            p_Src[i]);
                        if(p_Src[i] == '\0' && p_Src[i+1] == '\0'){
                            t_ErrRecoverd = true;
                            t_index = '@';
                        }
                        t_char1 = p_Table.m_table[t_index *
                            2 + 0];
                        t_char2 = p_Table.m_table[t_index *
                            2 + 1];
                        m_result[m_length] =
                            (char) ST_TB_Header.byte2int(t_char2, t_char1);
                        m_length++;
                        i++;
                        j++;
                    }
                }
            }
        }
        t_ret = 0L;
        if (t_ErrRecoverd)
            t_ret = 20L; // SO/SI error recovered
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
