package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.TB_Table_CNSToOther;

///////////////////////////////////////////////////////////
//[File Type]		Java Source File ( .java  )
//[File Name]		TB_CNS_UCS2.java
//[Description]		CNS to UCS2 Converter Table
///////////////////////////////////////////////////////////

public class TB_CNS_UCS2 extends TB_Table_CNSToOther
{
	//------------------------
	//<Parameters>
	//	[in]	p_file_name	: Table File name
	//------------------------
	public long load(String p_file_name)
	{
		return super.loadTable(
						p_file_name, "&CNS_U2");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(
						p_file_name, "&CNS_U2");
	}
}
