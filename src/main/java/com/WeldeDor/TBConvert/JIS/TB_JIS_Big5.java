package com.WeldeDor.TBConvert.JIS;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * This class is the Java data structure of TB_JIS_Big5.
 */
public class TB_JIS_Big5 extends TB_Table
{

	/**
	 * Loads the table under tag "&JIS_B5"; checkVersion must pass the same tag.
	 */
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&JIS_B5");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&JIS_B5");
	}
}
