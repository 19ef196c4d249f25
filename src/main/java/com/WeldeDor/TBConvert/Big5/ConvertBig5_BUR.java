/*
 * Converts Big5 bytes through a table of two bytes per entry, writing 0x2b before and 0x2c after
 * each double-byte run. Source 0x04 and 0x07 become these markers only when they change the run
 * state, so repeated ones collapse into one. convert fills a buffer sized by predict, and
 * getResult returns the part that was used.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
Convert TB Big5 data to BUR data.

*/

public class ConvertBig5_BUR
{
    private byte[] m_result;
    private int m_length;

    public long convert(TB_Big5_BUR p_Table, byte[] p_Src, int p_Big5Char)
    {
        long t_ret = 6L;

        boolean t_dbcs = false;
        byte t_char1 = 0;
        byte t_char2 = 0;
        int t_index = 0;
        int i;
        char t_src = 0;

        if ((p_Table == null) || (p_Src == null
           )) {
            return 5L;
        }
        if (p_Big5Char <= 0)
        {
            return 8L;
        }

        m_result = new byte[predict(p_Big5Char)];
        m_length = 0;

        for (i = 0; i < p_Big5Char; i++) {
            //Big5 code area = ASCII code area + DBCS code area
            t_src = (char)(p_Src[i] & 0xff);
            // An ASCII byte indexes the table directly; for an ordinary character only the entry's
            // second byte is written.
            if (t_src < 0x80) {
                t_char1 = p_Table.m_table[2 * t_src];
                t_char2 = p_Table.m_table[2 * t_src +
                                          1];
                if (t_src == 0x04) { //Shift In
                    if (t_dbcs != true) {
                        t_dbcs = true;
                        m_result[m_length] = 0x2b; //shift in
                        m_length++;
                    }
                } else if (t_src == 0x07) { //Shift Out
                    if (t_dbcs == true) {
                        t_dbcs = false;
                        m_result[m_length] = 0x2c; //shift out
                        m_length++;
                    }
                } else {

                    // Any other ASCII byte ends an open run first, so 0x2c comes before it.
                    if (t_dbcs == true) {
                        t_dbcs = false;
                        m_result[m_length] = 0x2c; //shift out
                        m_length++;
                    }
                    m_result[m_length] = t_char2;
                    m_length++;
                }
                continue;
            } else {
                if (i + 1 >= p_Big5Char) {
                    return 9L;
                }
                // A pair is combined into one index, with the second byte passed first; a lead
                // byte with no following byte inside the count returns 9 instead.
                t_index = ST_TB_Header.byte2int(p_Src[i + 1], p_Src[i]);
                t_char1 = p_Table.m_table[2 * t_index];
                t_char2 = p_Table.m_table[2 * t_index +
                                          1];

                if (t_dbcs != true) {
                    t_dbcs = true;
                    m_result[m_length] = 0x2b; //shift in
                    m_length++;
                }
                m_result[m_length] = t_char1;
                m_length++;
                m_result[m_length] = t_char2;
                m_length++;
                i++;
            }
        }

        t_ret = 0L;

        // Closes a run left open at the end. Example: A4 40 41 gives 0x2b, the two bytes of the
        // pair's entry, 0x2c, then the second byte of entry 0x41, which is five bytes in a
        // six-byte buffer.
        if (t_dbcs == true) {
            m_result[m_length] = 0x2c;
            m_length++;
        }

        return t_ret;
    }

    public static int predict(int p_Big5Char)
    {
        return p_Big5Char * 2;
    }

    public byte[] getResult()
    {
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
}
