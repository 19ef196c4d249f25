/*
 * Converts a UTF-16 file to an output file through a fresh FileConvertUTF16_MB2, passing the tag
 * "&U4_BUR" and the arguments 1, 0x2b, 0x2c. The file-name overload checks nulls (5) before
 * lengths (8), since length() on null would throw, then loads a TB_UTF16_BUR and calls the table
 * overload.
 */
package com.WeldeDor.TBConvert.UTF16;

import com.WeldeDor.TBConvert.Common.FileConvertUTF16_MB2;

public class FileConvertUTF16_BUR
{
	public long convert(TB_UTF16_BUR p_Table, String p_UTF16File, 
					short p_ByteOrder,
					String p_BURFile)
	{
		FileConvertUTF16_MB2 tCvt = new FileConvertUTF16_MB2();
		return tCvt.convert(p_Table, "&U4_BUR",
			p_UTF16File, p_ByteOrder,
			p_BURFile,
			1, (byte)0x2b, (byte)0x2c);
	}

	public long convert(String p_TableFile, String p_UTF16File, short p_ByteOrder, String p_BURFile)
	{
		TB_UTF16_BUR t_table = null;
		long t_ret;
		
		if((p_TableFile == null) || 
			(p_UTF16File == null) || 
			(p_BURFile== null))
		{
			return 5;		// arg null
		}
		
		if((p_TableFile.length() == 0) || 
			(p_UTF16File.length() == 0) || 
			(p_BURFile.length() == 0))
		{
			return 8;		// arg not enough
		}
		
		// テーブルの読み込み
		t_table = new TB_UTF16_BUR();
		t_ret = t_table.load(p_TableFile);
		
		// A non-zero load code is returned unchanged, so callers see the loader's own error
		// numbers.
		if(t_ret != 0)
		{
			return t_ret;
		}
		
		// 変換処理
		return convert(t_table, p_UTF16File, p_ByteOrder, p_BURFile);
	}
}
