package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.TB_MB2_UCS4;

/**
 * This class is the Java data structure of TB_GBK_UTF16.
 */
public class TB_GBK_UTF16 extends TB_MB2_UCS4
{

	/**
	 * Loads the table under tag "&GBK_U4"; checkVersion must pass the same tag.
	 */
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&GBK_U4");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&GBK_U4");
	}

}
