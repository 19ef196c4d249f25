/*
 * Tests the EDI converters, which exchange Big5 or UCS-2 text with BUR bytes mapped through
 * TB_EBCDIC_BUR_ASCII. Each test converts into EDI form and compares with EDI, then converts EDI
 * back and compares with SHOWN, both in memory and through files. EDI is built from SHOWN, so the
 * forward converters are expected to write ☆'s code where TEXT has 乂.
 */
package com.WeldeDor.TBConvert.BUR;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.Big5.TB_Big5_BUR;
import com.WeldeDor.TBConvert.EDI.ConvertBURBig5_EDI;
import com.WeldeDor.TBConvert.EDI.ConvertBURUCS2_EDI;
import com.WeldeDor.TBConvert.EDI.ConvertBig5BUR_EDI;
import com.WeldeDor.TBConvert.EDI.ConvertUCS2BUR_EDI;
import com.WeldeDor.TBConvert.EDI.FileConvertBURBig5_EDI;
import com.WeldeDor.TBConvert.EDI.FileConvertBURUCS2_EDI;
import com.WeldeDor.TBConvert.EDI.FileConvertBig5BUR_EDI;
import com.WeldeDor.TBConvert.EDI.FileConvertUCS2BUR_EDI;
import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_BUR;
import com.WeldeDor.TBConvert.UTF8.CodeSets;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDIConvertTest {
	private static final Charset BIG5 = Charset.forName("x-windows-950");
	private static final String TEXT = "Ab 1中文乂z";
	private static final String SHOWN = TEXT.replace('乂', '\u2606');
	/**
	 * One EDI byte per BUR byte, so EDI has the same length as the BUR encoding of SHOWN.
	 */
	private static final byte[] EDI = edi(BURConvertTest.bur(SHOWN));
	/**
	 * This is the form ConvertBURBig5_EDI should give when passed true with 0x04 and 0x07: SHOWN
	 * in x-windows-950 with those bytes around each double-byte run.
	 */
	private static final byte[] BIG5_SHIFTED = CodeSets.shifted(SHOWN, c -> CodeSets.charsetCode(c, "x-windows-950", 0xFF, null), 0x04, 0x07);

	private static byte[] edi(byte[] p_bur) {
		byte[] t_edi = new byte[p_bur.length];
		for (int i = 0; i < p_bur.length; i++) {
			// The & 0xFF turns a negative byte into an index from 0 to 255; bytes 0x80 and above
			// would otherwise index below zero.
			t_edi[i] = (byte) TBConvertDefine.TB_EBCDIC_BUR_ASCII[p_bur[i] & 0xFF];
		}
		return t_edi;
	}

	@Test
	void big5GoesToEdiAndBackWithAsciiSingleBytes() throws Exception {
		TB_Big5_BUR t_out = new TB_Big5_BUR();
		t_out.load(TestTables.path("TB_BIG5_BUR.bin"));
		ConvertBig5BUR_EDI t_to = new ConvertBig5BUR_EDI();
		byte[] t_big5 = TEXT.getBytes(BIG5);
		assertEquals(0L, t_to.convert(t_out, t_big5, t_big5.length));
		assertArrayEquals(EDI, t_to.getResult());
		// 0xA4 is a Big5 lead byte with no trail byte after it, so 9 is expected.
		assertEquals(9L, t_to.convert(t_out, new byte[] {0x41, (byte) 0xA4}, 2));

		TB_BUR_Big5 t_in = new TB_BUR_Big5();
		t_in.load(TestTables.path("TB_BUR_BIG5.bin"));
		ConvertBURBig5_EDI t_from = new ConvertBURBig5_EDI();
		assertEquals(0L, t_from.convert(t_in, EDI, EDI.length, true, (byte) 0x04, (byte) 0x07));
		assertArrayEquals(BIG5_SHIFTED, t_from.getResult());
		// A TB_BUR_Big5 that was never loaded gives 3.
		assertEquals(3L, t_from.convert(new TB_BUR_Big5(), EDI, EDI.length, true, (byte) 0x04, (byte) 0x07));
	}

	@Test
	void big5FileGoesToEdiFileAndBack(@TempDir Path p_dir) throws Exception {
		Path t_big5 = Files.write(p_dir.resolve("in.b5"), TEXT.getBytes(BIG5));
		Path t_edi = p_dir.resolve("edi");
		Path t_back = p_dir.resolve("back.b5");
		assertEquals(0L, new FileConvertBig5BUR_EDI().convert(TestTables.path("TB_BIG5_BUR.bin"), t_big5.toString(), t_edi.toString()));
		assertArrayEquals(EDI, Files.readAllBytes(t_edi));
		// With false and zero shift bytes, the output is expected to be plain Big5 with no run
		// markers, equal to SHOWN encoded directly.
		assertEquals(0L, new FileConvertBURBig5_EDI().convert(TestTables.path("TB_BUR_BIG5.bin"), t_edi.toString(), t_back.toString(), false, (byte) 0, (byte) 0));
		assertArrayEquals(SHOWN.getBytes(BIG5), Files.readAllBytes(t_back));
	}

	@Test
	void ucs2GoesToEdiAndBack() throws Exception {
		TB_UCS2_BUR t_out = new TB_UCS2_BUR();
		t_out.load(TestTables.path("TB_UCS2_BUR.bin"));
		ConvertUCS2BUR_EDI t_to = new ConvertUCS2BUR_EDI();
		assertEquals(0L, t_to.convert(t_out, TEXT.toCharArray(), TEXT.length()));
		assertArrayEquals(EDI, t_to.getResult());
		// A null source with count 1 returns 5, and a zero count on real data later returns 8.
		assertEquals(5L, t_to.convert(t_out, null, 1));

		TB_BUR_UCS2 t_in = new TB_BUR_UCS2();
		t_in.load(TestTables.path("TB_BUR_UCS2.bin"));
		ConvertBURUCS2_EDI t_from = new ConvertBURUCS2_EDI();
		assertEquals(0L, t_from.convert(t_in, EDI, EDI.length));
		assertEquals(SHOWN, new String(t_from.getResult()));
		assertEquals(8L, t_from.convert(t_in, EDI, 0));
	}

	@Test
	void ucs2FilesInEitherOrderGoToEdiFileAndBack(@TempDir Path p_dir) throws Exception {
		String t_table = TestTables.path("TB_UCS2_BUR.bin");
		Path t_edi = p_dir.resolve("edi");
		// Each row holds a charset, a leading text and an order. A little-endian file with FF FE
		// read under order 0 must give the same EDI as the other two rows. A leading BOM is
		// therefore expected to select the byte order even when order 0 is passed.
		Object[][] t_inputs = {{"UTF-16LE", "\uFEFF", (short) 0}, {"UTF-16BE", "", (short) 0}, {"UTF-16LE", "", (short) 1}};
		for (Object[] t_in : t_inputs) {
			Path t_src = Files.write(p_dir.resolve("in.u2"), (t_in[1] + TEXT).getBytes(Charset.forName((String) t_in[0])));
			assertEquals(0L, new FileConvertUCS2BUR_EDI().convert(t_table, t_src.toString(), t_edi.toString(), (Short) t_in[2]), t_in[0] + " " + t_in[2]);
			assertArrayEquals(EDI, Files.readAllBytes(t_edi), t_in[0] + " " + t_in[2]);
		}
		Path t_back = p_dir.resolve("back.u2");
		FileConvertBURUCS2_EDI t_from = new FileConvertBURUCS2_EDI();
		// Order 0 with true writes big-endian with a leading FE FF. Order 1 with false writes
		// little-endian with no BOM.
		assertEquals(0L, t_from.convert(TestTables.path("TB_BUR_UCS2.bin"), t_edi.toString(), t_back.toString(), (short) 0, true));
		assertArrayEquals(("\uFEFF" + SHOWN).getBytes(StandardCharsets.UTF_16BE), Files.readAllBytes(t_back));
		assertEquals(0L, t_from.convert(TestTables.path("TB_BUR_UCS2.bin"), t_edi.toString(), t_back.toString(), (short) 1, false));
		assertArrayEquals(SHOWN.getBytes(StandardCharsets.UTF_16LE), Files.readAllBytes(t_back));
	}
}
