/*
 * Loads and version-checks the BIG5-to-GBK table by passing the tag "&B5_GBK" to the inherited
 * TB_MB2_MB2 methods, returning their codes.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

/**
 * Conversion table from BIG5 to GBK.
 */
public class TB_Big5_GBK extends TB_MB2_MB2
{
	public TB_Big5_GBK() {
	}

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_GBK");
    }

	public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_GBK");
	}
}
