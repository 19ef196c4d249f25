package com.WeldeDor.TBConvert;

public class WStrURLConvert {

	/**
	 * Ming Font type
	 */
	public static final short FONT_FACE_MING = 0;
	
	/**
	 * KAI Font type
	 */
	public static final short FONT_FACE_KAI = 1;
	
	/**
	 * GIF pic type
	 */
	public static final short PIC_TYPE_GIF = 0;

	/**
	 * PNG pic type
	 */
	public static final short PIC_TYPE_PNG = 1;
	
	private String m_ResultURL = "";

	/**
	 * Convert Private Use Area to URL string you need.
	 * @param InputStr input string
	 * @param Color font color. Format: #XXXXXX String (0~9, a~f, case-insensitive).
	 * @param FontFace Font type. Font type FONT_FACE_MING or FONT_FACE_KAI.
	 * @param FontSize font size between 1~7 
	 * @param Italic If Italic
	 * @param Underline If Underline
	 * @param Strike If Strike
	 * @param Bold If Bold
	 * @param PicType Picture type PIC_TYPE_GIF or PIC_TYPE_PNG.
	 * @param URLPrefix URL prefix, e.g. http://img.example/
	 * @param ImgProperties Other properties of img HTML tag.
	 * @return RESULT_SUC 0<br> 
	 *         RESULT_INVALID_INPUT 8<br>
	 */
	public long convert(String InputStr, String Color, short FontFace, short FontSize,
			boolean Italic, boolean Underline, boolean Strike, boolean Bold, short PicType, String URLPrefix, String ImgProperties) {
		if((InputStr == null) || (Color == null)
				|| ((FontFace != FONT_FACE_MING) && (FontFace != FONT_FACE_KAI))) {
			return 8;
		}
		
		WCharURLConvert t_cvt = new WCharURLConvert();
		int i = 0;
		int t_strLen = InputStr.length();
		long t_rtn = 0;
		char t_char = 0;
		String t_extName = "." + getExtName(PicType);
		String t_img = "";
		String t_url = "";
		
		// set font color
		if(checkColorStr(Color) == false) {
			Color = "#000000";
		}
		if((URLPrefix == null) || (URLPrefix.length() == 0)) {
			URLPrefix = "/";
		}
		if(ImgProperties == null) {
			ImgProperties = "";
		}
		t_cvt.m_Bold = Bold;
		t_cvt.m_FontColorRed = getColor(Color.substring(1,3));
		t_cvt.m_FontColorGreen = getColor(Color.substring(3,5));
		t_cvt.m_FontColorBlue = getColor(Color.substring(5,7));
		
		t_cvt.m_FontSize = FontSize;
		t_cvt.m_FontType = FontFace;
		t_cvt.m_Italic = Italic;
		t_cvt.m_Strike = Strike;
		t_cvt.m_Underline = Underline;
		if(m_ResultURL.length() > 0) {
			m_ResultURL = "";
		}
				
		for(i=0; i<t_strLen; i++) {
			t_char = InputStr.charAt(i);
			t_rtn = t_cvt.convert(t_char);
			if(t_rtn == 1) {
				// PUA char
				t_url = t_cvt.getURL();
				t_img = getImgHtmlStr(URLPrefix, t_url, t_extName, ImgProperties);
				m_ResultURL += t_img;
			} else {
				m_ResultURL += t_char;
			}
		}
		
		return 0;
	}
	
	/**
	 * return result URL
	 * ex, &lt;img src="/10xxxxxx.GIF" width="16" height="16"&gt;&lt;/img&gt;
	 * @return result URL
	 */
	public String getResultURL() {
		return m_ResultURL;
	}

	/**
	 * get ExtName
	 * @param p_PicType PIC_TYPE_GIF or PIC_TYPE_PNG
	 * @return GIF or PNG
	 */
	private String getExtName(short p_PicType) {
		switch(p_PicType) {
		case PIC_TYPE_GIF:
			return "GIF";
		case PIC_TYPE_PNG:
			return "PNG";
		default:
			return "GIF"; //GIF
		}
	}

	/**
	 * return img html string.
	 * Format: &lt;img src="(URLPrefix)(URL)(ExtName)" xxx&gt;&lt;/img&gt;
	 * @param URLPrefix URL prefix
	 * @param URL URL
	 * @param ExtName PNG or GIF
	 * @param ImgProperties e.g. width="16" height="16"
	 * @return img html string
	 */
	private String getImgHtmlStr(String URLPrefix, String URL, String ExtName,
			String ImgProperties) {
		StringBuffer t_buf = new StringBuffer();
		t_buf.append("<img src=\"");
		t_buf.append(URLPrefix);
		t_buf.append(URL);
		t_buf.append(ExtName);
		t_buf.append("\" ");
		t_buf.append(ImgProperties);
		t_buf.append("></img>");
		return t_buf.toString();
	}

	/**
	 * convert color to byte
	 * @param p_hex color string
	 * @return color: 0~FF
	 */
	private byte getColor(String p_hex) {
		if((p_hex == null) || (p_hex.length() != 2)) {
			return 0;
		}
		return (byte)Integer.parseInt(p_hex, 16);
	}
	
	/**
	 * check color input string
	 * ex. "#XXXXXX"(0~f/case-insensitive)
	 * @param p_Color color input
	 * @return true: true<br>
	 *         false: false
	 */
	private boolean checkColorStr(String p_Color) {

		char[] t_Color = null;

		if((p_Color == null) || (p_Color.length() != 7)) { 
			return false;					
		} else {

			// get all char
			t_Color = p_Color.toCharArray();
			// check first char
			if(t_Color[0] != '#') {
				return false;
			}
			// check remain 6 chars
			for(int i=1; i<t_Color.length; i++) {
				// check if hex digit
				if(Character.digit(t_Color[i], 16) == -1) {
					return false;
				}
			}
            return true;
		}
	}
}
