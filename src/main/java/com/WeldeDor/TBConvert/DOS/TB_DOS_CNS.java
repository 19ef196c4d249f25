package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.TB_Table_OtherToCNS;

/**
 * [Application]
 * 		DOS to CNS table.
 * 
 */

public class TB_DOS_CNS extends TB_Table_OtherToCNS {
	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Constructor
	 */
	public TB_DOS_CNS() {
		// This class adds no fields; everything comes from TB_Table_OtherToCNS. load and
		// checkVersion both pass the header tag "&DOS_CNS", so change them together to keep both
		// looking for the same tag.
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
		return( super.loadTable( p_file_name, "&DOS_CNS" ) );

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
		return( super.checkVersion( p_file_name, "&DOS_CNS" ) );
	}
}
