package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * Unicode 系统内转换：按 TB_UCS2_SYS 表逐字符替换 Unicode 字符
 */
public class ConvertUCS2_SYS {
    /**
     * 构造函数
     */
    public ConvertUCS2_SYS() {
    }

    /**
     * 转换
     *
     * @param p_table   TB_UCS2_SYS 表内容
     * @param p_UCS2Str Unicode 字符数组
     * @return 错误代码
     */
    public long convert(TB_UCS2_SYS p_table, char[] p_UCS2Str) {
        byte t_char1 = 0;
        byte t_char2 = 0;
        int t_pos = 0;
        int i;

        if (p_table == null || p_UCS2Str == null) {
            return 5L;
        }

        // Characters are replaced in place across the whole array length, so the caller's array is
        // changed and no count is used.
        for (i = 0; i < p_UCS2Str.length; i++) {
            t_pos = p_UCS2Str[i];
            t_char1 = p_table.m_table[t_pos * 2];
            t_char2 = p_table.m_table[t_pos * 2 + 1];
            // The two table bytes for this code unit are joined back into one char.
            p_UCS2Str[i] = (char) ST_TB_Header.byte2int(t_char2, t_char1);
        }

        return 0L;
    }
}
