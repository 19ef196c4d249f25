/*
 * Rewrites a UTF-16 file as UTF-16 in a chosen byte order, optionally with a byte-order mark. The
 * whole file is read into memory, decoded by its own mark or else by
 * TBConvertDefine.checkByteOrder(), re-encoded, then written at once; both streams are closed at
 * the end and the method returns a numeric code.
 */
package com.WeldeDor.TBConvert.UTF16;

import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileConvertUTF16_UCS2
{
	public long convert(String p_UTF16File, String p_UCS2File, short p_ByteOrder,
		boolean p_LeadingCode)
	{
		// Stays 6 only if no branch below sets a code.
		long t_ret = 6;		// other error
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		byte[] t_buf_src = null;
		byte[] t_buf_dest = null;
		int t_src_size = 0;
		String t_str = "";
		String t_utf16_cs = "";
		String t_ucs2_cs = "";
		
		if((p_UTF16File == null) || 
			(p_UCS2File == null))
		{
			return 5;		// arg null
		}
		
		if((p_UTF16File.length() == 0) || 
			(p_UCS2File.length() == 0))
		{
			return 8;		// arg not enough
		}
		
		// UTF16ファイルオープン
		// UTF16BE/UTF16LEファイルを想定
		try
		{
			// UTF16ファイルオープン
			t_file_src = new FileInputStream(p_UTF16File);
			
			// データ読み込み
			t_src_size = t_file_src.available();
			// An empty input returns 0 without creating the output file.
			if(t_src_size <= 0)
			{
				t_ret = 0;		// ok (no update)
			}
			else
			{
			try
			{
				t_buf_src = new byte[t_src_size];
				// 読み込む
				t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);
				
				// BOMチェック
				if(t_src_size > 2)
				{
					// A mark is looked for only when the file exceeds 2 bytes, so a 2-byte file
					// takes the default path; "UnicodeLittle" and "UnicodeBig" consume the mark
					// while decoding.
					if((t_buf_src[0] == (byte)0xff) && (t_buf_src[1] == (byte)0xfe))
					{
						t_utf16_cs = "UnicodeLittle";
					}
					else if((t_buf_src[0] == (byte)0xfe) && (t_buf_src[1] == (byte)0xff))
					{
						t_utf16_cs = "UnicodeBig";
					}
				}
				if(t_utf16_cs.length() == 0)
				{
					// With no mark, 0 from checkByteOrder means big-endian, anything else
					// little-endian.
					t_utf16_cs = (TBConvertDefine.checkByteOrder() == 0 ? "UnicodeBigUnmarked" : "UnicodeLittleUnmarked");
				}
				
				t_str = new String(t_buf_src, t_utf16_cs);
				
				// 変換した結果を出力ファイルに出力する
				if (p_LeadingCode)
				{
					// For example, byte order 1 with a leading code gives "UnicodeLittle", which
					// writes a little-endian mark before the text.
					t_ucs2_cs = (p_ByteOrder == 0 ? "UnicodeBig" : "UnicodeLittle");
				}
				else
				{
					t_ucs2_cs = (p_ByteOrder == 0 ? "UnicodeBigUnmarked" : "UnicodeLittleUnmarked");
				}
				
				t_buf_dest = t_str.getBytes(t_ucs2_cs);
				if(t_buf_dest != null)
				{
					// The output is opened only after encoding succeeds, so earlier failures leave
					// any existing output file untouched.
					t_file_dest = new FileOutputStream(p_UCS2File);
					try
					{
						// ファイル出力
						t_file_dest.write(t_buf_dest);
						
						t_ret = 0;				// ok
					}
					catch (IOException ex1)
					{
						t_ret = 16;		// can't write file
					}
				}
			}
			catch (OutOfMemoryError err)
			{
				t_ret = 100;	// out of memory
			}
			}
		}
		catch (FileNotFoundException ex)
		{
			// An output file that cannot be created also lands here, since its constructor is
			// inside this try.
			t_ret = 13;		// FileNotFoundException
		}
		catch (IOException ex1)
		{
			t_ret = 14;		// can't read file
		}
		catch (OutOfMemoryError err)
		{
			t_ret = 100;	// out of memory
		}
		
		// クローズ処理
		try
		{
			if(t_file_src != null)
			{
				t_file_src.close();
			}
			if(t_file_dest != null)
			{
				t_file_dest.close();
			}
		}
		catch (IOException ex1)
		{
			// A close failure replaces any earlier result, including 0.
			t_ret = 14;		// can't close file
		}
		
		return t_ret;
	}
}
