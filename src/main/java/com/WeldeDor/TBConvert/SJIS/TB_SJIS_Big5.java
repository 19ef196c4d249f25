package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

//! Class to load ShiftJIS to Big5 table.
/*!
@brief As the class name shows, we use this class to load ShiftJIS to Big5 converter table.
*/
public class TB_SJIS_Big5 extends TB_MB2_MB2
{
public TB_SJIS_Big5()
{
	super();
}

	/**
	* Load ShiftJIS to Big5 table.
	* @param p_file_name Table name.
	* @return Load status, 0 means OK.
	*/
public long load(String p_file_name)
{
	// Returns the base loader's status as is; checkVersion below uses the same tag, so change both
	// together.
	return super.loadTable(p_file_name, "&SJIS_B5");
}

public long checkVersion(String p_file_name)
{
	return super.checkVersion(p_file_name, "&SJIS_B5");
}
}
