/*
 * Loads and version-checks the BIG5-to-UCS-2 table by passing the tag "&B5_U2" to the inherited
 * TB_Table methods; FileConvertBig5_UTF8 reads its m_table.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * Conversion table from BIG5 to UCS-2(UNICODE).
 */
public class TB_Big5_UCS2  extends TB_Table {
    public TB_Big5_UCS2() {
    }

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_U2");
    }

    public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_U2");
    }
}
