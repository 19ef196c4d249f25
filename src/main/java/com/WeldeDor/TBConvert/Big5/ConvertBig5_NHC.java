package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * Big5 to NHC (with shift in and shift out for each dbcs)
 */
public class ConvertBig5_NHC {

    private byte[] m_result;
    private int m_length;

    /**
     * Convert Big5 to NHC (with shift in and shift out for each dbcs)
     *
     * @param p_Table Table file, TB_BIG5_NHC.BIN
     * @param p_Src Big5 code
     * @param p_Big5Char The character length of the p_Src.
     * @return Result. 0 success, otherwise an error code
     */
    public long convert(TB_Big5_NHC p_Table, byte[] p_Src, int p_Big5Char) {
        // The table from TBConvertTCB takes the place of the caller's table whenever customization
        // is on, so the argument is then ignored.
        long t_ret = 6L;
        if (TBConvertTCB.isCustomize()) {
            p_Table = (TB_Big5_NHC) TBConvertTCB.getTable("TB_BIG5_NHC.BIN");
        }
        if (p_Table == null || p_Src == null) {
            return 5L;
        }
        if (p_Big5Char <= 0) {
            /* character count is invalid 0 or negative */
            return 8L;
        }

        boolean t_dbcs = false;
        byte t_char1 = 0;
        byte t_char2 = 0;
        int t_index = 0;
        char t_src = 0;

        // The buffer is recreated on every call. m_length counts the bytes written so far and is
        // what getResult copies.
        m_result = new byte[predict(p_Big5Char)];
        m_length = 0;

        for (int i = 0; i < p_Big5Char; i++) {
            // The mask keeps bytes above 0x7F from sign-extending. Values below 0x80 are
            // single-byte; anything else is the lead byte of a pair.
            t_src = (char) (p_Src[i] & 0x00ff);
            if (t_src < 0x0080) {
                t_char1 = p_Table.m_table[t_src * 2];
                t_char2 = p_Table.m_table[t_src * 2 + 1];

                // Source bytes 0x04 and 0x07 act as shift markers. They emit 14 or 15 only when
                // the state actually changes, so repeated markers produce nothing.
                if (t_src == 0x04) {
                    if (!t_dbcs) {
                        /* If the previous value is not dbcs, do shift in */
                        t_dbcs = true;
                        /* shift in */
                        m_result[m_length] = 14;
                        m_length++;
                    }
                } else if (t_src == 0x07) {
                    if (t_dbcs) {
                        /* If the previous value is dbcs, do shift out */
                        t_dbcs = false;
                        m_result[m_length] = 15;
                        m_length++;
                    }
                } else {
                    if (t_dbcs) {
                        /* If the previous value is dbcs, do shift out */
                        t_dbcs = false;
                        m_result[m_length] = 15;
                        m_length++;
                    }

                    /* ignore first byte of sbcs code */
                    m_result[m_length] = t_char2;
                    m_length++;
                }
            } else { /* dbcs */
                // The trail byte is checked against p_Big5Char, so a lead byte in the last counted
                // position returns 9.
                if ((i + 1) >= p_Big5Char) {
                    return 9L;
                }

                // Lead and trail bytes together form the table index. Each table entry is two
                // bytes, hence index*2.
                t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
                i++; /* get a byte of dbcs as index */

                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 1];

                // Consecutive pairs share one shift-in (14). Only the first pair of a run emits
                // it.
                if (!t_dbcs) {
                    /* If the previous value is not dbcs, do shift in */
                    t_dbcs = true;
                    m_result[m_length] = 14;
                    m_length++;
                }
                m_result[m_length] = t_char1;
                m_length++;
                m_result[m_length] = t_char2;
                m_length++;
            }
        }

        t_ret = 0L;
        // A closing 15 ensures the output never ends inside a double-byte run.
        if (t_dbcs) {
            /* If the previous value is dbcs, do shift out */
            m_result[m_length] = 15;
            m_length++;
        }
        return t_ret;
    }

    /**
     * Predict result buffer size
     *
     * @param p_Big5Char The character length of the source.
     */
    public static int predict(int p_Big5Char) {
        // Two output bytes per source byte, e.g. 10 → 20.
        return p_Big5Char * 2;
    }

    /**
     * Get result
     *
     * @return Result
     */
    public byte[] getResult() {
        // Call only after convert. After an error return it holds whatever was written before the
        // error.
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
