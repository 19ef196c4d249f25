/*
 * Loads and version-checks a table file through the inherited TB_Table methods, each passing the
 * fixed tag "&BUR_B5" and returning its result unchanged.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_BUR_Big5 extends TB_Table
{
	public TB_BUR_Big5()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&BUR_B5");
	}	

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&BUR_B5");
	}
}
