package com.WeldeDor.TBConvert.BUR;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UTF16;

/**
 * Thin wrapper over FileConvertMB2_UTF16. The tag "&BUR_U4" matches the one TB_BUR_UTF16 loads.
 */
public class FileConvertBUR_UTF16
{
	/** Convert BUR code file to UTF16 file.
	 * @param	p_Table			Convert table of class TB_BUR_UTF16
	 * @param	p_BURFile		input file of BUR code file name
	 * @param	p_UTF16File		output file of UTF16 file name
	 * @param	p_ByteOrder		byte order of output file
	 * @param	p_LeadingCode	leading code flag for output file
	 *  						true	output file has leading code
	 * 							false	output file does not have leading code
	 * @return long				result code of FileConvertMB2_UTF16.convert
	 */
	public long convert(TB_BUR_UTF16 p_Table, String p_BURFile, String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode)
	{
		// '+' (43) and ',' (44) delimit the double byte section. Argument checks and result codes
		// come from FileConvertMB2_UTF16.convert.
		FileConvertMB2_UTF16 tCvt = new FileConvertMB2_UTF16();
		// '+' starts and ',' ends a double byte section in the BUR file
		return tCvt.convert(p_Table, "&BUR_U4", p_BURFile, 1, (byte)43, (byte)44, p_UTF16File, p_ByteOrder, p_LeadingCode);
	}

	/** Convert BUR code file to UTF16 file.
	 * @param	p_TableFile		convert table file name
	 * @param	p_BURFile		input file of BUR code file name
	 * @param	p_UTF16File		output file of UTF16 file name
	 * @param	p_ByteOrder		byte order of output file
	 * @param	p_LeadingCode	leading code flag for output file
	 *  						true	output file has leading code
	 * 							false	output file does not have leading code
	 * @return long				0	success
	 *  						5	Parameter contains null 
	 *  						8	file name length is 0
	 *  						other	error code of table loading or converting
	 */
	public long convert(String p_TableFile, String p_BURFile, String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode)
	{
		TB_BUR_UTF16 t_table = null;
		long t_ret = 6;

		if(p_TableFile == null || p_BURFile == null || p_UTF16File == null)
			return 5;
		if(p_TableFile.length() == 0 || p_BURFile.length() == 0 || p_UTF16File.length() == 0)
			return 8;

		t_table = new TB_BUR_UTF16();		
		
		// A nonzero load result is returned unchanged.
		t_ret = t_table.load(p_TableFile);
		if(t_ret != 0)
			return t_ret;

		t_ret = convert(t_table, p_BURFile, p_UTF16File, p_ByteOrder, p_LeadingCode);
		return t_ret;
	}
}
