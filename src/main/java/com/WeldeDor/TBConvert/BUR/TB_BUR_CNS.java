/*
 * Loads and version-checks a table file through the inherited TB_Table_OtherToCNS methods, each
 * passing the fixed tag "&BUR_CNS" and returning its result unchanged.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.TB_Table_OtherToCNS;

public class TB_BUR_CNS extends TB_Table_OtherToCNS
{
	public TB_BUR_CNS()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&BUR_CNS");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&BUR_CNS");
	}
}
