package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * [Application]
 * 		DOS to NHC table.
 * 
 */

public class TB_DOS_NHC extends TB_Table {
	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Constructor
	 */
	public TB_DOS_NHC() {
		// This class adds no fields. load and checkVersion both pass "&DOS_NHC", so keep them in
		// step. FileConvertDOS_NHC reads m_table as two bytes per code, indexed by the source
		// code.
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
		return( super.loadTable( p_file_name, "&DOS_NHC" ) );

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
		return( super.checkVersion( p_file_name, "&DOS_NHC" ) );
	}

}
