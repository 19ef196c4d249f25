package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * [Application]
 * 		DOS to UCS2 table.
 * 
 */

public class TB_DOS_UCS2 extends TB_Table {
	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Constructor
	 */
	public TB_DOS_UCS2() {
		// This class adds no fields. load and checkVersion both pass "&DOS_U2", so keep them in
		// step. The UCS2 and UTF-8 converters read m_table as two bytes per code, indexed by the
		// source code.
		super();
	}

	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Load table from filename.
	 * 
	 * [Refer]
	 * 		ScPrt: PimpTable  Structure Name Description
	 * 			   (0) f_name  String	 p_file_name		Table name.
	 * 
	 * 		Return	long 	Return code of loadTable (0 on success).
	 */
	public	long	load( String p_file_name )
	{
		/* [Processing] */
		/* ---------------- */

		/* Loading the table with its header tag */
		return( super.loadTable( p_file_name, "&DOS_U2" ) );

	}

	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Check table version
	 * 
	 * [Refer]
	 * 		ScPrt: 	PimpTable  Structure	 	Name   Description
	 * 			   (0)   	f_name 	String		p_file_name	Table name.
	 * 
	 * 		Return	long 	Return code of checkVersion.
	 */
	public	long	checkVersion( String p_file_name )
	{
		/* [Processing] */
		/* ---------------- */

		/* Checking the header information */
		return( super.checkVersion( p_file_name, "&DOS_U2" ) );
	}
}
