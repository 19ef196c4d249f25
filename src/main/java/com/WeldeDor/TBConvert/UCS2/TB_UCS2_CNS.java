/*
 * Loads and version-checks its table file through the TB_Table_OtherToCNS base, passing the fixed
 * tag "&U2_CNS" to both calls.
 */
package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.TB_Table_OtherToCNS;

public class TB_UCS2_CNS extends TB_Table_OtherToCNS
{
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&U2_CNS");
	}
	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&U2_CNS");
	}
}
