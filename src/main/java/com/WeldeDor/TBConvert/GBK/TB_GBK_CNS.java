package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.TB_MB2_CNS;

/**
 * This class is the Java data structure of TB_GBK_CNS.
 */
public class TB_GBK_CNS extends TB_MB2_CNS
{

	/**
	 * Loads the table under tag "&GBK_CNS"; checkVersion must pass the same tag.
	 */
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&GBK_CNS");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&GBK_CNS");
	}

}
