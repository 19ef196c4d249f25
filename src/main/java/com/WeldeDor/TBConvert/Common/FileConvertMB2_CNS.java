package com.WeldeDor.TBConvert.Common;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * From an MB2 file to a CNS file.
 */
public class FileConvertMB2_CNS
{
	/**
	 * From an MB2 file to a CNS file.
	 * @param p_Table The source Table.
	 * @param p_TableLabel Table label check;
	 * @param p_SrcFileName Source file name.
	 * @param p_SrcShiftIn Source file MB2 shift in code.
	 * @param p_SrcShiftOut Source file MB2 shift out code.
	 * @param p_SrcShiftMode The source data shift mode, @link{TBConvert.SHIFT_IN_OUT}.
	 * @param p_CNSFile Destination file name.
	 * @param p_CNSVersion CNS_UCS or CNS_BIG5, see @link{TBConvert.CNS_UCS} and @link{TBConvert.CNS_BIG5}.
	 * @return 0 if succeed.
	 */
	public long convert(TB_MB2_CNS p_Table, String p_TableLabel,
		String p_SrcFileName,
		int p_SrcShiftMode, byte p_SrcShiftIn, byte p_SrcShiftOut,
		String p_CNSFile, int p_CNSVersion)
	{
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		int t_src_size = 0;
		long t_ret = 6L;
		byte[] t_buf_src = null;
		ConvertMB2_CNS t_ct = null;
		byte[] tResult = null;

		if (p_Table == null || p_TableLabel == null || p_SrcFileName == null || p_CNSFile == null)
		{
			return 5L;
		}

		if (p_TableLabel.length() == 0 || p_SrcFileName.length() == 0 || p_CNSFile.length() == 0)
		{
			return 8L;
		}

		if (!p_Table.m_header.CheckTableName(p_TableLabel))
		{
			return 3L;
		}

		try
		{
			t_file_src = new FileInputStream(p_SrcFileName);
			// The size from available() is used as the file length, and the data is read in a
			// single call. A zero size returns 0 without creating the CNS file.
			t_src_size = t_file_src.available();
			if (t_src_size <= 0)
			{
				t_ret = 0L;
			}
			else
			{
				//get buffer
				t_buf_src = new byte[t_src_size];
				t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);
				//get dest buffer and convert
				t_ct = new ConvertMB2_CNS();
				//convert string to buffer
				t_ret = t_ct.convert(p_Table, p_TableLabel, t_buf_src, t_buf_src.length,
					p_SrcShiftMode, p_SrcShiftIn, p_SrcShiftOut,
					p_CNSVersion);
				if (t_ret == 0L)
				{
					//write result data
					t_file_dest = new FileOutputStream(p_CNSFile);
					try
					{
						tResult = t_ct.getResult();
						t_file_dest.write(tResult, 0, tResult.length);
						t_ret = 0L;
					}
					catch (java.io.IOException e)
					{
						// Failing to write the result returns 16, while other I/O failures return
						// 14.
						t_ret = 16L;
					}
				}
			}
		}
		catch (java.io.FileNotFoundException e)
		{
			t_ret = 13L;
		}
		catch (java.io.IOException e)
		{
			t_ret = 14L;
		}
		catch (java.lang.OutOfMemoryError err)
		{
			//memory not enough
			t_ret = 100L;
		}

		//close
		try
		{
			// Every path closes both streams, and a failure here overrides the result with 14.
			if (t_file_src != null)
			{
				t_file_src.close();
			}
			if (t_file_dest != null)
			{
				t_file_dest.close();
			}
		}
		catch (java.io.IOException e)
		{
			t_ret = 14L;
		}

		return t_ret;
	}
}
