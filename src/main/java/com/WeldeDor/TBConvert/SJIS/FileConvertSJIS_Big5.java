package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * This class convert Shift-JIS (SJIS) character into Big5 Character
 * 
 */
public class FileConvertSJIS_Big5 {
	/**
	 * This function convert Shift-JIS characters into Big5 characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_Big5 table which is used for convert
	 * @param p_SJISFile
	 *            Source Shift-JIS Character array File Name
	 * @param p_Big5File
	 *            Destination Big5 Character array File Name
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 *         8, STED_ERR_NO_FILE_NAME<br>
	 *         13, STED_ERR_FILE_NOT_FOUND<br>
	 *         14, STED_ERR_FILE_READ_WRITE<br>
	 * 
	 */
	public long convert(TB_SJIS_Big5 p_Table, String p_SJISFile,
			String p_Big5File) {
		FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
		// Passes the same 2 and zero bytes as ConvertSJIS_Big5, so file and array conversion
		// agree.
		return tCvt.convert(p_Table, "&SJIS_B5", p_SJISFile,
				2, (byte) 0, (byte) 0, p_Big5File, 2,
				(byte) 0, (byte) 0);
	}

	/**
	 * This function convert Shift-JIS characters into Big5 characters
	 * 
	 * @param p_TableFile
	 *            TB_SJIS_Big5 table file name which is used for convert
	 * @param p_SJISFile
	 *            Source Shift-JIS Character array File Name
	 * @param p_Big5File
	 *            Destination Big5 Character array File Name
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 *         8, STED_ERR_NO_FILE_NAME<br>
	 *         13, STED_ERR_FILE_NOT_FOUND<br>
	 *         14, STED_ERR_FILE_READ_WRITE<br>
	 * 
	 */
	public long convert(String p_TableFile, String p_SJISFile,
			String p_Big5File) {
		TB_SJIS_Big5 t_table = null;
		long t_ret = 6L;

		// Null names are checked first and give 5, then empty names give 8. The table is loaded
		// only when all three names are present.
		if ((p_TableFile != null) && (p_SJISFile != null)
				&& (p_Big5File != null)) {
			if ((p_TableFile.length() != 0) && (p_SJISFile.length() != 0)
					&& (p_Big5File.length() != 0)) {
				t_table = new TB_SJIS_Big5();
				// A load failure returns the loader's code as is. Otherwise the result is whatever
				// the table-object overload returns.
				t_ret = t_table.load(p_TableFile);
				if (t_ret != 0L)
					return t_ret;
				t_ret = convert(t_table, p_SJISFile, p_Big5File);
			} else
				t_ret = 8L;
		} else
			t_ret = 5L;
		return t_ret;

	}

}
