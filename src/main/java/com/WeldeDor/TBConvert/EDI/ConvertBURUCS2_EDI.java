/*
 * Decodes a byte buffer in which 0x8B opens and 0x8C closes a double-byte run, producing UCS-2
 * chars. Bytes outside a run are widened straight to chars. Inside a run, each byte pair is mapped
 * through TB_ASCII_EBCDIC_BUR, combined into a table index, and the two table bytes at that index
 * become one char. The shift bytes themselves produce no output. convert fills m_result and
 * m_length, and getResult then copies only the filled prefix.
 */
package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.BUR.TB_BUR_UCS2;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

/**
 * EDI轉UCS2
 */
public class ConvertBURUCS2_EDI {

    /**
     * Holds up to p_BURChar chars, because each input byte, or each pair, yields at most one char.
     */
    private char[] m_result;
    private int m_length;

    /**
     * 轉換為 UCS2碼
     * @param  p_Table BUR_UCS2 轉換表格
     * @param  p_Src 來源字串
     * @param  p_BURChar 字串長度
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         3 = 轉換表不符合(此引數的型態為BIG5的轉換表)<br>
     *         5 = 引數的型態為null<br>
     *         8 = 引數長度為0<br>
     *         9 = 來源字串的內容為非法的
     */
    public long convert(TB_BUR_UCS2 p_Table, byte[] p_Src, int p_BURChar) {
        long t_ret = 6L;
        if (p_Table == null || p_Src == null) {
            return 5L;
        }

        if (p_BURChar <= 0) {
            return 8L;
        }

        if (!p_Table.m_header.CheckTableName("&BUR_U2")) {
            return 3L;
        }

        boolean t_dbcs = false;
        byte t_char1 = 0;
        byte t_char2 = 0;
        int t_index = 0;   // index table ,type = int

        char t_src = 0;

        int t_idx1 = 0;
        int t_idx2 = 0;

        m_result = new char[predict(p_BURChar)];
        m_length = 0;

        for (int i = 0; i < p_BURChar; i++) {
            t_src = (char) (p_Src[i] & 0xFF);

            // 0x8B opens a run only when none is open; inside a run it is read as the first byte
            // of a pair.
            if (t_src == 0x8B && !t_dbcs) {
                t_dbcs = true;
                continue;
            } else if (t_src == 0x8C && t_dbcs && (i + 1 >= p_BURChar || (p_Src[i + 1] & 0xFF) < 0xA1)) {
                // 0x8C closes the run only if it is the last counted byte or the next byte is
                // below 0xA1. For example, 8C A5 inside a run is decoded as a pair.
                t_dbcs = false;
                continue;
            }

            if (!t_dbcs) {
                m_result[m_length] = t_src;
                m_length++;
            } else {
                // A run byte with no partner inside p_BURChar returns 9, and m_result keeps the
                // chars made so far.
                if (i + 1 >= p_BURChar) {
                    return 9L;
                }

                t_idx1 = p_Src[i + 1] & 0xFF;
                t_idx2 = p_Src[i] & 0xFF;
                // Both bytes pass through TB_ASCII_EBCDIC_BUR first, and the later byte is given
                // as the first argument to byte2int.
                t_index = ST_TB_Header.byte2int((byte) (TBConvertDefine.TB_ASCII_EBCDIC_BUR[t_idx1]),
                        (byte) (TBConvertDefine.TB_ASCII_EBCDIC_BUR[t_idx2]));
                // Skips the second byte of the pair, which has already been consumed.
                i++;

                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 1];

                // The table's second byte is passed first and its first byte second to form the
                // char.
                m_result[m_length] = (char) (ST_TB_Header.byte2int(t_char2, t_char1));
                m_length++;
            }
        }

        t_ret = 0L;

        return t_ret;
    }

    /**
     * 計算 UCS2轉換結果的長度
     * @param  p_BURChar 用來源字串長度來算
     * @return 轉換結果的長度
     */
    public static int predict(int p_BURChar) {
        return p_BURChar;
    }

    /**
     * 取得轉換為 UCS2碼的結果
     * @return char result
     */
    public char[] getResult() {
        char[] dest = new char[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
