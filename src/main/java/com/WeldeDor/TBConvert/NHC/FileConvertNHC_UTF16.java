package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UTF16;

/**
 * NHC to UTF16文件之间的转换类
 */
public class FileConvertNHC_UTF16
{
	/**
	 * 将输入文件流中的NHC文件转换为UTF16文件
	 * @param p_Table NHC to UTF16转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_UTF16File 作为输出的UTF16文件名
	 * @param p_ByteOrder 0：在生成Unicode文件的字节序列为Four Bytes C，0xFFFE，（MOTOROLA规格）；
	 * 					  1：在生成Unicode文件的字节序列为Four Bytes B，0xFEFF，（Intel规格）
	 * @param p_LeadingCode False：在生成Unicode文件不需要添加引导码；
	 * 						TRUE：在生成Unicode文件需要添加引导码
	 * @return 0：成功；1：未知错误；5：无效的指针（空指针）；7：被转换区域超出边界
	 * 8：无效的文件名（文件名为零字节）；13：文件没有找到；14：文件读写错误
	 * 101：未知Unicode文件错误；102：Unicode字节序格式错误；103：Unicode记录索引格式错误
	 */
	public long convert(TB_NHC_UTF16 p_Table, String p_NHCFile, String p_UTF16File,
						short p_ByteOrder, boolean p_LeadingCode)
	{
		// Conversion is delegated to FileConvertMB2_UTF16 with the "&NHC_U4" tag. 14 and 15 are
		// the NHC double-byte start and end bytes, and byte order and leading code pass through
		// unchanged.
		FileConvertMB2_UTF16 tCvt = new FileConvertMB2_UTF16();
		
		return tCvt.convert(p_Table, "&NHC_U4", p_NHCFile, 1,
							(byte) 14, (byte) 15,
							p_UTF16File, p_ByteOrder, p_LeadingCode);
	}

	/**
	 * 将输入文件流中的NHC文件转换为UTF16文件
	 * @param p_TableFile NHC to UTF16转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_UTF16File 作为输出的UTF16文件名
	 * @param p_ByteOrder 0：在生成Unicode文件的字节序列为Four Bytes C，0xFFFE，（MOTOROLA规格）；
	 * 					  1：在生成Unicode文件的字节序列为Four Bytes B，0xFEFF，（Intel规格）
	 * @param p_LeadingCode False：在生成Unicode文件不需要添加引导码；
	 * 						TRUE：在生成Unicode文件需要添加引导码
	 * @return 0：成功；1：未知错误；5：无效的指针（空指针）；7：被转换区域超出边界
	 * 8：无效的文件名（文件名为零字节）；13：文件没有找到；14：文件读写错误
	 * 101：未知Unicode文件错误；102：Unicode字节序格式错误；103：Unicode记录索引格式错误
	 */
	public long convert(String p_TableFile, String p_NHCFile, String p_UTF16File,
						short p_ByteOrder, boolean p_LeadingCode)
	{
		TB_NHC_UTF16 t_table = null;
		long t_ret = 6;

		if ((p_TableFile != null) && (p_NHCFile != null) && (p_UTF16File != null))
		{
			if ((p_TableFile.length() != 0) && (p_NHCFile.length() != 0) &&
				(p_UTF16File.length() != 0))
			{
				// The table file is loaded on each call. An empty table name gives 8, and a
				// non-zero load code is returned unchanged.
				t_table = new TB_NHC_UTF16();
				t_ret = t_table.load(p_TableFile);
				if (t_ret != 0)
				{
					return t_ret;
				}

				t_ret = convert(t_table, p_NHCFile, p_UTF16File,
								p_ByteOrder, p_LeadingCode);
			}
			else
			{
				t_ret = 8; // invalidate filename
			}
		}
		else
		{
			t_ret = 5; // invalidate pointer
		}
		return t_ret;
	}
}
