/*
 * Loads and version-checks the table from ETEN BIG5 to NHCS BIG5 by passing the tag "&B5_NHC" to
 * the inherited TB_Table methods.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * Conversion table from BIG5(ETEN) to BIG5(NHCS).
 */
public class TB_Big5_NHC extends TB_Table
{
    public TB_Big5_NHC() {
    }

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_NHC");
    }

    public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_NHC");
    }
}
