/*
 * Table whose m_table the UCS2 and UTF8 converters read as byte pairs at index code*2; load and
 * checkVersion pass the tag "&BUR_U2".
 */
package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_BUR_UCS2 extends TB_Table
{
	public TB_BUR_UCS2()
	{		
	}

	public long load(String p_file_name)
	{
		return super.loadTable(p_file_name, "&BUR_U2");
	}	

	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&BUR_U2");
	}
}
