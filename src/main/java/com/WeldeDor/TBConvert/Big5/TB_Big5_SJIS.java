/*
 * Loads and version-checks the BIG5-to-SJIS table by passing the tag "&B5_SJIS" to the inherited
 * TB_MB2_MB2 methods, returning their codes.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

/**
 * Conversion table from BIG5 to SJIS.
 */
public class TB_Big5_SJIS extends TB_MB2_MB2
{
	public TB_Big5_SJIS() {
	}

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_SJIS");
    }

	public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_SJIS");
	}
}
