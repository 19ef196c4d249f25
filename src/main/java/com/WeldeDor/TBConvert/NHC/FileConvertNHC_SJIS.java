package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * NHC to SJIS文件之间的转换类
 */
public class FileConvertNHC_SJIS
{
	/**
	 * 将输入文件流中的NHC文件转换为SJIS文件
	 * @param p_Table NHC to SJIS转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_SJISFile 作为输出的SJIS文件名
	 * @return 0：成功；1：未知错误；5：无效的指针（空指针）；7：被转换区域超出边界
	 * 8：无效的文件名（文件名为零字节）；13：文件没有找到；14：文件读写错误
	 * 101：未知转码表错误；102：转码表标题格式错误；103：HUF记录索引格式错误，
	 * 104：NHC序列与HUF序列转码表记录条目数不相符
	 */
	public long convert(TB_NHC_SJIS p_Table, String p_NHCFile, String p_SJISFile)
	{
		// Conversion is delegated to FileConvertMB2_MB2. 14 and 15 are the same bytes the other
		// NHC converters treat as double-byte start and end.
		FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();
		
		return tCvt.convert(p_Table, "&NHC_SJIS", p_NHCFile, 1,
							(byte) 14, (byte) 15,
							p_SJISFile, 2,
							(byte) 0, (byte) 0);
	}

	/**
	 * 将输入文件流中的NHC文件转换为SJIS文件
	 * @param p_TableFile NHC to SJIS转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_SJISFile 作为输出的SJIS文件名
	 * @return 0：成功；1：未知错误；5：无效的指针（空指针）；7：被转换区域超出边界
	 * 8：无效的文件名（文件名为零字节）；13：文件没有找到；14：文件读写错误
	 * 101：未知转码表错误；102：转码表标题格式错误；103：HUF记录索引格式错误，
	 * 104：NHC序列与HUF序列转码表记录条目数不相符
	 */
	public long convert(String p_TableFile, String p_NHCFile, String p_SJISFile)
	{
		TB_NHC_SJIS t_table = null;
		long t_ret = 6;

		if ((p_TableFile != null) && (p_NHCFile != null) && (p_SJISFile != null))
		{
			if ((p_TableFile.length() != 0) && (p_NHCFile.length() != 0) &&
				(p_SJISFile.length() != 0))
			{
				// The table file is loaded on each call. An empty table name gives 8, and a
				// non-zero load code is returned unchanged.
				t_table = new TB_NHC_SJIS();
				t_ret = t_table.load(p_TableFile);
				if (t_ret != 0)
				{
					return t_ret;
				}

				t_ret = convert(t_table, p_NHCFile, p_SJISFile);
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
