/*
 * Converts an NHC file to a CNS file by reading the whole source into one array, converting it in
 * memory with ConvertNHC_CNS and writing that converter's result. Errors are reported as numeric
 * return codes, not exceptions. The overload that takes a table file name loads a TB_NHC_CNS from
 * that file and then hands it to the table-based convert.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NHC to CNS文件之间的转换类
 */
public class FileConvertNHC_CNS
{
	/**
	 * 将输入文件流中的NHC文件转换为CNS文件
	 * @param p_Table NHC to CNS转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_CNSFile 作为输出的CNS文件名
	 * @return 0：成功；5：无效的指针（空指针）；8：无效的文件名（文件名为零字节）；13：文件没有找到
	 * 14：文件读写错误；16：生成文件错误
	 */
	public long convert(TB_NHC_CNS p_Table, String p_NHCFile, String p_CNSFile)
	{
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		int t_src_size = 0;
		long t_ret = 6;
		byte[] t_buf_src = null;
		ConvertNHC_CNS t_ct = null;
		byte[] tResult = null;

		// When customization is active, the caller's table is replaced by the one registered under
		// this name, so a table loaded by the file-name overload is discarded too.
		if(TBConvertTCB.isCustomize())
			p_Table = (TB_NHC_CNS)TBConvertTCB.getTable("TB_NHC_CNS.BIN");
		
		if ((p_Table != null) && (p_NHCFile != null) && (p_CNSFile != null))
		{
			if ((p_NHCFile.length() != 0) && (p_CNSFile.length() != 0))
			{
				try
				{
					t_file_src = new FileInputStream(p_NHCFile);
					t_src_size = t_file_src.available();
					// available() is taken as the file size; an empty source returns 0 without
					// creating the output file.
					if (t_src_size <= 0)
					{
						t_ret = 0;
					}
					else
					{
						try
						{
							t_buf_src = new byte[t_src_size];
	
							t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);
	
							t_ct = new ConvertNHC_CNS();
							t_ret = t_ct.convert(p_Table, t_buf_src,
												 t_buf_src.length);
	
							// The output file is only created when conversion returns 0; any other
							// converter code is returned unchanged.
							if (t_ret == 0)
							{
								t_file_dest = new FileOutputStream(p_CNSFile);
								try
								{
									tResult = t_ct.getResult();
									t_file_dest.write(tResult, 0,
													  tResult.length);
									t_ret = 0;
								}
								catch (IOException ex11)
								{
									t_ret = 16;
								}
							}
						}
						catch (OutOfMemoryError err)
						{
							// An OutOfMemoryError from allocating the buffer or converting maps to
							// code 100.
							t_ret = 100;
						}
					}
				}
				catch (FileNotFoundException ex)
				{
					t_ret = 13;
				}
				catch (IOException ex11)
				{
					t_ret = 14;
				}
				catch (OutOfMemoryError err) // memory is not enough
				{
					t_ret = 100;
				}
	
				// A failure while closing either stream overwrites any earlier code, including
				// success, with 14.
				try
				{
					if (t_file_src != null)
						t_file_src.close();
					if (t_file_dest != null)
						t_file_dest.close();
				}
				catch (IOException ex1)
				{
					t_ret = 14;
				}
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

	/**
	 * 将输入文件流中的NHC文件转换为CNS文件
	 * @param p_TableFile NHC to CNS转换表
	 * @param p_NHCFile 作为输入的NHC文件名
	 * @param p_CNSFile 作为输出的CNS文件名
	 * @return 0：成功；5：无效的指针（空指针）；8：无效的文件名（文件名为零字节）；13：文件没有找到
	 * 14：文件读写错误；16：生成文件错误
	 */
	public long convert(String p_TableFile, String p_NHCFile, String p_CNSFile)
	{
		TB_NHC_CNS t_table = null;
		long t_ret = 6;

		if ((p_TableFile != null) && (p_NHCFile != null) && (p_CNSFile != null))
		{
			if ((p_TableFile.length() != 0) && (p_NHCFile.length() != 0) &&
				(p_CNSFile.length() != 0))
			{
				t_table = new TB_NHC_CNS();
				t_ret = t_table.load(p_TableFile);
				// A nonzero load code is returned as is, before the source file is opened.
				if (t_ret != 0)
				{
					return t_ret;
				}

				t_ret = convert(t_table, p_NHCFile, p_CNSFile);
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
