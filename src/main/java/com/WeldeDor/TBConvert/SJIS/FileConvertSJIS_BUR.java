package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * This class convert Shift-JIS(SJIS) character into BUR encoded by Big5 Code
 * space
 * 
 */
public class FileConvertSJIS_BUR {
	/**
	 * This function convert SJIS characters into BUR characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_BUR table which is used for convert
	 * @param p_SJISFile
	 *            Source SJIS Character array File Name
	 * @param p_BURFile
	 *            Destination BUR Character array File Name
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 *         8, STED_ERR_NO_FILE_NAME<br>
	 *         13, STED_ERR_FILE_NOT_FOUND<br>
	 *         14, STED_ERR_FILE_READ_WRITE<br>
	 * 
	 */
	public long convert(TB_SJIS_BUR p_Table, String p_SJISFile, String p_BURFile) {
		FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
		// 43 and 44 are the decimal forms of the 0x2b and 0x2c that ConvertSJIS_BUR passes, so
		// file and array conversion use the same bytes.
		return tCvt.convert(p_Table, "&SJIS_BUR", p_SJISFile,
				2, (byte) 0, (byte) 0, p_BURFile, 1,
				(byte) 43, (byte) 44);
	}

	/**
	 * This function convert SJIS characters into BUR characters
	 * 
	 * @param p_TableFile
	 *            TB_SJIS_BUR table file name which is used for
	 *            convert
	 * @param p_SJISFile
	 *            Source SJIS Character array File Name
	 * @param p_BURFile
	 *            Destination BUR Character array File Name
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 *         8, STED_ERR_NO_FILE_NAME<br>
	 *         13, STED_ERR_FILE_NOT_FOUND<br>
	 *         14, STED_ERR_FILE_READ_WRITE<br>
	 * 
	 */
	public long convert(String p_TableFile, String p_SJISFile,
			String p_BURFile) {
		TB_SJIS_BUR t_table = null;
		long t_ret = 6L;

		// Null names are checked first and give 5, then empty names give 8. The table is loaded
		// only when all three names are present.
		if ((p_TableFile != null) && (p_SJISFile != null)
				&& (p_BURFile != null)) {
			if ((p_TableFile.length() != 0) && (p_SJISFile.length() != 0)
					&& (p_BURFile.length() != 0)) {
				t_table = new TB_SJIS_BUR();
				// A load failure returns the loader's code as is. Otherwise the result is whatever
				// the table-object overload returns.
				t_ret = t_table.load(p_TableFile);
				if (t_ret != 0L)
					return t_ret;
				t_ret = convert(t_table, p_SJISFile, p_BURFile);
			} else
				t_ret = 8L;
		} else
			t_ret = 5L;
		return t_ret;

	}

}
