/*
 * Loads and version-checks the BIG5 map table by passing the tag "&MAP_B5" to the inherited
 * TB_Table methods and returning their codes.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * 用來載入BIG5對應表格.
 */
public class TB_Big5Map extends TB_Table
{
    public TB_Big5Map() {
    }

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&MAP_B5");
    }

    public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&MAP_B5");
    }
}
