package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/********************************************************************************************************************
Convertor (DOS to GBK) class.
This class is used for converting a DOS encoding format file to a GBK encoding format file.
********************************************************************************************************************/

public class FileConvertDOS_GBK
{
	/********************************************************************************************************************
     * Description		: Convert DOS file to GBK file
     * @param			: p_Table		(IN) Value-filled table to be used.
	 * @param			: p_DOSFile		(IN) name of source DOS encoding format file
	 * @param			: p_GBKFile	(IN) name of result GBK encoding format file
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 6L	: 			file open error
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
	*					: 16L	: 			convertor fails in converting to result buffer
    ********************************************************************************************************************/
	public long convert(TB_DOS_GBK p_Table, String p_DOSFile, String p_GBKFile)
	{
		/********************************
		Do multibyte to multi-byte conversion
		********************************/

		FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
		// All work, including the parameter checks and return codes, is passed on to
		// FileConvertMB2_MB2. The source shift codes 0x04 and 0x07 are the same ones the other DOS
		// converters treat as shift-in and shift-out.
		return tCvt.convert(p_Table,
			"&DOS_GBK",
			p_DOSFile,
			1,
			(byte)0x04, (byte)0x07,
			p_GBKFile,
			2,
			(byte)0, (byte)0);
	}


	/********************************************************************************************************************
     * Description		: Convert DOS file to GBK file
     * @param			: p_TableFile			(IN) name of table to be loaded.
	 * @param			: p_DOSFile				(IN) name of source DOS encoding format file
	 * @param			: p_GBKFile			(IN) name of result GBK encoding format file
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 6L	: 			file open error
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
	*					: 16L	: 			convertor fails in converting to result buffer
    ********************************************************************************************************************/
	public long convert(String p_TableFile, String p_DOSFile, String p_GBKFile)
	{
		/*******************
		Variants definition
		*******************/
		TB_DOS_GBK t_table = null;				// Used table (loading from p_TableFile)
		long t_ret = 6L;

		/*************************
		Check obligation
		*************************/
		if ((p_TableFile == null) || (p_DOSFile == null) || (p_GBKFile == null) )
		{
			t_ret = 5L;
			return t_ret;
		};
		if ( (p_TableFile.length() == 0) || (p_DOSFile.length() == 0) || (p_GBKFile.length() == 0) )
		{
			t_ret = 8L;
			return t_ret;
		}

		/*************************
		Load table
		*************************/
		t_table = new TB_DOS_GBK();
		// A table load error is returned unchanged; conversion runs only on a loaded table.
		t_ret = t_table.load(p_TableFile);
		if (t_ret != 0L)
		{
			return t_ret;
		}

		/*****************
		Call sub-routine
		*****************/
		t_ret = this.convert(t_table,
			p_DOSFile,
			p_GBKFile);

		/*****************
		Return with errcode
		*****************/
		return t_ret;
	};
	

};
