package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.TB_MB2_UCS4;

//! Class to load ShiftJIS to Unicode(include UCS4) table.
/*!
@brief As the class name shows, we use this class to load ShiftJIS to Unicode table.
*/

public class TB_SJIS_UTF16 extends TB_MB2_UCS4
{
public TB_SJIS_UTF16()
{
	super();
}

	/**
	* Load ShiftJIS to Unicode table.
	* @param p_file_name Table name.
	* @return Load status, 0 means OK.
	*/
public long load(String p_file_name)
{
	// The tag matches the one FileConvertSJIS_UTF16 passes; keep it in step with checkVersion and
	// that call.
	return super.loadTable(p_file_name, "&SJIS_U4");
}

public long checkVersion(String p_file_name)
{
	return super.checkVersion(p_file_name, "&SJIS_U4");
}

}
