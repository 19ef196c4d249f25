package com.WeldeDor.TBConvert.UCS2;

/**
 * <code>TBValidateLocalUCS2</code> checks UCS2 characters against a UCS2-to-BIG5 table:
 * characters the table maps to '?' become '?', characters it maps to A1B8 become ☆.
 * 
 */
public class TBValidateLocalUCS2 {

	private char[] m_result	= null;
	private int m_length	= 0;
	
	
	public TBValidateLocalUCS2() {
		super();
	}
	
	/**
	 * The method checks UCS2 characters against a UCS2-to-BIG5 table.
	 * <p>
	 * 
	 * @param p_Table a UCS2-to-BIG5 table, be already loaded.
	 * @param p_Src a source UCS2 to be validated.
	 * @param p_UCS2Char the length of the UCS2 str in character.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
	 */
	public long validate (
		TB_UCS2_Big5 p_Table,
		char[] p_Src,
		int p_UCS2Char
	) {
		long t_ret = 6L;

		byte t_char1 = (byte)0;
		byte t_char2 = (byte)0;
		int t_pos = 0;
		boolean t_bDiff = false;
		
		/* verify parameters */
		if (p_Table == null || p_Src == null || p_UCS2Char <= 0) {
			return 5L;
		}
		
		/* make target buffer */
		m_result = new char[p_UCS2Char];
		// Each source character adds exactly one result character, so m_length ends equal to
		// p_UCS2Char. p_Src must hold at least that many characters.
		m_length = 0;
		
		for (int i = 0; i < p_UCS2Char; i++) {
			t_pos = p_Src[i];
			t_char1	= p_Table.m_table[2 * t_pos + 0];
			t_char2	= p_Table.m_table[2 * t_pos + 1];

			if (t_char1 == 0) {	// SBCS
				// A '?' in the source is kept; only another character that the table maps to '?' is invalid.
				if (t_char2 == '?' && p_Src[i] != '?') {
					m_result[m_length] = '\u003f';
					m_length++;
					t_bDiff = true;
				}
				else {
					m_result[m_length] = p_Src[i];
					m_length++;
				}
			}
			else {	// DBCS(two bytes)
				// Only a double-byte mapping of exactly A1 B8 is replaced, and ☆ itself passes
				// through unchanged.
				if (p_Src[i] == '\u2606' || t_char1 != (byte)0xA1 || t_char2 != (byte)0xB8) {
					m_result[m_length] = p_Src[i];
					m_length++;
				}
				else {
					m_result[m_length] = '\u2606';
					m_length++;
					t_bDiff = true;
				}
			}
		} // for (int i = 0; i < p_UCS2Char; i++) {
		
		/* check validation */
		if (t_bDiff) {
			// 17 is returned when at least one character was replaced; m_result is filled either
			// way.
			t_ret = 17L;
		}
		else {
			t_ret = 0L;
		}
		return t_ret;
	}
	
	public char[] getResult() {
		return m_result;
	}
}
