package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

//! Class to convert a file from ShiftJIS to GBK.
/*!
@brief As the class name shows, we use this class to convert the file from ShiftJIS to GBK.
*/
public class FileConvertSJIS_GBK
{
	/*! @brief Converts the file with an already loaded table.
	*/
public long convert(TB_SJIS_GBK p_Table, String p_SJISFile, String p_GBKFile )
{
	FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
	// "&SJIS_GBK" is the same tag TB_SJIS_GBK.load reads the table under, so the two must change
	// together.
	return tCvt.convert( p_Table, "&SJIS_GBK", p_SJISFile, 2, (byte)0x00, (byte)0x00, p_GBKFile, 2, (byte)0x00, (byte)0x00 );
}

	/*! @brief Loads the table file, then converts the file.
	*/
public long convert(String p_TableFile, String p_SJISFile, String p_GBKFile)
{
	
	TB_SJIS_GBK t_table = null;
	long t_ret = 6;
	// A null path gives 5 and an empty path gives 8, both checked before any table is loaded.
	if( p_TableFile == null || p_SJISFile == null || p_GBKFile == null )
	{
		t_ret = 5;
	}
	else if( p_TableFile.length() == 0 || p_SJISFile.length() == 0 || p_GBKFile.length() == 0 )
	{
		t_ret = 8;
	}
	else
	{
		t_table = new TB_SJIS_GBK();
		t_ret = t_table.load(p_TableFile);
		// A nonzero load status is returned unchanged and no conversion is attempted.
		if( t_ret != 0 )
		{
			return t_ret;
		}
		//Call convert
		t_ret = convert(t_table, p_SJISFile, p_GBKFile);
		return t_ret;
	}
	return t_ret;
}

}
