/*
 * Loads and version-checks the BIG5-to-DOS table by passing the tag "&B5_DOS" to the inherited
 * TB_Table methods, returning their codes.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * Conversion table from BIG5 to DOS.
 */
public class TB_Big5_DOS extends TB_Table
{
	public TB_Big5_DOS() {
	}

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_DOS");
    }

	public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_DOS");
	}
}
