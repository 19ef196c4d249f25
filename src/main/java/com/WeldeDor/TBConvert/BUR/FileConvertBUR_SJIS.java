package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * Thin wrapper: FileConvertMB2_MB2 does the conversion with the table tag "&BUR_SJIS".
 */
public class FileConvertBUR_SJIS
{
	/** Convert BUR file to SJIS file.
	 * @param	p_Table		Convert table of class TB_BUR_SJIS
	 * @param	p_BURFile	input file of BUR file name
	 * @param	p_SJISFile	output file of SJIS file name
	 * @return	long		result code of FileConvertMB2_MB2.convert
	 */
	public long convert(TB_BUR_SJIS p_Table, String p_BURFile, String p_SJISFile)
	{
		// '+' (43) and ',' (44) mark the double byte section in the source. Argument checks and
		// result codes come from FileConvertMB2_MB2.convert.
		FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
		// '+' starts and ',' ends a double byte section in the BUR file
		return tCvt.convert(p_Table, "&BUR_SJIS", p_BURFile, 1, (byte)43, (byte)44, p_SJISFile, 2, (byte)0, (byte)0);
	}	
	
	/** Convert BUR code file to SJIS file.
	 * @param	p_TableFile	convert table file name
	 * @param	p_BURFile	input file of BUR file name
	 * @param	p_SJISFile	output file of SJIS file name
	 * @return long			0	success
	 * 						5	Parameter contains null 
	 * 						8	file name length is 0
	 * 						other	error code of table loading or converting
	 */
	public long convert(String p_TableFile, String p_BURFile, String p_SJISFile)
	{
		TB_BUR_SJIS t_table = null;
		long t_ret = 6;

		if(p_TableFile == null || p_BURFile == null || p_SJISFile == null)
			return 5;
		if(p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_SJISFile.length() == 0)
			return 8;

		t_table = new TB_BUR_SJIS();	

		// A nonzero load result is returned unchanged.
		t_ret = t_table.load(p_TableFile);
		if(t_ret != 0)
			return t_ret;

		t_ret = convert(t_table, p_BURFile, p_SJISFile);
		return t_ret;
	}

}
