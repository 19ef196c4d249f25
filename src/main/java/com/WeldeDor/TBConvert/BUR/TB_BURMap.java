/*
 * Loads and version-checks a table file through the inherited TB_Table methods, each passing the
 * fixed tag "&MAP_BUR" and returning its result unchanged.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_BURMap extends TB_Table
{
	public TB_BURMap()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&MAP_BUR");
	}
	
	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&MAP_BUR");
	}
}
