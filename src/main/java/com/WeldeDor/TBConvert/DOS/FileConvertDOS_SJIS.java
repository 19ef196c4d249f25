package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * [Application]
 * 		DOS to SJIS.
 * 
 */

public class FileConvertDOS_SJIS {
	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Convert DOS Japanese file to Shift-JIS file.
	 * 
	 * [Refer]
	 * 		ScPrt: Table  string Name Description
	 * 			   (0)	  Table  TB_DOS_SJIS	 p_Table	Code mapping table.
	 * 			   (1)		 Name  String	 p_DOSFile	Source name of Raw data.
	 * 			   (2)		 Name  String	 p_SJISFile	Destination name of Raw data.
	 * 
	 * 		Return	long 	Return code of FileConvertMB2_MB2.convert.
	 */
	public	long	convert( TB_DOS_SJIS p_Table, String p_DOSFile, String p_SJISFile )
	{

		// This overload does no parameter checks of its own; nulls and blank names are left to
		// FileConvertMB2_MB2.convert.
		FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
		// "&DOS_SJIS" is the same tag that TB_DOS_SJIS.load checks. The source side passes 0x04
		// and 0x07, the bytes the direct converters in this package treat as double-byte start and
		// end. The destination passes zero for both.
		long tRet = tCvt.convert( p_Table ,"&DOS_SJIS" ,p_DOSFile ,1 ,(byte)0x04 ,(byte)0x07 ,p_SJISFile ,2 ,(byte)0x00 ,(byte)0x00 );
		return( tRet );
	}

	/**
	 * [Description]
	 * 		Convert DOS Japanese file to Shift-JIS file.
	 * 
	 * [Refer]
	 * 		ScPrt: TableFile  string Name Description
	 * 			   (0) TableFile  String	 p_TableFile	Code mapping table name.
	 * 			   (1)	 	Name  String	 p_DOSFile		Source name of Raw data.
	 * 			   (2)	 	Name  String	 p_SJISFile		Destination name of Raw data.
	 * 
	 * 		Return	long 	Return code.
	 * 
	 * 					5		Invalid parameter.
	 * 					8		Filename is blank.
	 * 					Other	Return code of table loading or conversion.
	 */
	public	long	convert( String p_TableFile, String p_DOSFile, String p_SJISFile )
	{
		TB_DOS_SJIS t_table = null;
		long t_ret = 6L;             /* Procedure return code.                              */

		/* [Processing] */
		/* ---------------- */

		/* Choose parameter flow condition */
		if( p_TableFile == null || p_DOSFile == null || p_SJISFile == null ) {
			/* Invalid parameter. */
			t_ret = 5L;
		} else if(   p_TableFile.length() == 0 
				  || p_DOSFile.length() == 0 || p_SJISFile.length() == 0 ) {
			/* Filename is blank. */
			t_ret = 8L;
		} else {
			/* ---------------- */
			/* Loading Table */
			/* ---------------- */
			t_table = new TB_DOS_SJIS();
			t_ret = t_table.load( p_TableFile );
			// A non-zero load code is returned unchanged, and no conversion is tried.
			if( t_ret != 0 ) return( t_ret );
	
			/* Executing conversion */
			t_ret = convert( t_table, p_DOSFile, p_SJISFile );
			return( t_ret );
		}
		return( t_ret );
	}
}
