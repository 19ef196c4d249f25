/*
 * Loads and version-checks a table file through the inherited TB_MB2_MB2 methods, each passing the
 * fixed tag "&BUR_GBK" and returning its result unchanged.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

public class TB_BUR_GBK extends TB_MB2_MB2
{
	public TB_BUR_GBK()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&BUR_GBK");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&BUR_GBK");
	}
}
