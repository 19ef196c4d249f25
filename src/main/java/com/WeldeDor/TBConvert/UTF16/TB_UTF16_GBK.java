package com.WeldeDor.TBConvert.UTF16;

import com.WeldeDor.TBConvert.Common.TB_UCS4_MB2;

public class TB_UTF16_GBK extends TB_UCS4_MB2
{
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&U4_GBK");
	}
	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&U4_GBK");
	}
}
