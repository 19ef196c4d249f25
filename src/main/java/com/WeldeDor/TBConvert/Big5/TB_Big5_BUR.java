/*
 * Loads and version-checks the BIG5-to-Burmese table by passing the tag "&B5_BUR" to the inherited
 * TB_Table methods, returning their codes.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * Conversion table from BIG5 to BUR(BURMESE).
 */
public class TB_Big5_BUR extends TB_Table
{
	public TB_Big5_BUR() {
	}

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_BUR");
    }

	public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_BUR");
	}
}
