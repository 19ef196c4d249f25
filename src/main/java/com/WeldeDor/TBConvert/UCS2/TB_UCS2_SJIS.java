/*
 * Loads and version-checks its table file through the TB_MB2_MB2 base, passing the fixed tag
 * "&U2_SJIS" to both calls.
 */
package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

public class TB_UCS2_SJIS extends TB_MB2_MB2
{
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&U2_SJIS");
	}
	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&U2_SJIS");
	}
}
