package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * [Application]
 * 		DOS to Big5 table.
 * 
 */

public class TB_DOS_Big5 extends TB_Table {
	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Constructor
	 */
	public TB_DOS_Big5() {
		// This class adds no fields; everything comes from TB_Table. load and checkVersion both
		// pass the header tag "&DOS_B5", so change them together to keep both looking for the same
		// tag.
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
		return( super.loadTable( p_file_name, "&DOS_B5" ) );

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
		return( super.checkVersion( p_file_name, "&DOS_B5" ) );
	}

}
