/*
 * Overwrites, in place, each two-byte Big5 pair that falls in a set of lead and trail ranges with
 * A1 B9. Bytes below 0x80 are skipped one at a time; for example, 85 50 becomes A1 B9, while A4 40
 * is left as it is.
 */
package com.WeldeDor.TBConvert.Big5;

/**
 * 驗證字串(以byte為單位)是否為有效的BIG5字元, 若是無法辨認的BIG5字元則
 * 將其轉成特定的乱碼字(A1 B9).
 */

public class TBValidateBig5
{
/**
 * 驗證字串是否為有效的BIG5字元,若是無法辨認的BIG5字元則
 * 將其轉成特定的乱碼字(A1 B9).
 * 並沒有對unicode進行任何文字轉換的動作.
 * @param Big5Str     來源字串
 * @return 錯誤碼, 0表示成功
 */
    public static long validate(byte [] Big5Str)
    {
        int t_index = 0;
        int t_cur = 0;
        char t_src = 0;
        char t_src2 = 0;

        // Returns 5 for a null array; every other input returns 0.
        if (Big5Str == null) {
            return 5L;
        }

        for (t_index = 0, t_cur = 0;t_index < Big5Str.length;t_index++, t_cur++) {
            t_src = (char) (Big5Str[t_cur] & 0xFF);
            if (t_src >= 0x80) {    //len >= 2 byte
                // A lead byte in the last position is left unchanged, and the scan ends.
                if (t_cur + 1 >= Big5Str.length) {    //最後不足一個字
                    break;
                }
                t_src2 = (char) (Big5Str[t_cur + 1] & 0xFF);

                if ((t_src >= 0x81 && t_src2 >= 0x40 && t_src <= 0x8D && t_src2 <= 0xFE) ||
                    (t_src >= 0x8E && t_src2 >= 0x40 && t_src <= 0xA0 && t_src2 <= 0xFE) ||
                    (t_src >= 0xC6 && t_src2 >= 0xA1 && t_src <= 0xC8 && t_src2 <= 0xFE) ||
                    (t_src >= 0xFA && t_src2 >= 0x40 && t_src <= 0xFE && t_src2 <= 0xFE)) {
                    Big5Str[t_cur] = (byte) 0xA1;
                    Big5Str[t_cur + 1] = (byte) 0xB9;
                }

                // Together with the loop step, this skips the trail byte so the next check starts
                // at a new lead byte.
                t_index++;
                t_cur++;
            }
        }

        return 0L;
    }
}
