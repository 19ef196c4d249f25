package com.WeldeDor.TBConvert.ASCIIEX;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_ASCIIEX_EBCDIC extends TB_Table
{
	/**
	 *
	 * @param p_file_name table file name including path
	 * @return Error Code
	 */
	public long load(String p_file_name)
	{
		// This name must match the one ConvertASCIIEX_EBCDIC checks with CheckTableName, or
		// convert returns 0x03.
		return super.loadTable(p_file_name, "&B5_NHC");
	}

	/**
	 *
	 * @param p_file_name table file name including path
	 * @return long Version code of this table
	 */
	public long checkVersion(String p_file_name)
	{
		return super.checkVersion(p_file_name, "&B5_NHC");
	}
}
