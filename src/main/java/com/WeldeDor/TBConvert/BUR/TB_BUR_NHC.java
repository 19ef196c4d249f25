/*
 * Table that FileConvertBUR_NHC reads from m_table as byte pairs at index code*2; load and
 * checkVersion pass the tag "&BUR_NHC" to TB_Table.
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_BUR_NHC extends TB_Table
{
	public TB_BUR_NHC()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&BUR_NHC");
	}

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&BUR_NHC");
	}
}
