/*
 * Loads and version-checks its table file through the TB_Table base, passing the fixed tag
 * "&U2_NHC" to both calls.
 */
package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_UCS2_NHC extends TB_Table
{
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&U2_NHC");
	}
	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&U2_NHC");
	}
}
