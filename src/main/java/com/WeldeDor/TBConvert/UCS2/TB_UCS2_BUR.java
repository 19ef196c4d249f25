package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * TB_UCS2_BUR presents an UCS2-to-Burmese conversion table object.
 * It contains a UCS2-to-Burmese conversion table and loaded from a conversion table file for initialization.
 * 
 */
public class TB_UCS2_BUR extends TB_Table {
	  /*
     *	create a UCS2-to-Burmese conversion table object
     */
	public TB_UCS2_BUR() {
	}
	
	/**
	 * The method loads an UCS2 Burmese CT into the table buffer.
	 * 
	 * @param p_file_name is a string which presents 
	 * the Burmese CT file about to load.
	 *
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code>
	 *         constants, which describes the loading result.
     */
	public long load (String p_file_name) {
	    // The tag passed to TB_Table must match the one in checkVersion below, so both accept the
	    // same kind of table file.
	    return super.loadTable(p_file_name, "&U2_BUR");
	}
	
	/** 
	 * The method checks validation of an UCS2 Burmese CT file by version number.
	 * 
	 * @param p_file_name is a String containing the name of a UCS2 Burmese CT file to be checked.
	 * @return The return value tells whether the input CT file is available or not.<p>
	 */
	public long checkVersion (String p_file_name) {
		// Returns the TB_Table result unchanged.
		return super.checkVersion(p_file_name, "&U2_BUR");
	}
}
