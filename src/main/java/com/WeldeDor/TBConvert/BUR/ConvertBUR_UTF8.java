/*
 * Converts a BUR byte array to UTF-8 using a BUR-to-UCS2 table. convert checks its arguments and
 * the table name, sizes m_result with predict, then walks the source once, toggling double-byte
 * mode on 0x2B and 0x2C and appending encoded bytes while m_length counts them. getResult copies
 * the first m_length bytes, so it needs a completed convert call first, and the early error
 * returns leave the previous call's result in place.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * 使用ASCII的table將BUR編碼轉成UTF-8<br>
 * <br>
 */
public class ConvertBUR_UTF8 {
    /**
     * 暫存結果<br>
     * <br>
     */
    private byte[] m_result;

    /**
     * 暫存結果長度<br>
     * <br>
     */
    private int m_length;

    /**
     * 從BUR編碼轉成UTF-8<br>
     * <br>
     * @param[in] p_Table 轉換使用的Table類別物件<br>
     * 此Table必須是由TB_BUR_UCS2轉換而來<br>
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
     *  <br>
     */
    public long convert(TB_BUR_UCS2 p_Table, byte[] p_Src, int p_BURChar) {
        long t_ret = 0x06;
        if (p_Table == null || p_Src == null) {
            t_ret = 0x05;
            return t_ret;
        }

        if (p_BURChar <= 0) {
            t_ret = 0x08;
            return t_ret;
        }

        if (!p_Table.m_header.CheckTableName("&BUR_U2")) {
            t_ret = 0x03;
            return t_ret;
        }
        boolean t_dbcs = false;
        byte t_char1 = 0x00;
        byte t_char2 = 0x00;
        int t_index = 0;
        char t_src = 0;
        // predict allows 1.5 output bytes per source byte, the worst case, so the appends below
        // stay inside m_result.
        m_result = new byte[predict(p_BURChar)];
        m_length = 0;
        for (int i = 0; i < p_BURChar; i++) {
            t_src = (char) (p_Src[i] & 0x00FF);
            if (t_src == 0x2B) {
                t_dbcs = true;
            } else if (t_src == 0x2C) {
                t_dbcs = false;
            } else if (t_dbcs == false) {
                t_char1 = p_Table.m_table[t_src * 2];
                t_char2 = p_Table.m_table[t_src * 2 + 0x01];
                // The byte cast keeps only the low eight bits of the combined table entry, so
                // single-byte mode writes exactly one byte per source byte.
                m_result[m_length] = (byte) ST_TB_Header.byte2int(t_char2, t_char1);
                m_length++;
            } else {
                // A lead byte with no trail byte within p_BURChar returns 9, and the partial
                // output stays readable.
                if (i + 1 >= p_BURChar) {
                    t_ret = 0x09;
                    return t_ret;
                }
                // The lead byte and its following byte form one table index; i moves past the
                // trail byte only after encoding, at the end of this branch.
                t_index = ST_TB_Header.byte2int(p_Src[i + 0x01], p_Src[i]);
                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 0x01];
                char t_ucs2 = (char) ST_TB_Header.byte2int(t_char2,
                                                           t_char1);

                //Unicode轉UTF-8
                if (t_ucs2 < 0x0080) {
                    // Below 0x80 the table's second entry byte is written as is, not t_ucs2.
                    m_result[m_length] = t_char2;
                    m_length++;
                } else if (t_ucs2 < 0x0800) {
                    m_result[m_length] = (byte) (0xC0 | (t_ucs2 >> 0x06));
                    m_length++;

                    m_result[m_length] = (byte) (0x80 | (t_ucs2 & 0x3F));
                    m_length++;
                } else {
                    // Example: 0x4E2D gives 0xE0|0x4 = 0xE4, then 0x80|0x38 = 0xB8, then 0x80|0x2D
                    // = 0xAD.
                    m_result[m_length] = (byte) (0xE0 | (t_ucs2 >> 0x0C));
                    m_length++;

                    m_result[m_length] = (byte) (0x80 | ((t_ucs2 >> 0x06) & 0x3F));
                    m_length++;

                    m_result[m_length] = (byte) (0x80 | (t_ucs2 & 0x3F));
                    m_length++;
                }

                i++;
            }
        }
        t_ret = 0x00;
        return t_ret;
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
        // Length 4 gives 5*3/2 = 7, at least the 6 bytes two three-byte characters need.
        return ( (p_BURChar) + 1) * 3 / 2;
    }
    
    /**
     * 取出轉換成UTF-8之後的資料<br>
     *    <br>
     * @return UTF-8的資料<br>
     *  <br>
     */
    public byte[] getResult() {
        // The copy is bounded by m_length, so the unused tail of the oversized buffer is dropped.
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
