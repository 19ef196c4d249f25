package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UTF16;

/**
 * [Application]
 * 		DOS to UTF-16.
 * 
 */

public class FileConvertDOS_UTF16 {

	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Convert DOS Multi-byte file to Unicode file.
	 * 
	 * [Refer]
	 * 		ScPrt: Table  string Name Description
	 * 			   (0)	  Table  TB_DOS_UTF16	 p_Table	Code mapping table.
	 * 			   (1)		 Name  String	 p_DOSFile	Source name of Raw data.
	 * 			   (2)		 Name  String	 p_UTF16File	Destination name of Raw data.
	 * 			   (3)	 Integer  short	 p_ByteOrder	Byte order of the output.
	 * 			   (4)	 Boolean  Null	 p_LeadingCode	True write leading code.
	 * 
	 * 		Return	long 	Return code of FileConvertMB2_UTF16.convert.
	 */
	public	long	convert( TB_DOS_UTF16 p_Table, String p_DOSFile, String p_UTF16File
								, short p_ByteOrder, boolean p_LeadingCode )
	{
		long tRet;

		// This overload does no parameter checks of its own; nulls and blank names are left to
		// FileConvertMB2_UTF16.convert.
		FileConvertMB2_UTF16 tCvt = new FileConvertMB2_UTF16();
		// The source passes 0x04 and 0x07, the bytes this package's direct converters treat as
		// double-byte start and end. Byte order and the leading-code flag pass through unchanged.
		tRet = tCvt.convert( p_Table ,"&DOS_U4" ,p_DOSFile ,1 ,(byte)0x04 ,(byte)0x07 ,p_UTF16File ,p_ByteOrder ,p_LeadingCode );
		return( tRet );
	}

	/**
	 * [Description]
	 * 		Convert DOS Multi-byte file to Unicode file.
	 * 
	 * [Refer]
	 * 		ScPrt: TableFile  string Name Description
	 * 			   (0) TableFile  String	 p_TableFile	Code mapping table name.
	 * 			   (1)	 	Name  String	 p_DOSFile	Source name of Raw data.
	 * 			   (2)	 	Name  String	 p_UTF16File	Destination name of Raw data.
	 * 			   (3)   Integer  short	  	 p_ByteOrder	Byte order of the output.
	 * 			   (4)   Boolean  Null	 	 p_LeadingCode	True write leading code.
	 * 
	 * 		Return	long 	Return code.
	 * 
	 * 					5		Invalid parameter.
	 * 					8		Filename is blank.
	 * 					Other	Return code of table loading or conversion.
	 */
	public	long	convert( String p_TableFile, String p_DOSFile, String p_UTF16File
									, short p_ByteOrder, boolean p_LeadingCode )
	{
		TB_DOS_UTF16 t_table = null;
		long t_ret = 6L;             /* Procedure return code.                              */

		/* [Processing] */
		/* ---------------- */

		/* Choose parameter flow condition */
		if( p_TableFile == null || p_DOSFile == null || p_UTF16File == null ) {
			/* Invalid parameter. */
			t_ret = 5L;
		} else if(   p_TableFile.length() == 0 
				  || p_DOSFile.length() == 0 || p_UTF16File.length() == 0 ) {
			/* Filename is blank. */
			t_ret = 8L;
		} else {
			/* ---------------- */
			/* Loading Table */
			/* ---------------- */
			t_table = new TB_DOS_UTF16();
			t_ret = t_table.load( p_TableFile );
			// A non-zero load code is returned unchanged, and no output file is opened.
			if( t_ret != 0 ) return( t_ret );
	
			/* Executing conversion */
			t_ret = convert( t_table, p_DOSFile, p_UTF16File, p_ByteOrder, p_LeadingCode );
			return( t_ret );
		}
		return( t_ret );
	}
}
