/*
 * Encodes a char array into bytes through a table holding two bytes per char value, then returns a
 * trimmed copy. convert fills m_result and m_length, and getResult copies only the first m_length
 * bytes, so convert must run before getResult. A table entry whose first byte is zero yields its
 * second byte alone. Any other entry yields both bytes, and each run of such pairs is opened by
 * byte 14 and closed by byte 15.
 */
package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;

/**
 * 将 Unicode 文本转换为 NHC 文本
 */
public class ConvertUCS2_NHC
{
    /**
     * 没有缺省字符处理
     *
     * @param p_Table    表内容
     * @param p_Src      源UCS2字符串
     * @param p_UCS2Char 源UCS2字符数
     * @return 错误代码
     */
    public long convert(TB_UCS2_NHC p_Table, char[] p_Src, int p_UCS2Char)
    {
        // When customization is on, the loaded custom table replaces the one passed in.
        if (TBConvertTCB.isCustomize()) {
            p_Table = (TB_UCS2_NHC) TBConvertTCB.getTable("TB_UCS2_NHC.BIN");
        }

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
        int i;

        // The worst case is 3 bytes per char (a 14 plus a pair) and one closing 15, so 4 per char
        // is enough; for example "AB中" gives A, B, 14, two bytes, 15, which is 6 of the 12 bytes
        // reserved.
        m_result = new byte[predict(p_UCS2Char)];
        m_length = 0;

        for (i = 0; i < p_UCS2Char; i++) {
            t_pos = p_Src[i];
            t_char1 = p_Table.m_table[t_pos * 2];
            t_char2 = p_Table.m_table[t_pos * 2 + 1];
            // A zero first byte marks a single-byte entry, so a run in progress is closed before
            // that byte is written.
            if (t_char1 == 0) {
                if (t_dbcs) {
                    t_dbcs = false;
                    // 离开双字节区
                    m_result[m_length] = 15;
                    m_length++;
                }
                m_result[m_length] = t_char2;
                m_length++;
            } else {
                if (!t_dbcs) {
                    t_dbcs = true;
                    // 进入双字节区
                    m_result[m_length] = 14;
                    m_length++;
                }
                m_result[m_length] = t_char1;
                m_result[m_length + 1] = t_char2;
                m_length += 2;
            }
        }

        // Closes a run still open at the end, so the output never stops inside a double-byte run.
        if (t_dbcs)
        {
            m_result[m_length] = 15;
            m_length++;
        }

        return 0L;
    }

    /**
     * 预测目标缓冲区长度
     * @param p_UCS2Char 源字符数
     * @return 目标字节数
     */
    public static int predict(int p_UCS2Char)
    {
        return p_UCS2Char * 4;
    }

    /**
     * 得到最后转换的结果
     * @return 转换结果
     */
    public byte[] getResult()
    {
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);

        return dest;
    }

    private byte[] m_result;
    private int m_length;
}
