package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * Big5 to UTF-8
 */
public class ConvertBig5_UTF8 {

    private byte[] m_result;
    private int m_length;

    /**
     * Convert Big5 to UTF-8
     *
     * @param p_Table Table file, TB_BIG5_UCS2.BIN
     * @param p_Src Big5 code
     * @param p_Big5Char The character length of the p_Src.
     * @return Result. 0 success, otherwise an error code
     */
    public long convert(TB_Big5_UCS2 p_Table, byte[] p_Src, int p_Big5Char) {
        long t_ret = 6L;
        char t_ucs2;
        if (TBConvertTCB.isCustomize()) {
            // UTF-8 output is built from the UCS2 table. Customization swaps in TB_BIG5_UCS2.BIN.
            p_Table = (TB_Big5_UCS2) TBConvertTCB.getTable("TB_BIG5_UCS2.BIN");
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

        // The buffer allows 1.5 bytes per source byte, e.g. 10 → ((10+1)*3)/2 = 16.
        m_result = new byte[predict(p_Big5Char)];
        m_length = 0;

        for (int i = 0; i < p_Big5Char; i++) {
            t_src = (char) (p_Src[i] & 0x00ff);
            if (t_src < 0x0080) {
                t_char1 = p_Table.m_table[t_src * 2];
                t_char2 = p_Table.m_table[t_src * 2 + 1];
                // Markers are fixed at 0x04 and 0x07 here and emit nothing.
                if (t_src == 0x04) {
                    t_dbcs = true;
                } else if (t_src == 0x07) {
                    t_dbcs = false;
                } else {
                    // A single-byte mapping keeps only the low 8 bits of the table value.
                    m_result[m_length] = (byte) ST_TB_Header.byte2int(t_char2, t_char1);
                    m_length++;
                }
            } else { /* dbcs */
                if ((i + 1) >= p_Big5Char) {
                    return 9L;
                }

                t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);

                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 1];
                t_ucs2 = (char) ST_TB_Header.byte2int(t_char2, t_char1);

                // Standard UTF-8 forms: below 0x800 two bytes, otherwise three. E.g. 0x00A9 → C2
                // A9, and 0x4E2D → E4 B8 AD.
                if (t_ucs2 < 0x800) {
                    m_result[m_length] = (byte) (0xc0 | (t_ucs2 >> 6));
                    m_length++;
                    m_result[m_length] = (byte) (0x80 | (t_ucs2 & 0x3f));
                    m_length++;
                } else {
                    m_result[m_length] = (byte) (0xe0 | (t_ucs2 >> 12));
                    m_length++;
                    m_result[m_length] = (byte) (0x80 | ((t_ucs2 >> 6) & 0x3f));
                    m_length++;
                    m_result[m_length] = (byte) (0x80 | (t_ucs2 & 0x3f));
                    m_length++;
                }
                // Skips the trail byte already used in the index.
                i++; /* get a byte of dbcs as index */
            }
        }
        t_ret = 0L;
        return t_ret;
    }

    /**
     * Predict result buffer size
     *
     * @param p_Big5Char The character length of the source.
     */
    public static int predict(int p_Big5Char) {
        return ((p_Big5Char + 1) * 3) / 2;
    }

    /**
     * Get result
     *
     * @return Result
     */
    public byte[] getResult() {
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
