/*
 * Table that FileConvertBUR_SJIS hands to FileConvertMB2_MB2 under "&BUR_SJIS", the same tag that
 * load and checkVersion pass to TB_MB2_MB2.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

public class TB_BUR_SJIS extends TB_MB2_MB2
{
	public TB_BUR_SJIS()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&BUR_SJIS");
	}	

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&BUR_SJIS");
	}
}
