package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.Common.TB_CNS_MB2;

///////////////////////////////////////////////////////////
//[File Type]		Java Source File ( .java  )
//[File Name]		TB_CNS_SJIS.java
//[Description]		CNS to Shift JIS Converter Table
///////////////////////////////////////////////////////////

public class TB_CNS_SJIS extends TB_CNS_MB2
{
	//------------------------
	//<Parameters>
	//	[in]	p_file_name	: Table File name
	//------------------------
	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&CNS_SJIS");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(
						p_file_name, "&CNS_SJIS");
	}
}
