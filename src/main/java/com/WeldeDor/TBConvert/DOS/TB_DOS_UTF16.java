package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.Common.TB_MB2_UCS4;

/**
 * Both methods pass the fixed tag "&DOS_U4" to the parent, so loading and version checking always
 * use the same tag.
 */
public class TB_DOS_UTF16 extends TB_MB2_UCS4 {

    /**
     * 讀入轉換表
     * @param p_file_name 所指定的轉換表檔案路徑
     * @return 錯誤行為記錄, 0 = 成功
     */
    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&DOS_U4");
    }

    /**
     * 檢查轉換表的版本
     * @param p_file_name 所指定的轉換表檔案路徑
     * @return 版本
     */
    public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&DOS_U4");
    }
}
