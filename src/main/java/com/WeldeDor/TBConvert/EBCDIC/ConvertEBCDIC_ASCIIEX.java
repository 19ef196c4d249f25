package com.WeldeDor.TBConvert.EBCDIC;

/** 
 * EBCDIC轉ASCII
 */
public class ConvertEBCDIC_ASCIIEX {

    /**
     * Holds the output of the last convert call. Only the first m_length bytes are valid, and
     * getResult copies exactly that many.
     */
    private byte[] m_result;
    private int m_length;

    /**
     * convert EBCDIC to ASCII.
     * @param  p_Table EBCDIC_ASCIIEX 轉換表格
     * @param  p_Src 欲轉換的字串
     * @param  p_EBCDICChar p_Src字串的字數
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         3 = 轉換表不符合(此引數的型態為BIG5的轉換表)<br>
     *         5 = 引數的型態為null<br>
     *         8 = 引數長度為0<br>
     */
    public long convert(TB_EBCDIC_ASCIIEX p_Table, byte[] p_Src, int p_EBCDICChar) {
        long t_ret = 6L;
        if (p_Table == null || p_Src == null) {
            return 5L;
        }

        if (p_EBCDICChar <= 0) {
            return 8L;
        }

        // The table must carry the "&NHC_B5" tag, the same tag TB_EBCDIC_ASCIIEX.load uses.
        if (!p_Table.m_header.CheckTableName("&NHC_B5")) {
            return 3L;
        }

        byte t_char2 = 0;
        char t_src = 0;

        m_result = new byte[predict(p_EBCDICChar)];
        m_length = 0;

        for (int i = 0; i < p_EBCDICChar; i++) {
            t_src = (char) (p_Src[i] & 0xFF);
            // Each table entry is two bytes, and only the second byte is written. For example,
            // source byte 0x41 reads m_table[0x83].
            t_char2 = p_Table.m_table[t_src * 2 + 1];
            m_result[m_length] = t_char2;
            m_length++;
        }

        t_ret = 0L;
        return t_ret;
    }

    /**
     * 計算EBCDIC轉換結果的長度
     * @param  p_EBCDICChar p_Src字串的字數
     * @return 轉換結果的長度
     */
    public static int predict(int p_EBCDICChar) {
        // Every source byte produces exactly one output byte, so the length passes through
        // unchanged.
        return p_EBCDICChar;
    }

    /**
     * 取得EBDCIC轉換的值
     * @return EBDCIC轉換的值
     */
    public byte[] getResult() {
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
