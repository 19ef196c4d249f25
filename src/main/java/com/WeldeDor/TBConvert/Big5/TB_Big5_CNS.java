/*
 * Loads and version-checks the BIG5-to-CNS table by passing the tag "&B5_CNS" to the inherited
 * TB_Table_OtherToCNS methods, returning their codes unchanged.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.TB_Table_OtherToCNS;

/**
 * Conversion table from BIG5 to CNS.
 */
public class TB_Big5_CNS  extends TB_Table_OtherToCNS
{
	public TB_Big5_CNS() {
	}

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_CNS");
    }

	public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_CNS");
	}
}
