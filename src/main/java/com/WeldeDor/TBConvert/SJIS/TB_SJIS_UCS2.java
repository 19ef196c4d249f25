package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

//! Class to load ShiftJIS to Unicode(UCS2) table.
/*!
@brief As the class name shows, we use this class to load ShiftJIS to UCS2 converter table.
*/
public class TB_SJIS_UCS2 extends TB_MB2_MB2
{
public TB_SJIS_UCS2()
{
	super();
}

	/**
	* Load ShiftJIS to UCS2 table.
	* @param p_file_name Table name.
	* @return Load status, 0 means OK.
	*/
public long load(String p_file_name)
{
	// The tag matches the one FileConvertSJIS_UCS2 passes; keep it in step with checkVersion and
	// that call.
	return super.loadTable(p_file_name, "&SJIS_U2");
}

public long checkVersion(String p_file_name)
{
	return super.checkVersion(p_file_name, "&SJIS_U2");
}

}
