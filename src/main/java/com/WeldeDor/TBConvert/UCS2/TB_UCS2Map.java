package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * TB_UCS2Map presents a U2 Mapping table object.
 * It contains a UCS2 mapping table loaded from a mapping table file for initialization.
 * Also provides version checking for a mapping table file.
 * 
 */
public class TB_UCS2Map extends TB_Table {
    /* create a U2MP conversion table object. */
	public TB_UCS2Map() {
	}
	
	/**
	 * The method loads a U2MP into the table buffer.
	 * 
	 * @param p_file_name is a string which presents 
	 * the U2MP file about to load.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code>
	 *         constants, which describes the loading result.<p>
	 */
	public long load (String p_file_name) {
	    // The tag passed to TB_Table must match the one in checkVersion below, so both accept the
	    // same kind of table file.
	    return super.loadTable(p_file_name, "&MAP_U2");
	}
	
	/** 
	 * The method checks validation of an U2 mapping table file by version number.
	 * 
	 * @param p_file_name is a String containing the name of a UCS-2 mapping table file to be checked.
	 * @return The return value tells whether the input mapping table file is OK or not.<p>
	 */
	public long checkVersion (String p_file_name) {
		// Returns the TB_Table result unchanged.
		return super.checkVersion(p_file_name, "&MAP_U2");
	}
}
