package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * Converts BUR bytes to UCS-2 chars by table lookup. The result stays on this instance until the
 * next convert call.
 */
public class ConvertBUR_UCS2 {
    /**
     * 暫存結果<br>
     * <br>
     */
    private char[] m_result;
    /**
     * 暫存結果長度<br>
     * <br>
     */
    private int m_length;

    /**
     * 從BUR編碼轉成UCS2<br>
     * <br>
     * 每一個ASCII碼字元會轉為兩個byte的表示<br>
     * BUR中使用+,號來表示中文字的開頭結尾<br>
     * 但是在UCS2中這兩個字元會表示為一個byte<br>
     * BIG B L U64 U32 KSC_E KSC_W GBK GBKIL<br>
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
     *<br>
     */
    public long convert(TB_BUR_UCS2 p_Table, byte[] p_Src, int p_BURChar) {
        // 6 is only a starting value; every path below replaces it.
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
        // A source byte yields at most one char: markers write nothing and a byte pair writes one.
        // So the source length bounds the output; for example, "+AB," is 4 bytes and gives 1 char.
        m_result = new char[predict(p_BURChar)];
        m_length = 0;
        for (int i = 0; i < p_BURChar; i++) {
            t_src = (char) (p_Src[i] & 0x00FF);
            // '+' opens a two-byte run and ',' closes it. A repeated marker just sets the same
            // state again.
            if (t_src == 0x2B) {
                t_dbcs = true;
            } else if (t_src == 0x2C) {
                t_dbcs = false;
            } else if (t_dbcs == false) {
                t_char1 = p_Table.m_table[t_src * 2];
                t_char2 = p_Table.m_table[t_src * 2 + 0x01];
                m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
                m_length++;
            } else {
                // A lead byte at the last counted position returns 9, and the chars already
                // written stay readable through getResult.
                if (i + 1 >= p_BURChar) {
                    t_ret = 0x09;
                    return t_ret;
                }
                // For a pair whose combined value is n, table bytes 2n and 2n+1 are read. The i++
                // then skips the trail byte.
                t_index = ST_TB_Header.byte2int(p_Src[i + 0x01], p_Src[i]);
                i++;
                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 0x01];
                m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
                m_length++;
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
        return p_BURChar;
    }

    /**
     * 取出轉換成UCS2之後的資料<br>
     *    <br>
     * @return UCS2的資料<br>
     *  <br>
     */
    public char[] getResult() {
        char[] dest = new char[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
