/*
 * Converts an NHC file to Big5 in fixed-size chunks through a TB_NHC_Big5 table. It uses the same
 * chunked read, per-chunk write and one-byte carry-over as the Burmese file converter. Source
 * shift-in and shift-out become the configurable bytes m_shift_in and m_shift_out, or are dropped
 * when p_WantShiftInOut is false. setShiftIn_ShiftOut affects later convert calls on the same
 * instance. When customization is on, the customized table replaces whichever table reaches the
 * table overload, including one loaded by the path overload.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileConvertNHC_Big5
 * 
 * <p>FileConvertNHC_Big5 會將傳入的NHC檔案進行轉碼
 * 
 * <p>若需要精密控管轉碼過程，不建議使用這裡的檔案轉碼
 * 
 *
 */
public class FileConvertNHC_Big5
{
	/**
	 * These are the marker bytes written by default; setShiftIn_ShiftOut replaces both for later
	 * calls.
	 */
	private byte m_shift_in = 4;
	private byte m_shift_out = 7;
	
	public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
	{
		m_shift_in = p_shift_in;
		m_shift_out = p_shift_out;
	}
	
	/**
	*將來源NHC檔案轉換成Big5<BR>
	*<BR>
	*@param p_Table 
	*@param p_NHCFile Big5 NHC來源檔案路徑及檔名。
	*@param p_Big5File 轉碼後的Big5存檔路徑及檔名。
	*@param p_WantShiftInOut 是否需要將Shift-In/Shift-Out加入結果，若為false，則SHIFT_IN/SHIFT_OUT就永遠不會被加入結果。
	*@return 0:表示成功<BR>5:傳入的表格內容是null<BR>8:傳入的路徑或檔名長度需大於零<BR>9:來源內容意外結束<BR>13:來源檔案不存在<BR>14:檔案無法讀取或寫入
	*/	
	public long convert(TB_NHC_Big5 p_Table, String p_NHCFile, String p_Big5File, boolean p_WantShiftInOut)
	{
		long t_ret = 6;
		
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;//這裡使用128K來做檔案在記憶體中的buffer
		int t_buf_dest_len = ConvertNHC_Big5.predict(t_buf_src_len)+256;
		
		// The 256 spare bytes leave room for one carried lead byte in front of a full chunk.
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
		
		//客製化時改用客製的表格
		if (TBConvertTCB.isCustomize())
		{
			// This also replaces a table the path overload just loaded from p_TableFile, and it
			// happens before the null check.
			p_Table = (TB_NHC_Big5) TBConvertTCB.getTable("TB_NHC_BIG5.BIN");
		}
		
		if (p_Table == null || p_NHCFile == null || p_Big5File == null)
		{
			return 5;
		}
		
		if (p_NHCFile.length() == 0 || p_Big5File.length() == 0)
		{
			return 8;
		}
		
		try {
			t_file_src = new FileInputStream(p_NHCFile);
			t_src_size = t_file_src.available();
			t_file_dest = new FileOutputStream(p_Big5File);
			
			// The loop runs until the bytes read reach the size available() reported at open; the
			// truncation flag stops it early.
			while( (t_src_size - t_read_len) > 0 )
			{
				if( t_convt_unexpected_source_end )
					break;
				
				//將上次轉碼完成後留下來的資料在buffer的開頭
				if( t_remain > 0 )
					t_buf_src[0] = t_buf_src[t_src_idx];
				
				t_cur_len = ((t_src_size - t_read_len) >= t_buf_src_len) ? t_buf_src_len : (t_src_size - t_read_len);
				// The read lands after any carried byte, so a pair split across chunks is rebuilt
				// with its lead at index 0.
				t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len );
				
					
				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;
				t_consumed = 0;
				while( t_consumed < (t_cur_len + t_remain) )
				{
					if( t_buf_src[t_src_idx] == 0x0E )
					{
						//是SHIFT_IN時，將 m_shift_in 加入目標結果
						if( !t_dbcs )
						{
							// The mode still changes when markers are off, so two-byte decoding
							// stays correct.
							if( p_WantShiftInOut )
							{
								t_buf_dest[t_dest_idx] = m_shift_in;
								++t_dest_idx;
								++t_written_len;
							}
							t_dbcs = true;
						}
					}
					else if( t_buf_src[t_src_idx] == 0x0F )
					{
						//是SHIFT_OUT時，將 m_shift_out 加入目標結果
						if( t_dbcs )
						{
							if( p_WantShiftInOut )
							{
								t_buf_dest[t_dest_idx] = m_shift_out;
								++t_dest_idx;
								++t_written_len;
							}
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
								// The lead byte is carried to the next chunk; for example, a final
								// 6-byte chunk 0E A B C D E with no shift bytes among A to E
								// converts A B and C D, carries E, and ends with 9.
								break;
							}
							
							//這裡有可能來源內容有問題，需要防止一下
							if( (t_src_idx+1) >= t_buf_src.length )
							{
								t_convt_unexpected_source_end = true;
								break;
							}
							// Two-byte codes emit both table bytes in table order.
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
				t_remain = (t_cur_len + t_remain - t_consumed);
				
				// Each chunk's output is written before the next read, so the destination buffer
				// is reused for every chunk.
				t_file_dest.write(t_buf_dest, 0, t_written_len);
					
			}
			
			if( t_convt_unexpected_source_end || t_remain > 0 )
			{
				t_ret = 9;
			}
			else
			{
				t_ret = 0;

				// This runs only on a clean end, and it closes an open two-byte run only when
				// markers are wanted.
				if( t_dbcs && p_WantShiftInOut )
				{
					//將 m_shift_out 加入目標結果
					t_file_dest.write( m_shift_out );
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
	*將來源NHC檔案轉換成Big5<BR>
	*<BR>
	*會讀取表格檔 
	*<BR>
	*此表格 TB_NHC_Big5 會直接建立新實體，跟案例不同表格的內容
	*@param p_TableFile Big5 NHC表格檔案路徑及檔名。
	*@param p_NHCFile Big5 NHC來源檔案路徑及檔名。
	*@param p_Big5File 轉碼後的Big5存檔路徑及檔名。
	*@param p_WantShiftInOut 是否需要將Shift-In/Shift-Out加入結果，若為false，則SHIFT_IN/SHIFT_OUT就永遠不會被加入結果。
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
	public long convert(String p_TableFile, String p_NHCFile, String p_Big5File, boolean p_WantShiftInOut)
	{
		TB_NHC_Big5 t_table = null;
		long t_ret = 6;
		
		if (p_TableFile == null || p_NHCFile == null || p_Big5File == null)
		{
			return 5;
		}
		
		if (p_TableFile.length() == 0 || p_NHCFile.length() == 0 || p_Big5File.length() == 0)
		{
			return 8;
		}
		
		t_table = new TB_NHC_Big5();
		// Load errors are returned unchanged, before any source or output file is opened.
		t_ret = t_table.load(p_TableFile);
		if( t_ret != 0 )
			return t_ret;
		
		t_ret = convert(t_table, p_NHCFile, p_Big5File, p_WantShiftInOut );
		
		return t_ret;
		
	}//convert(...)
	
}
