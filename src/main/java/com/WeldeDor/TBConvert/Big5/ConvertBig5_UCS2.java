package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * Big5 to unicode
 */
public class ConvertBig5_UCS2 {

    private char[] m_result;
    private int m_length;
    /**
     * These markers are used by both convert and convertSIO. The setter changes them for later
     * calls.
     */
    private byte m_s_shift_in = 4;
    private byte m_s_shift_out = 7;

    /**
     * Set source shift in and shift out (default is 0x04 and 0x07)
     *
     * @param p_shift_in Shift in
     * @param p_shift_out Shift out
     */
    public void setSource_ShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out) {
        m_s_shift_in = p_shift_in;
        m_s_shift_out = p_shift_out;
    }

    /**
     * Convert Big5 to unicode (UCS-2)
     *
     * @param p_Table Table file, TB_BIG5_UCS2.BIN
     * @param p_Src Big5 code
     * @param p_Big5Char The character length of the p_Src.
     * @return Result. 0 success, otherwise an error code
     */
    public long convert(TB_Big5_UCS2 p_Table, byte[] p_Src, int p_Big5Char) {
        long t_ret = 6L;
        // Only convert swaps in the customized table. convertSIO uses its argument as given.
        if (TBConvertTCB.isCustomize()) {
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

        // Each pass consumes at least one byte and emits at most one char, so p_Big5Char chars
        // always suffice.
        m_result = new char[predict(p_Big5Char)];
        m_length = 0;

        for (int i = 0; i < p_Big5Char; i++) {
            t_src = (char) (p_Src[i] & 0x00ff);
            if (t_src < 0x0080) {
                t_char1 = p_Table.m_table[t_src * 2];
                t_char2 = p_Table.m_table[t_src * 2 + 1];
                // Shift markers only change t_dbcs and add nothing to the output.
                if (t_src == m_s_shift_in) {
                    t_dbcs = true;
                } else if (t_src == m_s_shift_out) {
                    t_dbcs = false;
                } else {
                    // The two table bytes of the entry are joined into one UTF-16 unit.
                    m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
                    m_length++;
                    t_dbcs = false;
                }
            } else { /* dbcs */
                if ((i + 1) >= p_Big5Char) {
                    return 9L;
                }

                // The pair forms the table index, two bytes per entry. i advances past the trail
                // byte below.
                t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);

                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 1];
                m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
                m_length++;
                i++; /* get a byte of dbcs as index */
                t_dbcs = true;
            }
        }

        t_ret = 0L;
        return t_ret;
    }

    /**
     * Convert Big5 to unicode (UCS-2) with shift in and shift out for each
     * unicode (for java language string usage)
     *
     * @param p_Table Table file, TB_BIG5_UCS2.BIN
     * @param p_Src Big5 code
     * @param p_Big5Char The character length of the p_Src.
     * @param p_ShiftIn Double byte character shift in
     * @param p_ShiftOut Double byte character shift out
     * @return Result. 0 success, otherwise an error code
     */
    public long convertSIO(TB_Big5_UCS2 p_Table, byte[] p_Src, int p_Big5Char, char p_ShiftIn, char p_ShiftOut) {
        long t_ret = 6L;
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

        // Room for three chars per source byte. A single byte after a pair can cost a shift-out
        // plus a char, and the run end adds one more.
        m_result = new char[predict(p_Big5Char) * 3];
        m_length = 0;

        for (int i = 0; i < p_Big5Char; i++) {
            t_src = (char) (p_Src[i] & 0x00ff);
            if (t_src < 0x0080) {
                t_char1 = p_Table.m_table[t_src * 2];
                t_char2 = p_Table.m_table[t_src * 2 + 1];
                // Any single byte after a double-byte run, including a marker byte, first emits
                // p_ShiftOut. E.g. pair, 0x41 gives ShiftIn, U, ShiftOut, A.
                if (t_dbcs) {
                    m_result[m_length] = p_ShiftOut;     /* do shift out */
                    m_length++;
                }
                // A source shift-in leaves t_dbcs false, so the next pair still writes p_ShiftIn.
                if (t_src == m_s_shift_in) {
                    t_dbcs = false;
                } else if (t_src == m_s_shift_out) {
                    t_dbcs = false;
                } else {
                    m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
                    m_length++;
                    t_dbcs = false;
                }
            } else { /* dbcs */
                if ((i + 1) >= p_Big5Char) {
                    return 9L;
                }

                // Consecutive pairs share one p_ShiftIn, written before the first pair of a run.
                if (!t_dbcs) { /* If the previous value is not dbcs, do shift in */
                    m_result[m_length] = p_ShiftIn;
                    m_length++;
                }

                t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);

                t_char1 = p_Table.m_table[t_index * 2];
                t_char2 = p_Table.m_table[t_index * 2 + 1];
                m_result[m_length] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
                m_length++;
                i++; /* get a byte of dbcs as index */
                t_dbcs = true;
            }
        }

        // A closing p_ShiftOut ensures the output never ends inside a double-byte run.
        if (t_dbcs) { /* If the last value is dbcs, do shift out */
            m_result[m_length] = p_ShiftOut;
            m_length++;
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
        // Returns the source count unchanged, e.g. 10 → 10.
        return p_Big5Char;
    }

    /**
     * Get result
     *
     * @return Result
     */
    public char[] getResult() {
        // Only the m_length chars actually written are returned.
        char[] dest = new char[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
