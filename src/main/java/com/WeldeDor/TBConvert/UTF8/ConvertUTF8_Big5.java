/*
 * Converts UTF-8 bytes into Big5 by decoding each character to UCS-2 and reading its bytes from a
 * table laid out two bytes per code: one byte for ASCII, two otherwise. When customization is on,
 * the table loaded under "TB_UCS2_BIG5.BIN" replaces the one passed in, before the null check.
 * Optional shift-in and shift-out bytes bracket runs of multibyte characters; they are 0x04/0x07
 * by default and can be changed with setShiftIn_ShiftOut. getResult copies out the m_length bytes
 * written by the last convert.
 */
package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Big5;

/**
* @description <pre>
* 描述：UTF8 轉換為Big5碼頁的類別
* </pre>
*/
public class ConvertUTF8_Big5 {
	/**
	* <pre>
	* 描述：轉換為Big5碼頁的結果緩衝區
	* </pre>
	*/
	private byte[] m_result;
	
	/**
	* <pre>
	* 描述：轉換為Big5碼頁的結果緩衝區長度
	* </pre>
	*/
	private int m_length;
	
	/**
	* <pre>
	* 描述：變數，ShiftIn的值
	* </pre>
	*/
	private byte m_shift_in = (byte)0x04;
	
	/**
	* <pre>
	* 描述：變數，ShiftOut的值
	* </pre>
	*/
	private byte m_shift_out = (byte)0x07;
	
	/**
	* <pre>
	* 描述：設定ShiftIn及ShiftOut的值
	* </pre>
	*/
	public void setShiftIn_ShiftOut(byte p_shift_in, 
									byte p_shift_out) {
		// Only later convert calls that pass p_WantShiftInOut true use these bytes.
		m_shift_in = p_shift_in;
		m_shift_out = p_shift_out;
	}
	
	/**
	* <pre>
	* 描述：UTF8 轉換為Big5碼頁的方法，客製碼頁時改用客製的轉換表
	* </pre>
	*/
	public long convert(TB_UCS2_Big5 p_Table, 
						byte[] p_Src, 
						int p_UTF8Char,
						boolean p_WantShiftInOut) {
		long t_ret = 6L;
		int i = 0;
		char t_text = (char)0;
		char t_ucs2 = (char)0;
		boolean t_dbcs = false;
		
		// 若是客製碼頁的情況下
		if (TBConvertTCB.isCustomize())
			// 讀取客製的UCS2轉換為BIG5的表
			p_Table = (TB_UCS2_Big5)TBConvertTCB.getTable("TB_UCS2_BIG5.BIN");
			
		// 若傳入的Table或資料為Null
		if (p_Table == null || p_Src == null)
			// 回傳轉換結果“參數為NULL
			return 5L;

		if (p_UTF8Char <= 0)
			return 8L;

		// 取得UTF8轉換為Big5碼頁需要的空間
		m_result = new byte[predict(p_UTF8Char)];
		m_length = 0;
		for (i = 0; i < p_UTF8Char; i++) {
			t_text = (char)(p_Src[i] & 0xff);

			// 單位元組字元
			if (t_text < 0x80) {
				// 如果要轉為SBCS時
				if (t_dbcs && p_WantShiftInOut) {
					// 加上ShiftOut
					m_result[m_length] = m_shift_out;
					m_length++;
				}
				// The run state is tracked even when shift bytes are off, so the flag decides only
				// what is written.
				t_dbcs = false;
				m_result[m_length] = p_Table.m_table[(t_text * 2) + 1];
				m_length++;
			}
			// 多位元組字元
			else {
				// 如果要轉為DBCS時
				if (t_dbcs == false && p_WantShiftInOut) {
					// 加上ShiftIn
					m_result[m_length] = m_shift_in;
					m_length++;
				}
				t_dbcs = true;

				// 多位元組字元被截斷
				if (i + ((t_text < 0xe0) ? 1 : (t_text < 0xf0) ? 2 : 3) >= p_UTF8Char)
					return 9L;

				// 2位數字元
				if (t_text < 0xe0) {
					// Two-byte example: C3 A9 gives 0x03<<6 | 0x29 = 0xE9.
					t_ucs2 = (char)((t_text & 0x1f) << 6);
					t_ucs2 = (char)(t_ucs2 | (p_Src[++i] & 0x7f));
				}
				// 3位數字元
				else if (t_text < 0xf0) {
					t_ucs2 = (char)((t_text & 0x0f) << 12);
					t_ucs2 = (char)(t_ucs2 | ((p_Src[++i] & 0x7f) << 6));
					t_ucs2 = (char)(t_ucs2 | (p_Src[++i] & 0x7f));
				}
				// 4位數字元: 超出UCS2表的範圍, 以☆查表
				else {
					// Four-byte sequences skip their three continuation bytes and look up the
					// TB_ERROR_UCS2 entry instead.
					i += 3;
					t_ucs2 = (char)TBConvertDefine.TB_ERROR_UCS2;
				}

				m_result[m_length] = p_Table.m_table[(t_ucs2 * 2)];
				m_length++;
				m_result[m_length] = p_Table.m_table[(t_ucs2 * 2) + 1];
				m_length++;
			}
		}

		// 如果結尾為多位元組字元
		if (t_dbcs && p_WantShiftInOut) {
			// 加上ShiftOut
			m_result[m_length] = m_shift_out;
			m_length++;
			t_dbcs = false;
		}
		t_ret = 0L;
			
		return t_ret;
	}
	
	/**
	* <pre>
	* 描述：將UTF8轉換為Big5碼頁的估算結果
	* </pre>
	*/
	public static int predict(int p_UTF8Char) {
		// Reserves two bytes per input byte plus two more; for example, 3 input bytes give 8.
		return (p_UTF8Char + 1) * 2;
	}
		
	/**
	* <pre>
	* 描述：回傳將UTF8轉換為Big5碼頁的結果緩衝區
	* </pre>
	*/
	public byte[] getResult() {
		byte[] dest = new byte[m_length];
		
		System.arraycopy(m_result, 0, dest, 0, m_length);
		
		return dest;
	}
}
