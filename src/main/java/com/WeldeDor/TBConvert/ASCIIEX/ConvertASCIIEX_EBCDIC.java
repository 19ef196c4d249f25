package com.WeldeDor.TBConvert.ASCIIEX;

public class ConvertASCIIEX_EBCDIC
{
	private byte[] m_result;
	private int m_length;


	/**
	 * @param p_Table Table
	 * @param p_Src  ASCIIEX string
	 * @param p_ASCIIEXChar length of ASCIIEX
	 * @see 因為經 convert 之 length 會不同與 p_Src 之 length, 所以另一支 getResult() 以傳回正確的 result
	 * @return long
	 */
	public long convert(TB_ASCIIEX_EBCDIC p_Table, byte[] p_Src, int p_ASCIIEXChar)
	{
		// 0x06 is kept as the result until the loop completes; every early exit returns its own
		// code instead.
		long t_ret = 0x06L;
		if(p_Table == null || p_Src == null) return 0x05L;
		if(p_ASCIIEXChar <= 0) return 0x08L; // not a valid input string
		if(!p_Table.m_header.CheckTableName("&B5_NHC")) return 0x03L; // wrong table

		byte t_char2 = 0;
		char t_src = 0;


		// One output byte per input byte, so predict returns the input length unchanged.
		m_result = new byte[predict(p_ASCIIEXChar)]; // ok
		m_length = 0;

		for(int i=0; i<p_ASCIIEXChar; i++) {
		
			// Mask to 0..255 so bytes above 0x7F index the table instead of going negative.
			t_src = (char)(p_Src[i] & 0xff);

				// Each source byte owns two table bytes at index*2 and index*2+1.
				t_char2 = p_Table.m_table[t_src * 2 + 1]; //normal ASCIIEX

				// Only the second byte of the entry is written, which keeps output length equal to
				// input length.
				m_result[m_length] = t_char2; // B2 is all we care
				m_length++;
			}


		t_ret = 0x00L;

		return t_ret;
	}


	/**
	 * @param p_ASCIIEXChar  ASCIIEX string length
	 * @return int
	 */
	static public int predict(int p_ASCIIEXChar)
	{
		return (p_ASCIIEXChar);
	}


	/**
	 * @return byte[] 最後真的只要 m_length 個 bytes, 不必最開始給的輸出那麼多個 m_result 之 bytes
	 */
	
	public byte[] getResult(){

		// Call only after convert has returned 0, so that m_result and m_length are set.
		byte[] dest = new byte[m_length];
		System.arraycopy(m_result,0,dest,0,m_length);

		return dest;
	}

}
