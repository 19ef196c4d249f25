package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.TB_Table_CNSToOther;

//////////////////////////////////////////////////////////////
//[File Type]		class
//[File Name]		TB_CNS_NHC.java
//[Description]		CNS to New Hanzi Code Converter Table
//////////////////////////////////////////////////////////////

public class TB_CNS_NHC extends TB_Table_CNSToOther
{
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&CNS_NHC");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(
						p_file_name, "&CNS_NHC");
	}
}
