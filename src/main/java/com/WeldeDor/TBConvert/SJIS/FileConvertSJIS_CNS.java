package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_CNS;

/**
 * This class convert Shift-JIS (SJIS) character into CNS Character
 * 
 */
public class FileConvertSJIS_CNS {
	/**
	 * This function convert Shift-JIS characters into CNS characters
	 * 
	 * @param p_Table
	 *            TB_SJIS_CNS table which is used for convert
	 * @param p_SJISFile
	 *            Source Shift-JIS Character array File Name
	 * @param p_CNSFile
	 *            Destination CNS Character array File Name
	 * @param p_CNSVersion
	 *            the version of the result with CNS standard
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 *         8, STED_ERR_NO_FILE_NAME<br>
	 *         13, STED_ERR_FILE_NOT_FOUND<br>
	 *         14, STED_ERR_FILE_READ_WRITE<br>
	 * 
	 */
	public long convert(TB_SJIS_CNS p_Table, String p_SJISFile,
			String p_CNSFile, int p_CNSVersion) {
		FileConvertMB2_CNS tCvt = new FileConvertMB2_CNS();
		// p_CNSVersion is passed through as the last argument, as in ConvertSJIS_CNS, instead of
		// fixed bytes.
		return tCvt.convert(p_Table, "&SJIS_CNS", p_SJISFile,
				2, (byte) 0, (byte) 0, p_CNSFile,
				p_CNSVersion);
	}

	/**
	 * This function convert Shift-JIS characters into CNS characters
	 * 
	 * @param p_TableFile
	 *            TB_SJIS_CNS table file name which is used for convert
	 * @param p_SJISFile
	 *            Source Shift-JIS Character array File Name
	 * @param p_CNSFile
	 *            Destination CNS Character array File Name
	 * @param p_CNSVersion
	 *            the version of the result with CNS standard
	 * @return 0, STED_OK<br>
	 *         5, STED_ERR_PARAMETER<br>
	 *         6, STED_ERR_TABLE_LOAD<br>
	 *         8, STED_ERR_NO_FILE_NAME<br>
	 *         13, STED_ERR_FILE_NOT_FOUND<br>
	 *         14, STED_ERR_FILE_READ_WRITE<br>
	 * 
	 */
	public long convert(String p_TableFile, String p_SJISFile,
			String p_CNSFile, int p_CNSVersion) {
		TB_SJIS_CNS t_table = null;
		long t_ret = 6L;

		// Null names are checked first and give 5, then empty names give 8. The table is loaded
		// only when all three names are present.
		if ((p_TableFile != null) && (p_SJISFile != null)
				&& (p_CNSFile != null)) {
			if ((p_TableFile.length() != 0) && (p_SJISFile.length() != 0)
					&& (p_CNSFile.length() != 0)) {
				t_table = new TB_SJIS_CNS();
				t_ret = t_table.load(p_TableFile);
				// A load failure returns the loader's code as is. Otherwise p_CNSVersion goes
				// unchanged to the table-object overload.
				if (t_ret != 0L)
					return t_ret;
				t_ret = convert(t_table, p_SJISFile, p_CNSFile, p_CNSVersion);
			} else
				t_ret = 8L;
		} else
			t_ret = 5L;
		return t_ret;

	}
}
