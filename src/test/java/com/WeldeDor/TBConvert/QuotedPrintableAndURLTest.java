/*
 * Tests VarsQuotedPrintable, which turns &#NNNNN; decimal references into characters. Also tests
 * WStrURLConvert and WCharURLConvert, which replace private-use characters with image URLs and
 * leave other characters as text.
 */
package com.WeldeDor.TBConvert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class QuotedPrintableAndURLTest {

	@Test
	void referencesBecomeText() {
		VarsQuotedPrintable t_vqp = new VarsQuotedPrintable();
		// 20013 and 25991 are U+4E2D 中 and U+6587 文.
		assertEquals("A中文B", t_vqp.Convert2String("A&#20013;&#25991;B"));
		// A reference with no ';', or with a non-digit in it, is left as written.
		assertEquals("&#20013 x&#12a;", t_vqp.Convert2String("&#20013 x&#12a;"));
		// null gives an empty string.
		assertEquals("", t_vqp.Convert2String(null));
	}

	@Test
	void privateUseCharactersBecomeImages() {
		WStrURLConvert t_cvt = new WStrURLConvert();
		assertEquals(0, t_cvt.convert("A\uE000中", "#FF8000", WStrURLConvert.FONT_FACE_KAI, (short) 3,
			true, false, true, true, WStrURLConvert.PIC_TYPE_PNG, "http://img/", "w"));
		assertEquals("A<img src=\"http://img/101E0002A0CFF800075.PNG\" w></img>中", t_cvt.getResultURL());

		assertEquals(0, t_cvt.convert("\uF8FF", "red", WStrURLConvert.FONT_FACE_MING, (short) 9,
			false, true, false, false, WStrURLConvert.PIC_TYPE_GIF, null, null));
		assertEquals("<img src=\"/100F8FF2A2400000042.GIF\" ></img>", t_cvt.getResultURL());

		// Null text gives 8, and so does a font face of 2.
		assertEquals(8, t_cvt.convert(null, "#000000", WStrURLConvert.FONT_FACE_MING, (short) 1,
			false, false, false, false, WStrURLConvert.PIC_TYPE_GIF, "/", ""));
		assertEquals(8, t_cvt.convert("A", "#000000", (short) 2, (short) 1,
			false, false, false, false, WStrURLConvert.PIC_TYPE_GIF, "/", ""));
	}

	@Test
	void codePointsBuildTheirURL() {
		WCharURLConvert t_cvt = new WCharURLConvert();
		// 'A' returns 0. The private-use 0xF0001 returns 1 and builds a URL.
		assertEquals(0, t_cvt.convert('A'));
		assertEquals(1, t_cvt.convert(0xF0001));
		assertEquals("0/8/000000/0F/300000F00012A0800000040", t_cvt.getURL());
		t_cvt.m_FontType = 1;
		t_cvt.m_Bold = true;
		assertEquals(1, t_cvt.convert(0xE001));
		assertEquals("1/8/000000/00/101E0012A0800000070", t_cvt.getURL());
		// A character outside private use gives 0, and getURL then returns that character itself.
		assertEquals(0, t_cvt.convert((int) 'B'));
		assertEquals("B", t_cvt.getURL());
	}
}
