package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

//! Class to convert a file from ShiftJIS to DOS.
/*!
@brief As the class name shows, we use this class to convert the file from ShiftJIS to DOS.
*/
public class FileConvertSJIS_DOS
{
	/*! @brief Converts the file with an already loaded table.
	*/
public long convert(TB_SJIS_DOS p_Table, String p_SJISFile, String p_DOSFile )
{
	FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
	// "&SJIS_DOS" is the same tag TB_SJIS_DOS.load reads the table under, so the two must change
	// together.
	return tCvt.convert( p_Table, "&SJIS_DOS", p_SJISFile, 2, (byte)0x00, (byte)0x00, p_DOSFile, 1, (byte)0x04, (byte)0x07 );
}

	/*! @brief Loads the table file, then converts the file.
	*/
public long convert(String p_TableFile, String p_SJISFile, String p_DOSFile)
{
	
    TB_SJIS_DOS t_table = null;
	long t_ret = 6;
	// A null path gives 5 and an empty path gives 8, both checked before any table is loaded.
	if( p_TableFile == null || p_SJISFile == null || p_DOSFile == null )
	{
		t_ret = 5;
	}
	else if( p_TableFile.length() == 0 || p_SJISFile.length() == 0 || p_DOSFile.length() == 0 )
	{
		t_ret = 8;
	}
	else
	{
		t_table = new TB_SJIS_DOS();
		t_ret = t_table.load(p_TableFile);
		// A nonzero load status is returned unchanged and no conversion is attempted.
		if( t_ret != 0 )
		{
			return t_ret;
		}
		//Call convert
		t_ret = convert(t_table, p_SJISFile, p_DOSFile);
		return t_ret;
	}
	return t_ret;
}

}
