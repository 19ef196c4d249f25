package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

/**
 * This class is the Java data structure of TB_GBK_UCS2.
 */
public class TB_GBK_UCS2 extends TB_MB2_MB2
{

	/**
	 * Loads the table under tag "&GBK_U2"; checkVersion must pass the same tag.
	 */
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&GBK_U2");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&GBK_U2");
	}
}
