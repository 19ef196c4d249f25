package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UTF16;

//! Class to convert mbcs from ShiftJIS to unicode(UCS4) file.
/*!
@brief As the class name shows, we use this class to convert the file from ShiftJIS to Unicode(include UCS4).
*/
public class FileConvertSJIS_UTF16
{
	/*! @brief Converts the file with an already loaded table.
	*/
public long convert(TB_SJIS_UTF16 p_Table, String p_SJISFile, String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode )
{
    FileConvertMB2_UTF16 tCvt = new FileConvertMB2_UTF16();
	// "&SJIS_U4" is the tag TB_SJIS_UTF16.load uses; byte order and leading-code flag are passed
	// through without any check here.
	return tCvt.convert( p_Table, "&SJIS_U4", p_SJISFile, 2, (byte)0x00, (byte)0x00, p_UTF16File, p_ByteOrder, p_LeadingCode);
}

	/*! @brief Loads the table file, then converts the file.
	*/
public long convert(String p_TableFile, String p_SJISFile, String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode)
{
	
	TB_SJIS_UTF16 t_table = null;
	long t_ret = 6;
	// A null path gives 5 and an empty path gives 8, both checked before any table is loaded.
	if( p_TableFile == null || p_SJISFile == null || p_UTF16File == null )
	{
		t_ret = 5;
	}
	else if( p_TableFile.length() == 0 || p_SJISFile.length() == 0 || p_UTF16File.length() == 0 )
	{
		t_ret = 8;
	}
	else
	{
		t_table = new TB_SJIS_UTF16();
		t_ret = t_table.load(p_TableFile);
		// A nonzero load status is returned unchanged, so byte order and leading code are never
		// used then.
		if( t_ret != 0 )
		{
		    return t_ret;
		}
		//Call convert
		t_ret = convert(t_table, p_SJISFile, p_UTF16File, p_ByteOrder, p_LeadingCode);
		return t_ret;
	}
	return t_ret;
}
}
