package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

//! Class to load ShiftJIS to DOS table.
/*!
@brief As the class name shows, we use this class to load ShiftJIS to DOS converter table.
*/
public class TB_SJIS_DOS extends TB_MB2_MB2
{
public TB_SJIS_DOS()
{
	super();
}

	/**
	* Load ShiftJIS to DOS table.
	* @param p_file_name Table name.
	* @return Load status, 0 means OK.
	*/
public long load(String p_file_name)
{
	// The tag matches the one FileConvertSJIS_DOS passes; keep it in step with checkVersion and
	// that call.
	return super.loadTable(p_file_name, "&SJIS_DOS");
}

public long checkVersion(String p_file_name)
{
	return super.checkVersion(p_file_name, "&SJIS_DOS");
}

}
