/*
 * Converts UTF-8 bytes into CNS codes. Each character is decoded to UCS-2 and used directly as the
 * index of a ST_CNS_DATA entry, whose m_FontFace decides how it is written. Faces 0 to 2 emit the
 * ST_CNS_ECC m_LS sequence only when the face differs from the current group, which starts at 0.
 * Higher faces carry their own escape sequence before every character. When customization is on,
 * the table loaded as "TB_UCS2_CNS.BIN" replaces the argument, and getResult copies out the
 * m_length bytes written.
 */
package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_CNS_DATA;
import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_CNS;

/**
* @description <pre>
* 描述：UTF8 轉換為CNS碼頁的類別
* </pre>
*/
public class ConvertUTF8_CNS {
	/**
	* <pre>
	* 描述：轉換為CNS碼頁的結果緩衝區
	* </pre>
	*/
	private byte[] m_result;
		
	/**
	* <pre>
	* 描述：轉換為CNS碼頁的結果緩衝區長度
	* </pre>
	*/
	private int m_length;
		
	/**
	* <pre>
	* 描述：UTF8 轉換為CNS碼頁的方法
	* </pre>
	*/
	public long convert(TB_UCS2_CNS p_Table, byte[] p_Src, int p_UTF8Char) {
		long t_ret = 6L;
		int i = 0;
		char t_text = (char)0;
		ST_CNS_DATA t_CNSChar = new ST_CNS_DATA();
		ST_CNS_ECC t_TB_CNS_ECC = new ST_CNS_ECC();
		int t_CurGroup = 0;
		int j = 0;
		byte[] t_ctrlCode1 = {0x1b, 0x24, 0x2b, 0x00, 0x1b, 0x4f};
		byte[] t_ctrlCode2 = {0x1b, 0x24, 0x2b, 0x00, 0x00, 0x1b, 0x4f};
		byte t_quot = 0;
		byte t_rem = 0;
	
		// 若是客製碼頁的情況下
		if (TBConvertTCB.isCustomize())
			// 讀取客製的UCS2轉換為CNS的表
			p_Table = (TB_UCS2_CNS)TBConvertTCB.getTable("TB_UCS2_CNS.BIN");
			
		// 若傳入的Table或資料為Null
		if (p_Table == null || p_Src == null)
			// 回傳轉換結果“參數為NULL
			return 5L;

		if (p_UTF8Char <= 0)
			return 8L;

		// 取得UTF8轉換為CNS碼頁需要的空間
		m_result = new byte[predict(p_UTF8Char)];
		m_length = 0;
		for (i = 0; i < p_UTF8Char; i++) {
			t_text = (char)(p_Src[i] & 0xff);

			// 多位元組字元
			if (t_text >= 0x80) {
				// 多位元組字元被截斷
				if (i + ((t_text < 0xe0) ? 1 : (t_text < 0xf0) ? 2 : 3) >= p_UTF8Char)
					return 9L;

				// 2位數字元
				if (t_text < 0xe0) {
					t_text = (char)((p_Src[i] & 0x1f) << 6);
					t_text = (char)(t_text | (p_Src[++i] & 0x7f));
				}
				// 3位數字元
				else if (t_text < 0xf0) {
					t_text = (char)((p_Src[i] & 0x0f) << 12);
					t_text = (char)(t_text | ((p_Src[++i] & 0x7f) << 6));
					t_text = (char)(t_text | (p_Src[++i] & 0x7f));
				}
				// 4位數字元: 超出UCS2表的範圍, 以☆查表
				else {
					i += 3;
					t_text = (char)TBConvertDefine.TB_ERROR_UCS2;
				}
			}
			// ASCII bytes skip decoding, so their byte value is the index.
			t_CNSChar = p_Table.m_table[t_text];

			// 如果字型群組別為 0、1、2
			if (t_CNSChar.m_FontFace == 0x0 || t_CNSChar.m_FontFace == 0x1 || 
				t_CNSChar.m_FontFace == 0x2) {
				// 字型群組別自上次與這次不同時，需加上控制碼
				if (t_CurGroup != t_CNSChar.m_FontFace) {
					t_CurGroup = t_CNSChar.m_FontFace;
					// Copies the group's sequence up to its first zero byte, which is not written.
					for (j = 0; t_TB_CNS_ECC.m_LS[t_CurGroup][j] != 0x0; j++) {
						m_result[m_length] = t_TB_CNS_ECC.m_LS[t_CurGroup][j];
						m_length++;
					}
				}

				// ASCII字元不需要用 ECC
				if (t_CNSChar.m_FontFace == 0x0) {
					// Face 0 writes the low byte of the index itself rather than m_Code.
					m_result[m_length] = (byte)t_text;
					m_length++;
				}
				else {
					m_result[m_length] = t_CNSChar.m_Code[0];
					m_result[m_length + 1] = t_CNSChar.m_Code[1];
					m_length += 2;
				}
			}
			// 如果字型群組別為 3 ～ 16
			else if (t_CNSChar.m_FontFace <= 16) {
				// 放入控制碼 ESC $ + 及一位數的字型群組別對應碼
				System.arraycopy(t_ctrlCode1, 0, m_result, m_length, t_ctrlCode1.length);
				// Byte 3 of the six-byte template gets the face plus 0x2F, so face 3 gives 0x32,
				// and the trailing 0x1B 0x4F stay as copied. t_CurGroup is left unchanged.
				m_result[m_length + 3] = (byte)(t_CNSChar.m_FontFace + 0x2f);
				m_length += t_ctrlCode1.length;

				m_result[m_length] = t_CNSChar.m_Code[0];
				m_result[m_length + 1] = t_CNSChar.m_Code[1];
				m_length += 2;
			}
			// 如果字型群組別大於 16
			else {
				// 放入控制碼 ESC $ + 及兩位數的字型群組別對應碼
				System.arraycopy(t_ctrlCode2, 0, m_result, m_length, t_ctrlCode2.length);
				// Faces from 17 up are counted from zero in base 16 and written as two bytes: face
				// 40 gives 23, so quotient 1 and remainder 7 become 0x22 and 0x37.
				t_quot = (byte)((t_CNSChar.m_FontFace - 17) / 16);
				t_rem = (byte)((t_CNSChar.m_FontFace - 17) % 16);
				m_result[m_length + 3] = (byte)(t_quot + 0x21);
				m_result[m_length + 4] = (byte)(t_rem + 0x30);
				m_length += t_ctrlCode2.length;

				m_result[m_length] = t_CNSChar.m_Code[0];
				m_result[m_length + 1] = t_CNSChar.m_Code[1];
				m_length += 2;
			}
		}

		// 檢查最後一個字是否在控制碼的區間
		if (t_CurGroup != 0x0) {
			// Ending inside face 1 or 2 appends only the first byte of group 0's sequence.
			m_result[m_length] = t_TB_CNS_ECC.m_LS[0][0];
			m_length++;
		}
		
		t_ret = 0L;
			
		return t_ret;
	}
	
	/**
	* <pre>
	* 描述：將UTF8轉換為CNS碼頁的估算結果
	* </pre>
	*/
	public static int predict(int p_UTF8Char) {
		// 每個字元最多需要 7 個控制碼位元組加上 2 個字碼位元組
		return p_UTF8Char * 9;
	}
		
	/**
	* <pre>
	* 描述：回傳將UTF8轉換為CNS碼頁的結果緩衝區
	* </pre>
	*/
	public byte[] getResult() {
		byte[] dest = new byte[m_length];
		
		System.arraycopy(m_result, 0, dest, 0, m_length);
		
		return dest;
	}
}
