package com.WeldeDor.TBConvert.EBCDIC;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * Loads and version-checks with the tag "&NHC_B5", which ConvertEBCDIC_ASCIIEX.convert requires of
 * the table.
 */
public class TB_EBCDIC_ASCIIEX extends TB_Table {

    /**
     * 讀入轉換表
     * @param p_file_name 所指定的轉換表檔案路徑
     * @return 錯誤行為記錄, 0 = 成功
     */
    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&NHC_B5");
    }

    /**
     * 檢查轉換表的版本
     * @param p_file_name 所指定的轉換表檔案路徑
     * @return 版本
     */
    public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&NHC_B5");
    }
}
