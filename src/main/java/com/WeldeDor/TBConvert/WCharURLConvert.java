package com.WeldeDor.TBConvert;

/** 
 * This program is for convert Private Use Area to URL string
 * Usage: m_Convert = new WCharURLConvert(); //for once
 *        set the font fields, then m_Convert.convert(new_char); //convert char  
 * Note: only chars in E000 to F8FF are converted.
 */
public class WCharURLConvert {

	private final short[] m_FontSizeTable = {12, 8, 10, 12, 14, 18, 24, 36};

	private String m_url; 
	
    /**
     * font type: 0: Ming, 1: KAI
     */
	public short m_FontType;

	/**
	 * font size of (1, 2, ...7)
	 */
	public short m_FontSize;
	
    /**
     * font red color: 0x00 ~ 0xFF
     */
	public byte m_FontColorRed;
	
	/**
     * font green color: 0x00 ~ 0xFF
     */
	public byte m_FontColorGreen;
	
	/**
     * font blue color: 0x00 ~ 0xFF
     */
	public byte m_FontColorBlue;
	
	/**
	 * if italic
	 */
	public boolean m_Italic;
	
	/**
	 * if Underline
	 */
	public boolean m_Underline;
	
	/**
	 * if Strike
	 */
	public boolean m_Strike;
    
    /**
     * If bold
     */
	public boolean m_Bold = false;
	
    /**
     * Constructor
     */
	public WCharURLConvert() {
		m_FontSize = 0;
		m_FontColorRed = 0;
		m_FontColorGreen = 0;
		m_FontColorBlue = 0;		
		m_FontType = 0; ///<0: Ming   1: KAI
		m_Italic = false;
		m_Strike = false;
		m_Underline = false;
		m_url = "";
	}

	/**
	 * Convert private use area char to URL.
	 * @param p_char code for translate.
	 * @return result status. 0: Unsuccessful 1: Successful
	 */
	public long convert(char p_char) {
		int t_code = p_char;
		String t_sizeStr = "";
		int t_spec_type = 0;

		if((t_code >= '\uE000') && (t_code < '\uF900')) {
			if((m_FontType != 0) && (m_FontType != 1)) {
				m_FontType = 0;
			}
			if(m_FontSize > 7) {
				m_FontSize = 7;
			} else if(m_FontSize < 1) {
				m_FontSize = 1;
			}
			if(m_Italic) {
				t_spec_type |= 1;
			}
			if(m_Underline) {
				t_spec_type |= 2;				
			}
			if(m_Strike) {
				t_spec_type |= 4;
			}
			
			t_sizeStr = Integer.toHexString(m_FontSizeTable[m_FontSize]).toUpperCase();
			if(t_sizeStr.length() < 2) {
				t_sizeStr = "0" + t_sizeStr;
			}
			StringBuffer t_buf = new StringBuffer();
			t_buf.append("10");
			t_buf.append(Integer.toHexString(m_FontType).toUpperCase());
			t_buf.append(Integer.toHexString(t_code).toUpperCase());
			t_buf.append("2A");
			t_buf.append(t_sizeStr);
			// red color
			t_buf.append(getColorHexString(m_FontColorRed));
			// green color
			t_buf.append(getColorHexString(m_FontColorGreen));
			// blue color
			t_buf.append(getColorHexString(m_FontColorBlue));
			t_buf.append((m_Bold ? "7" : "4"));
			t_buf.append(t_spec_type);
			m_url = t_buf.toString();
			return 1;
		} else {
			return 0;
		}
	}

	public long convert(int pUnicode){
		String szColorHex = "";
		int nFontSize = 0;
		int nCodeType = 0;
		int nCodeStrLen = 0;
		int nFontStyle = 0;
		
		if((pUnicode >= 0xe000) && (pUnicode < 0xf900)) { //private area b.mp
		    nCodeType = 1;
			  nCodeStrLen = 4;
		} else if(pUnicode < 0x10000) { // same as unicode
			  m_url = String.valueOf((char)pUnicode);
			  return 0;
	    } else { //private area b extend
		    nCodeType = 3;
			  nCodeStrLen = 8;
	    }
		if((m_FontType != 0) && (m_FontType != 1)) {
			m_FontType = 0;
		}
		if(m_FontSize > 7) {
			m_FontSize = 7;
		} else if(m_FontSize < 1) {
			m_FontSize = 1;
		} 
		nFontSize = m_FontSizeTable[m_FontSize];
		if(m_Italic) {
			nFontStyle |= 1;
		}
		if(m_Underline) {
			nFontStyle |= 2;
		}
		if(m_Strike) {
			nFontStyle |= 4;
		}
		szColorHex = new StringBuffer(getColorHexString(m_FontColorRed)).append(getColorHexString(m_FontColorGreen)).append(getColorHexString(m_FontColorBlue)).toString();
		StringBuffer t_buf = new StringBuffer();
		t_buf.append(TBConvertUtil.intToHexString(m_FontType, 1)+"/");		//font type, 1
		t_buf.append(nFontSize+"/");			//font size, dec
		t_buf.append(szColorHex+"/");			//font color, 6 hex
		t_buf.append(TBConvertUtil.intToHexString(pUnicode/0x10000, 2)+"/"); //block number of private zone,2
		
		t_buf.append(nCodeType+"0"+TBConvertUtil.intToHexString(m_FontType, 1));	//code type, font type,2
		t_buf.append(TBConvertUtil.intToHexString(pUnicode, nCodeStrLen)); 	//unicode 8 hex or 4 hex
		t_buf.append("2A"+TBConvertUtil.intToHexString(nFontSize, 2));	//2A and font size,4
		t_buf.append(szColorHex);			//Color,6
		t_buf.append(getFontWeightString()); //font weight, 1
		t_buf.append(nFontStyle); //font style, 1
		m_url = t_buf.toString();
		
		return 1;
	}
	/**
	 * Get URL string.
	 * @return URL string.
	 */
	public String getURL() {
		return m_url;
	}
	
	/**
	 * Return Hex string 
	 * @param p_color color
	 * @return Hex string
	 */
	private String getColorHexString(byte p_color) {
		String t_hex = Integer.toHexString(p_color & 0xFF).toUpperCase();
		int t_len = t_hex.length();
		if(t_len < 2) {
			return "0" + t_hex;
		} else if(t_len > 2) {
			return t_hex.substring(t_len - 2, t_len);
		} else {
			return t_hex;
		}	
	}
	
	private String getFontWeightString(){
		return (m_Bold ? "7" : "4");
	}
}
