/*
 * Loads and version-checks the BIG5-to-UTF-16 table by passing the tag "&B5_U4" to the inherited
 * TB_MB2_UCS4 methods, returning their codes unchanged.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.TB_MB2_UCS4;

/**
 * Conversion table from BIG5 to UTF-16.
 */
public class TB_Big5_UTF16 extends TB_MB2_UCS4
{
	public TB_Big5_UTF16() {
	}

    public long load(String p_file_name) {
        return super.loadTable(p_file_name, "&B5_U4");
    }

	public long checkVersion(String p_file_name) {
        return super.checkVersion(p_file_name, "&B5_U4");
	}
}
