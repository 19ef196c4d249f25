/*
 * Table that FileConvertBUR_UTF16 hands to FileConvertMB2_UTF16 under "&BUR_U4", the same tag that
 * load and checkVersion pass to TB_MB2_UCS4.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.TB_MB2_UCS4;

public class TB_BUR_UTF16 extends TB_MB2_UCS4
{
	public TB_BUR_UTF16()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&BUR_U4");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&BUR_U4");
	}
	
}
