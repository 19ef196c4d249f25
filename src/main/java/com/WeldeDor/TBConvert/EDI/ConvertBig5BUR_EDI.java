/*
 * Encodes Big5 bytes into the run format that ConvertBURBig5_EDI reads. A byte below 128 maps to
 * the second byte of its table entry and then through TB_EBCDIC_BUR_ASCII. A byte of 128 or above
 * starts a pair, and the two table bytes for that pair are each passed through TB_EBCDIC_BUR_ASCII
 * inside a 0x8B ... 0x8C run. Input bytes 0x04 and 0x07 act only as an explicit open and close of
 * a run. convert fills m_result and m_length, and getResult copies the filled part.
 */
package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.Big5.TB_Big5_BUR;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

/**
 * BIG5轉EDI.
 */
public class ConvertBig5BUR_EDI {

    private byte[] m_result;
    private int m_length;

    /**
     * 轉換為圖元和廣義表碼.
     * @param  p_Table Big5_BUR轉換表格
     * @param  p_Src 來源字串
     * @param  p_Big5Char 字串長度
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         5 = 引數的型態為null<br>
     *         8 = 引數長度為0<br>
     *         9 = 來源字串的內容為非法的
     */
    public long convert(TB_Big5_BUR p_Table, byte[] p_Src, int p_Big5Char) {
        long t_ret = 6L;
        if (p_Table == null || p_Src == null) {
            return 5L;
        }

        if (p_Big5Char <= 0) {
            return 8L;
        }
        
        boolean t_dbcs = false;
        byte t_char1 = 0;
        byte t_char2 = 0;
        int t_index = 0;   // index table ,type = int
        char t_src = 0;
        int t_idx = 0;
        
        // Sized at twice the input count; for example, one pair of 2 bytes becomes 8B, two bytes
        // and 8C, which is 4 bytes.
        m_result = new byte[predict(p_Big5Char)];
        m_length = 0;
        
        for (int i = 0; i < p_Big5Char; i++) {
            t_src = (char) (p_Src[i] & 0xFF);

            if (t_src < 128) {
                t_char1 = p_Table.m_table[t_src * 2];
                t_char2 = p_Table.m_table[t_src * 2 + 1];

                // 0x04 opens a run once; a repeated 0x04 while a run is open writes nothing.
                if (t_src == 0x04) {
                    if (!t_dbcs) {
                        t_dbcs = true;
                        m_result[m_length] = (byte) 0x8B;
                        m_length++;
                    }
                } else if (t_src == 0x07) {
                    // 0x07 writes 0x8C only when a run is open, and is otherwise dropped.
                    if (t_dbcs) {
                        t_dbcs = false;
                        m_result[m_length] = (byte) 0x8C;
                        m_length++;
                    }
                } else {
                    // Any other single byte closes an open run first, so a pair followed by 'A'
                    // comes out as 8B x y 8C a.
                    if (t_dbcs) {
                        t_dbcs = false;
                        m_result[m_length] = (byte) 0x8C;
                        m_length++;
                    }
                    m_result[m_length] = (byte) (TBConvertDefine.TB_EBCDIC_BUR_ASCII[t_char2 & 0xFF]);
                    m_length++;
                }
            } else {
                // A byte of 128 or above starts a pair. If it is the last counted byte, the
                // method returns 9.
                if (i + 1 >= p_Big5Char) {
                    return 9L;
                }

                // The next byte is passed as the first argument to byte2int, and the current byte
                // as the second.
                t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);

                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 1];

                // A run is opened only when none is open, so consecutive pairs share one 8B.
                if (!t_dbcs) {
                    t_dbcs = true;
                    m_result[m_length] = (byte) 0x8B;
                    m_length++;
                }

                t_idx = t_char1 & 0xFF;
                m_result[m_length] = (byte) (TBConvertDefine.TB_EBCDIC_BUR_ASCII[t_idx]);
                m_length++;

                t_idx = t_char2 & 0xFF;
                m_result[m_length] = (byte) (TBConvertDefine.TB_EBCDIC_BUR_ASCII[t_idx]);
                m_length++;

                // Skips the second byte of the pair.
                i++;
            }
        }

        t_ret = 0L;

        // A run still open at the end is closed, so the output never ends inside a run.
        if (t_dbcs) {
            m_result[m_length] = (byte) 0x8C;
            m_length++;
        }

        return t_ret;
    }

    /**
     * 
     * 計算圖元和廣義表碼轉換結果的長度
     * @param  p_Big5Char 用來源字串長度來算
     * @return 轉換結果的長度
     */
    public static int predict(int p_Big5Char) {
        return p_Big5Char * 2;
    }

    /**
     * 取得轉換為圖元和廣義表碼的結果
     * @return byte[]
     */
    public byte[] getResult() {
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
