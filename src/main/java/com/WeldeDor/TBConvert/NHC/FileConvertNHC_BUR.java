/*
 * Converts an NHC file to a Burmese-script file in fixed-size chunks through a TB_NHC_BUR table.
 * The table overload streams the source: each chunk is decoded into a destination buffer and
 * written out before the next read. A two-byte lead cut off at a chunk edge is carried to the
 * front of the next chunk. The path overload loads a fresh table from a file and then calls the
 * table overload. Results are numeric codes: 0 for success, 9 for truncated input, 13 and 14 for
 * file errors, plus the table loader's own codes.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileConvertNHC_BUR
 * 
 * <p>FileConvertNHC_BUR 會將傳入的NHC檔案進行轉碼
 * 
 * <p>若需要精密控管轉碼過程，不建議使用這裡的檔案轉碼
 * 
 *
 */
public class FileConvertNHC_BUR
{
	/**
	*將來源NHC檔案轉換成緬甸文<BR>
	*<BR>
	*@param p_Table 
	*@param p_NHCFile 緬甸文NHC來源檔案路徑及檔名。
	*@param p_BURFile 轉碼後的緬甸文存檔路徑及檔名。
	*@return 0:表示成功<BR>5:傳入的表格內容是null<BR>8:傳入的路徑或檔名長度需大於零<BR>9:來源內容意外結束<BR>13:來源檔案不存在<BR>14:檔案無法讀取或寫入
	*/	
	public long convert(TB_NHC_BUR p_Table, String p_NHCFile, String p_BURFile)
	{
		long t_ret = 6;
		
		// The source buffer has 256 spare bytes, so one carried-over byte plus a full chunk fits.
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;//這裡使用128K來做檔案在記憶體中的buffer
		int t_buf_dest_len = ConvertNHC_BUR.predict(t_buf_src_len)+256;
		
		byte[] t_buf_src = new byte[t_buf_src_len+256];
		byte[] t_buf_dest = new byte[t_buf_dest_len];
		boolean t_dbcs = false;
		byte t_char1=0,t_char2=0;
		char t_text = 0;
		int t_read_len = 0, t_cur_len=0, t_src_size=0, t_remain = 0, t_consumed = 0, t_written_len = 0, t_src_idx = 0, t_dest_idx = 0;
		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;
		char t_value = 0;
		boolean t_convt_unexpected_source_end = false;
				
		if (p_Table == null || p_NHCFile == null || p_BURFile == null)
		{
			return 5;
		}
		
		if (p_NHCFile.length() == 0 || p_BURFile.length() == 0)
		{
			return 8;
		}
		
		try {
			t_file_src = new FileInputStream(p_NHCFile);
			// The size from available() is the target of the read loop, which ends once t_read_len
			// reaches it.
			t_src_size = t_file_src.available();
			t_file_dest = new FileOutputStream(p_BURFile);
			
			while( (t_src_size - t_read_len) > 0 )
			{
				if( t_convt_unexpected_source_end )
					break;
				
				//將上次轉碼完成後留下來的資料在buffer的開頭
				if( t_remain > 0 )
					t_buf_src[0] = t_buf_src[t_src_idx];
				
				// Any carried byte was just moved to index 0, so the read starts after it at
				// offset t_remain.
				t_cur_len = ((t_src_size - t_read_len) >= t_buf_src_len) ? t_buf_src_len : (t_src_size - t_read_len);
				t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len );
				
					
				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;
				t_consumed = 0;
				while( t_consumed < (t_cur_len + t_remain) )
				{
					// Shift bytes write a marker only on a real mode change, so a repeated 0x0E or
					// 0x0F adds nothing.
					if( t_buf_src[t_src_idx] == 0x0E )
					{
						//是SHIFT_IN時，將 +（0x2B）加入目標結果
						if( !t_dbcs )
						{
							t_buf_dest[t_dest_idx] = 0x2B;
							++t_dest_idx;
							++t_written_len;
							t_dbcs = true;
						}
					}
					else if( t_buf_src[t_src_idx] == 0x0F )
					{
						//是SHIFT_OUT時，將 ,（0x2C）加入目標結果
						if( t_dbcs )
						{
							t_buf_dest[t_dest_idx] = 0x2C;
							++t_dest_idx;
							++t_written_len;
							t_dbcs = false;
						}
					}
					else
					{
						if (t_dbcs == false)
						{
							//轉碼這一個字
							t_value =  (char)(t_buf_src[t_src_idx] & 0xFF);
							t_char1 = p_Table.m_table[t_value * 2];
							t_char2 = p_Table.m_table[t_value * 2+1];
							t_buf_dest[t_dest_idx] = t_char2;
							++t_dest_idx;
							++t_written_len;
						}
						else
						{
							//只剩一個byte時，留到下次讀取後再轉碼
							if( (t_cur_len+t_remain - t_consumed) <= 1 )
							{
								// A lead byte at the end of the chunk is left unconsumed and
								// carried over with t_remain = 1; for example, in the chunk 0E A B
								// C, 0E and the pair A B consume three bytes and C is carried.
								break;
							}
							
							//這裡有可能來源內容有問題，需要防止一下
							if( (t_src_idx+1) >= t_buf_src.length )
							{
								t_convt_unexpected_source_end = true;
								break;
							}
							// A pair emits both table bytes; the extra increments skip its
							// trailing byte.
							t_text = (char) ST_TB_Header.byte2int(t_buf_src[t_src_idx+1], t_buf_src[t_src_idx]);							
							t_char1 = p_Table.m_table[t_text * 2];
							t_char2 = p_Table.m_table[t_text * 2+1];
							
							t_buf_dest[t_dest_idx] = t_char1;
							++t_dest_idx;
							++t_written_len;
							t_buf_dest[t_dest_idx] = t_char2;
							++t_dest_idx;
							++t_written_len;
							++t_src_idx;
							++t_consumed;
						}
					}
					++t_consumed;
					++t_src_idx;
				}
				// This is normally zero, or one when a lead byte is being carried.
				t_remain = (t_cur_len + t_remain - t_consumed);
				
				t_file_dest.write(t_buf_dest, 0, t_written_len);
					
			}
			
			// A lead byte still carried at end of file never got its partner, so 9 is returned and
			// no closing marker is written.
			if( t_convt_unexpected_source_end || t_remain > 0 )
			{
				t_ret = 9;
			}
			else
			{
				t_ret = 0;

				if( t_dbcs )
				{
					//將 ,（0x2C）加入目標結果
					t_file_dest.write( 0x2C );
				}
			}
			
		} catch (FileNotFoundException e) {
			t_ret = 13;
		} catch (IOException e) {
			t_ret = 14;
		}
		
		// Both streams are closed on every path, and a close failure overrides the result with 14.
		try
		{
			if( t_file_src != null )
				t_file_src.close();
			
			if( t_file_dest != null )
				t_file_dest.close();
		}catch (IOException e) {
			t_ret = 14;
		}
		
		return t_ret;

	}//convert(...)	
	
	/**
	*將來源NHC檔案轉換成緬甸文<BR>
	*<BR>
	*會讀取表格檔 
	*<BR>
	*此表格 TB_NHC_BUR 會直接建立新實體，跟案例不同表格的內容
	*@param p_TableFile 緬甸文NHC表格檔案路徑及檔名。
	*@param p_NHCFile 緬甸文NHC來源檔案路徑及檔名。
	*@param p_BURFile 轉碼後的緬甸文存檔路徑及檔名。*
	*@return 成功:0<p>
	*		5:傳入的表格內容是null<p>
	*		3:傳入的字型表格不適用<p>
	*		6:轉碼失敗，因為來源內容有問題<p>
	*		8:傳入的長度需大於零<p>
	*		9:來源內容意外結束<p>
	*		10:表格檔案不存在<p>
	*		11:表格檔沒有解密成功<p>
	*		12:表格檔讀取失敗<p>
	*		13:轉碼的來源檔案不存在(指的是轉碼用來原NHC檔案)<p>
	*		14:檔案無法讀取或寫入<p>
	*/
	public long convert(String p_TableFile, String p_NHCFile, String p_BURFile)
	{
		TB_NHC_BUR t_table = null;
		long t_ret = 6;
		
		if (p_TableFile == null || p_NHCFile == null || p_BURFile == null)
		{
			return 5;
		}
		
		if (p_TableFile.length() == 0 || p_NHCFile.length() == 0 || p_BURFile.length() == 0)
		{
			return 8;
		}
		
		t_table = new TB_NHC_BUR();
		// Load errors are returned unchanged, before any source or output file is opened.
		t_ret = t_table.load(p_TableFile);
		if( t_ret != 0 )
			return t_ret;
		
		t_ret = convert(t_table, p_NHCFile, p_BURFile );
		
		return t_ret;
		
	}//convert(...)
	
}
