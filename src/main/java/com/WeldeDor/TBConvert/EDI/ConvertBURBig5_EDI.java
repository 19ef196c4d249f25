package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.BUR.TB_BUR_Big5;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

/**
 * EDI轉B5
 */
public class ConvertBURBig5_EDI {

    private byte[] m_result;
    private int m_length;

    /**
     * 轉換為 Big5碼
     * @param  p_Table BUR_Big5 轉換表格
     * @param  p_Src 來源字串
     * @param  p_BURChar 字串長度
     * @param  p_WantShiftInOut 是否需要於 Big5中加入 Shift In 與 Shift Out 碼
     * @param  p_ShiftIn 指定Shift In 碼
     * @param  p_ShiftOut 指定 Shift Out碼
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         3 = 轉換表不符合(此引數的型態為BIG5的轉換表)<br>
     *         5 = 引數的型態為null<br>
     *         8 = 引數長度為0<br>
     *         9 = 來源字串的內容為非法的
     */
    public long convert(TB_BUR_Big5 p_Table, byte[] p_Src, int p_BURChar, boolean p_WantShiftInOut, byte p_ShiftIn, byte p_ShiftOut) {
        long t_ret = 6L;
        if (p_Table == null || p_Src == null) {
            return 5L;
        }

        if (p_BURChar <= 0) {
            return 8L;
        }

        if (!p_Table.m_header.CheckTableName("&BUR_B5")) {
            return 3L;
        }

        boolean t_dbcs = false;
        byte t_char1 = 0;
        byte t_char2 = 0;

        // Each table entry is two bytes, so entry n starts at m_table[n * 2].
        int t_index = 0;   // index table ,type = int
        int t_src = 0;
        int t_idx1 = 0;
        int t_idx2 = 0;

        // one extra byte for the closing Shift Out of an unterminated DBCS run
        m_result = new byte[predict(p_BURChar) + 1];
        m_length = 0;

        // Source bytes 0x8B and 0x8C open and close a double-byte run. With p_WantShiftInOut they
        // are replaced by p_ShiftIn/p_ShiftOut; otherwise they are dropped.
        for (int i = 0; i < p_BURChar; i++) {
            t_src = p_Src[i] & 0xFF;

            if (t_src == 0x8B && !t_dbcs) {
                if (p_WantShiftInOut) {
                    m_result[m_length] = p_ShiftIn;
                    m_length++;
                }

                t_dbcs = true;
            } else if (t_src == 0x8C && t_dbcs && (i + 1 >= p_BURChar || (p_Src[i + 1] & 0xFF) < 0xA1)) {
                if (p_WantShiftInOut) {
                    m_result[m_length] = p_ShiftOut;
                    m_length++;
                }

                t_dbcs = false;
            } else {
                if (!t_dbcs) {

                    // Outside a run, one byte goes through TB_ASCII_EBCDIC_BUR and maps to the second
                    // byte of its table entry.
                    t_src = TBConvertDefine.TB_ASCII_EBCDIC_BUR[t_src];
                    t_char1 = p_Table.m_table[t_src * 2];
                    t_char2 = p_Table.m_table[t_src * 2 + 1];

                    m_result[m_length] = t_char2;
                    m_length++;
                } else {
                    // A pair byte last in the p_BURChar count returns 9, and the partial result
                    // is left in m_result.
                    if (i + 1 >= p_BURChar) {
                        return 9L;
                    }

                    // Both bytes are first mapped through TB_ASCII_EBCDIC_BUR. The following byte
                    // goes to byte2int as the first argument.
                    t_idx1 = p_Src[i + 1] & 0xFF;
                    t_idx2 = p_Src[i] & 0xFF;

                    t_index = ST_TB_Header.byte2int((byte) (TBConvertDefine.TB_ASCII_EBCDIC_BUR[t_idx1]),
                            (byte) (TBConvertDefine.TB_ASCII_EBCDIC_BUR[t_idx2]));
                    // Skips the second byte of the pair that was just consumed.
                    i++;

                    t_char1 = p_Table.m_table[t_index * 2];
                    t_char2 = p_Table.m_table[t_index * 2 + 1];

                    m_result[m_length] = t_char1;
                    m_length++;

                    m_result[m_length] = t_char2;
                    m_length++;
                }
            }
        }

        t_ret = 0L;

        // A run still open at the end receives a closing Shift Out. This is the byte reserved in
        // the allocation.
        if (t_dbcs) {
            if (p_WantShiftInOut) {
                m_result[m_length] = p_ShiftOut;
                m_length++;
            }
        }
        return t_ret;
    }

    /**
     * 計算 Big5轉換結果的長度
     * @param  p_BURChar 用來源字串長度來算
     * @return 轉換結果的長度
     */
    public static int predict(int p_BURChar) {
        // Two input bytes give two output bytes, and each marker gives at most one, so the source
        // length plus the one reserved byte is enough.
        return p_BURChar;
    }

    /**
     * 取得轉換為 Big5碼的結果
     * @return byte[]
     */
    public byte[] getResult() {
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
