package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UCS2;

//! Class to convert mbcs from ShiftJIS to unicode file.
/*!
@brief As the class name shows, we use this class to convert the file from ShiftJIS to Unicode.
*/
public class FileConvertSJIS_UCS2
{
	/*! @brief Converts the file with an already loaded table.
	*/
public long convert(TB_SJIS_UCS2 p_Table, String p_SJISFile, String p_UCS2File, short p_ByteOrder, boolean p_LeadingCode )
{
	FileConvertMB2_UCS2 tCvt = new FileConvertMB2_UCS2();
	// "&SJIS_U2" is the tag TB_SJIS_UCS2.load uses; byte order and leading-code flag are passed
	// through without any check here.
	return tCvt.convert( p_Table, "&SJIS_U2", p_SJISFile, 2, (byte)0x00, (byte)0x00, p_UCS2File, p_ByteOrder, p_LeadingCode);
}

	/*! @brief Loads the table file, then converts the file.
	*/
public long convert(String p_TableFile, String p_SJISFile, String p_UCS2File, short p_ByteOrder, boolean p_LeadingCode)
{
	
    TB_SJIS_UCS2 t_table = null;
	long t_ret = 6;
	// A null path gives 5 and an empty path gives 8, both checked before any table is loaded.
	if( p_TableFile == null || p_SJISFile == null || p_UCS2File == null )
	{
		t_ret = 5;
	}
	else if( p_TableFile.length() == 0 || p_SJISFile.length() == 0 || p_UCS2File.length() == 0 )
	{
		t_ret = 8;
	}
	else
	{
		t_table = new TB_SJIS_UCS2();
		t_ret = t_table.load(p_TableFile);
		// A nonzero load status is returned unchanged, so byte order and leading code are never
		// used then.
		if( t_ret != 0 )
		{
			return t_ret;
		}
		//Call convert
		t_ret = convert(t_table, p_SJISFile, p_UCS2File, p_ByteOrder, p_LeadingCode);
		return t_ret;
	}
	return t_ret;
}

}
