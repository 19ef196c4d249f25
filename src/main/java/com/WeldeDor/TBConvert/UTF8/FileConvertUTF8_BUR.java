package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.UCS2.TB_UCS2_BUR;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Converts a UTF-8 file to a BUR file through ConvertUTF8_BUR and reports the outcome as a numeric
 * code instead of throwing.
 */
public class FileConvertUTF8_BUR
{
	public FileConvertUTF8_BUR()
	{
	}

	/**********************************************
	 * convert: sUTF8 -> sBUR
	 *
	 * @param p_Table               :
	 * @param p_UTF8File-   :  in Input File
	 * @param p_BURFile-:  out

	 * @return: error code
	 *****************************************************/
	public long convert(TB_UCS2_BUR p_Table,
						String p_UTF8File,
						String p_BURFile)
	{
		// Codes: 5 null name, 8 empty name, 13 input not found, 14 read, output open or close failure, 16 write
		// failure, 100 out of memory, 0 success or empty input.
		long t_ret = 6L; // unknown error
		BufferedInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		byte t_buf_src[] = null;
		ConvertUTF8_BUR t_ct = null;
		int t_src_size = 0;
		byte t_char1 = 0;
		byte t_char2 = 0;
		byte t_char3 = 0;
		byte tResult[] = null;

		// 檢查參數
		if ((p_UTF8File == null) || (p_BURFile == null))
			return 5L;
		if ((p_UTF8File.length() == 0) || (p_BURFile.length() == 0))
			return 8L;

		try
		{
			t_file_src = new BufferedInputStream(new FileInputStream(p_UTF8File));
			t_src_size = t_file_src.available();
			if (t_src_size <= 0)
			{
				// Empty input returns success without creating the output file.
				t_ret = 0L;
			}
			else
			{// 有資料時, 做轉換

				try
				{
					// The mark limit covers the whole input, so reset can rewind past the three
					// probe bytes.
					t_file_src.mark(t_src_size); //mark

					t_char1 = (byte) t_file_src.read(); //EF
					t_char2 = (byte) t_file_src.read(); //BB
					t_char3 = (byte) t_file_src.read(); //BF

					// skip the UTF-8 byte order mark if present
					if ((t_char1 == (byte) 0xEF) && (t_char2 == (byte) 0xBB) && (t_char3 == (byte) 0xBF))
					{
						// Example: a 10-byte file that starts with the mark leaves a 7-byte
						// buffer.
						t_src_size -= 3;
					}
					else
					{//reset
						t_file_src.reset();
					}
					t_buf_src = new byte[t_src_size];
					t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

					// The output is created before conversion, so it stays empty when the
					// converter returns an error.
					t_file_dest = new FileOutputStream(p_BURFile);
					t_ct = new ConvertUTF8_BUR();
					t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length);
					if (t_ret == 0L)
					{
						try
						{
							tResult = t_ct.getResult();
							t_file_dest.write(tResult, 0, tResult.length);
							t_ret = 0L;
						}
						catch (IOException ex1)
						{
							t_ret = 16L;
						}
					}
				}
				catch (OutOfMemoryError err)
				{
					t_ret = 100L;
				}
			}

		}
		catch (FileNotFoundException ex)
		{
			t_ret = (t_file_src == null) ? 13L : 14L;
		}
		catch (IOException ex1)
		{
			t_ret = 14L;
		}
		catch (OutOfMemoryError err)
		{
			t_ret = 100L;
		}

		try
		{
			if (t_file_src != null)
				t_file_src.close();

			if (t_file_dest != null)
				t_file_dest.close();
		}
		catch (IOException e)
		{
			// A close failure replaces any earlier code, including success.
			t_ret = 14L;
		}

		return t_ret;

	}

	/**********************************************
	 * convert: sUTF8 -> sBUR
	 *
	 * @param p_TableFile           :
	 * @param p_UTF8File-   :  in Input File
	 * @param p_BURFile-:  out

	 * @return: error code
	 *****************************************************/
	public long convert(String p_TableFile,
						String p_UTF8File,
						String p_BURFile)
	{
		TB_UCS2_BUR t_table = null;
		long t_ret = 6L;

		// 檢查參數
		if ((p_TableFile == null) || (p_UTF8File == null) || (p_BURFile == null))
		{
			t_ret = 5L;
			return t_ret;
		}

		if ((p_TableFile.length() == 0) ||
				(p_UTF8File.length() == 0) ||
				(p_BURFile.length() == 0))
		{
			t_ret = 8L;
			return t_ret;
		}

		t_table = new TB_UCS2_BUR();
		t_ret = t_table.load(p_TableFile);
		// A table load error is returned as is, and the input is never opened.
		if (t_ret != 0L) return t_ret;

		t_ret = this.convert(t_table, p_UTF8File, p_BURFile);
		return t_ret;

	}


}
