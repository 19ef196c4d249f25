package com.WeldeDor.TBConvert.UTF8;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Converts a UTF-8 file to UTF-16 text in the chosen byte order, with or without a leading byte
 * order mark.
 */
public class FileConvertUTF8_UCS2
{
	public FileConvertUTF8_UCS2()
	{
	}

	/**********************************************
	 * convert: sUTF8 -> sUCS2
	 *
	 * @param p_UTF8File-   :  in Input File
	 * @param p_UCS2File-:  out
	 * @param p_ByteOrder- Byte Order
	 *        0 - big endian
	 *        otherwise - little endian
	 * @param p_LeadingCode- true- With leading code(FF FE/ FE FF)
	 *                             false- Without leading code(FF FE/ FE FF).

	 * @return: error code
	 *****************************************************/
	public long convert(String p_UTF8File,
						String p_UCS2File,
						short p_ByteOrder,
						boolean p_LeadingCode)
	{
		long t_ret = 6L; // unknown error
		FileInputStream t_file_src = null;
		OutputStreamWriter t_file_dest = null;
		byte t_buf_src[] = null;
		ConvertUTF8_UCS2 t_ct = null;
		int t_src_size = 0;
		String t_charset = "";


		// 檢查參數
		if ((p_UTF8File == null) || (p_UCS2File == null))
			return 5L;
		if ((p_UTF8File.length() == 0) || (p_UCS2File.length() == 0))
			return 8L;

		try
		{
			// There is no mark probe here, so the whole input, including any leading UTF-8 mark,
			// goes to the converter.
			t_file_src = new FileInputStream(p_UTF8File);
			t_src_size = t_file_src.available();
			if (t_src_size <= 0)
			{
				t_ret = 0L;
			}
			else
			{// 有資料時, 做轉換

				try
				{
					t_buf_src = new byte[t_src_size];
					t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

					t_ct = new ConvertUTF8_UCS2();
					t_ret = t_ct.convert(t_buf_src, p_ByteOrder);
					if (t_ret == 0L)
					{
						// The marked charsets write FE FF or FF FE first, and the Unmarked ones
						// write no mark; p_ByteOrder 0 means big endian and any other value means
						// little endian.
						if (p_LeadingCode)
							t_charset = (p_ByteOrder == 0 ? "UnicodeBig" : "UnicodeLittle");
						else
							t_charset = (p_ByteOrder == 0 ? "UnicodeBigUnmarked" : "UnicodeLittleUnmarked");

						// The output is opened only after a successful conversion, so a failed
						// conversion leaves an existing file untouched.
						t_file_dest = new OutputStreamWriter(new FileOutputStream(p_UCS2File), t_charset);

						try
						{
							t_file_dest.write(t_ct.getResult());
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
			t_ret = (t_file_src == null) ? 13L : 14L;	// 14: the output file cannot be opened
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

}
