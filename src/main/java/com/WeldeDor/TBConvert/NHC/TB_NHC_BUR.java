package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.TB_Table;

/**
 * This class loads table which is used for NHC a to b conversion.
 * 
 */
public class TB_NHC_BUR extends TB_Table {
	/**
	 * This function loads all information of NHC code
	 * conversion table
	 * 
	 * @param p_file_name
	 *            the fill file name of this table
	 * @return 0, STED_OK,<br>
	 *         1, STED_ERR_FILE_OPEN,<br>
	 *         2, STED_ERR_FILE_HEADER,<br>
	 *         4, STED_ERR_MEMORY_ALLOCATE,<br>
	 *         5, STED_ERR_PARAMETER,<br>
	 *         14, STED_ERR_FILE_READ_WRITE.
	 */
	public long load(String p_file_name) {
		// Delegates to TB_Table.loadTable with this class's tag, and the result codes pass through
		// unchanged.
		return super.loadTable(p_file_name, "&NHC_BUR");
	}

	/**
	 * This function checks the version of the NHC code
	 * conversion table
	 * 
	 * @param p_file_name
	 *            the fill file name of this table
	 * @return 0, STED_OK,<br>
	 *         1, STED_ERR_FILE_OPEN,<br>
	 *         2, STED_ERR_FILE_HEADER,<br>
	 *         4, STED_ERR_MEMORY_ALLOCATE,<br>
	 *         5, STED_ERR_PARAMETER,<br>
	 *         14, STED_ERR_FILE_READ_WRITE.
	 */
	public long checkVersion(String p_file_name) {
		// Passes the same tag as load. Changing one without the other would make load and the
		// version check expect different tables.
		return super.checkVersion(p_file_name, "&NHC_BUR") ;
	}	
}
