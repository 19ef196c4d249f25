package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.Common.TB_MB2_MB2;

/**
 * [Application]
 * 		DOS to GBK table.
 * 
 */

public class TB_DOS_GBK extends TB_MB2_MB2 {

	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Constructor
	 */
	public TB_DOS_GBK() {
		// This class adds no fields; everything comes from TB_MB2_MB2. load and checkVersion both
		// pass the header tag "&DOS_GBK", so change them together to keep both looking for the
		// same tag.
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
		return( super.loadTable( p_file_name, "&DOS_GBK" ) );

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
		return( super.checkVersion( p_file_name, "&DOS_GBK" ) );
	}

}
