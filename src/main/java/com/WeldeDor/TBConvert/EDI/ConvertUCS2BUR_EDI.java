/*
 * Encodes UCS-2 chars into the 0x8B ... 0x8C run format. Each char indexes a two-byte entry in the
 * UCS2_BUR table. If the entry's first byte is zero, the char's low 8 bits are written as one byte
 * outside any run. Otherwise both entry bytes pass through TB_EBCDIC_BUR_ASCII inside a run that
 * is opened and closed only at the boundaries between single-byte and double-byte chars.
 */
package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_BUR;

/**
 * UCS2轉EDI.
 */
public class ConvertUCS2BUR_EDI
{
    private byte[] m_result;
    private int m_length;

    /**
     * 轉換為圖元和廣義表碼.
     * @param  p_Table UCS2_BUR轉換表格
     * @param  p_Src 來源字串
     * @param  p_UCS2Char 字串長度
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         5 = 引數的型態為null<br>
     *         8 = 引數長度為0<br>
     */
    public long convert(TB_UCS2_BUR p_Table, char[] p_Src, int p_UCS2Char) {
        if (p_Table == null || p_Src == null) {
            return 5L;
        }

        if (p_UCS2Char <= 0) {
            return 8L;
        }

        boolean t_dbcs = false;
        byte t_char1 = 0;
        byte t_char2 = 0;
        int t_pos = 0;
        int t_idx = 0;
        
        m_result = new byte[predict(p_UCS2Char)];
        m_length = 0;

        for (int i = 0; i < p_UCS2Char; i++) {
            // Each char selects two table bytes; for example, 'A' (0x41) reads m_table[130] and
            // m_table[131], and 0xFFFF reads up to index 131071.
            t_pos = 2 * p_Src[i];
            t_char1 = p_Table.m_table[t_pos];
            t_char2 = p_Table.m_table[t_pos + 1];

            // A zero first byte marks a single-byte char, which first closes any open run.
            if (t_char1 == 0) {
                if (t_dbcs) {
                    t_dbcs = false;
                    m_result[m_length] = (byte) 0x8C;
                    m_length++;
                }
                // The cast keeps only the low 8 bits of the char; for example, 0x0141 would become
                // 0x41.
                m_result[m_length] = (byte) p_Src[i];
                m_length++;
            } else {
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
            }
        }

        // A run still open at the end gets its closing 0x8C.
        if (t_dbcs) {
            m_result[m_length] = (byte) 0x8C;
            m_length++;
        }

        return 0L;
    }

    /**
     * 計算圖元和廣義表碼轉換結果的長度
     * @param  p_UCS2Char 用來源字串長度來算
     * @return 轉換結果的長度
     */
    public static int predict(int p_UCS2Char) {
        // Each char adds at most one shift byte plus two code bytes, and one final 0x8C may
        // follow, so 3n + 1 bytes never exceeds 4n when n is at least 1.
        return p_UCS2Char * 4;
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
