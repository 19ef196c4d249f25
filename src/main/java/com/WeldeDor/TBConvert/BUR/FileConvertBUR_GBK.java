package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * BUR轉換成GBK<br>
 * <br>
 */
public class FileConvertBUR_GBK {
    /**
     * 從BUR編碼轉成GBK編碼，並直接寫入檔案<br>
     * <br>
     * @param[in] p_Table 轉換使用的Table類別物件<br>
     * 此Table必須是由TB_BUR_GBK轉換而來<br>
     * <br>
     * @param[in] p_BURFile 來源檔的路徑及名稱<br>
     * <br>
     * @param[in] p_GBKFile 目標檔的路徑及名稱<br>
     * <br>
     * @return<br>
     * <b>0</b><br>
     * 0：轉換完成<br>
     * 3：使用錯誤的TABLE<br>
     * 5：錯誤的參數<br>
     * 6：未知的錯誤<br>
     * 8：來源資料長度小或等於0<br>
     * 9：來源資料不完整<br>
     * 13：來源檔案不存在<br>
     * 14：不明的I/O錯誤<br>
     * <br>
     */
    public long convert(TB_BUR_GBK p_Table, String p_BURFile, String p_GBKFile) {
        // A new shared converter is built on every call, so no state carries between calls. '+'
        // (0x2B) and ',' (0x2C) are passed as the source markers that open and close two-byte
        // runs.
        FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
        return tCvt.convert(p_Table, "&BUR_GBK", p_BURFile, 1, (byte) 0x2B, (byte) 0x2C, p_GBKFile, 2, (byte) 0x00, (byte) 0x00);
    }

    /**
     * 從BUR編碼轉成GBK編碼，並直接寫入檔案<br>
     * <br>
     * @param[in] p_TableFile 轉換使用之TABLE檔的路徑及名稱<br>
     * <br>
     * @param[in] p_BURFile 來源檔的路徑及名稱<br>
     * <br>
     * @param[in] p_GBKFile 目標檔的路徑及名稱<br>
     * <br>
     * @return<br>
     * <b>0</b><br>
     * 0：轉換完成<br>
     * 3：TABLE型態錯誤<br>
     * 5：錯誤的參數<br>
     * 6：未知的錯誤<br>
     * 8：來源資料長度小或等於0<br>
     * 9：來源資料不完整<br>
     * 13：來源檔案不存在<br>
     * 14：不明的I/O錯誤<br>
     * <br>
     */
    public long convert(String p_TableFile, String p_BURFile, String p_GBKFile) {
        long t_ret = 0x06;

        TB_BUR_GBK t_table = null;
        if (p_TableFile == null || p_BURFile == null || p_GBKFile == null) {
            t_ret = 0x05;
            return t_ret;
        } else if (p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_GBKFile.length() == 0) {
            t_ret = 0x08;
            return t_ret;
        }

        t_table = new TB_BUR_GBK();

        //Load Table
        t_ret = t_table.load(p_TableFile);

        // Any non-zero load status is returned unchanged, and neither file is opened.
        if (t_ret != 0x00) {
            return t_ret;
        }
        //end Load Table
        t_ret = convert(t_table, p_BURFile, p_GBKFile);

        return t_ret;
    }
}
