package com.WeldeDor.TBConvert.Common;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * From a CNS file to an MB2 file.
 */
public class FileConvertCNS_MB2
{
	/**
	 * From a CNS file to an MB2 file.
	 * @param p_Table The source Table.
	 * @param p_TableLabel Table label check;
	 * @param p_SrcFileName Source file name.
	 * @param p_CNSVersion CNS_UCS or CNS_BIG5, see @link{TBConvert.CNS_UCS} and @link{TBConvert.CNS_BIG5}.
	 * @param p_DestFileName Destination file name.
	 * @param p_DestShiftMode The destination data shift mode, @link{TBConvert.SHIFT_IN_OUT}.
	 * @param p_DestShiftIn Shift into code.
	 * @param p_DestShiftOut Shift out code.
	 * @param p_SingleByteTable Set retained SBCS, it can be null.
	 * @return 0 if succeed.
	 */
	public long convert(TB_CNS_MB2 p_Table, String p_TableLabel,
		String p_SrcFileName, int p_CNSVersion,
		String p_DestFileName,
		int p_DestShiftMode, byte p_DestShiftIn, byte p_DestShiftOut,
		short[] p_SingleByteTable)
	{
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		int t_src_size = 0;
		long t_ret = 6L;
		byte[] t_buf_src = null;
		ConvertCNS_MB2 t_ct = null;
		byte[] tResult = null;

		if (p_Table == null || p_TableLabel == null || p_SrcFileName == null || p_DestFileName == null)
		{
			return 5L;
		}

		if (p_TableLabel.length() == 0 || p_SrcFileName.length() == 0 || p_DestFileName.length() == 0)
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
			// available() is taken as the whole file size, and the file is read in one call into a
			// buffer of that size. An empty file returns 0 and leaves the destination untouched.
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
				t_ct = new ConvertCNS_MB2();
				//convert string to buffer
				t_ret = t_ct.convert(p_Table, p_TableLabel, t_buf_src, t_buf_src.length,
					p_CNSVersion, p_DestShiftMode,
					p_DestShiftIn, p_DestShiftOut, p_SingleByteTable);
				if (t_ret == 0L)
				{
					//write result data
					t_file_dest = new FileOutputStream(p_DestFileName);
					try
					{
						tResult = t_ct.getResult();
						t_file_dest.write(tResult, 0, tResult.length);
						t_ret = 0L;
					}
					catch (java.io.IOException e)
					{
						// A write failure returns 16, which is kept apart from the read failure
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
			// Both streams are closed on every path, and a close failure replaces any earlier
			// result with 14.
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
