/*
 * Checks that BUR input, which is EBCDIC single bytes with double-byte runs between 0x2B and 0x2C,
 * converts to each of nine targets both in memory and through files. It also checks that the BUR
 * map converter returns its input unchanged. Each Target pairs a table file with a memory lambda
 * and a file lambda. The memory lambda returns either the nonzero return code or the output bytes,
 * so one call serves both the success and the error assertions. Expected output is built from
 * SHOWN, because the private-use character is expected to come out as ☆ in every target.
 */
package com.WeldeDor.TBConvert.BUR;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.WeldeDor.TBConvert.UTF8.CodeSets.charsetCode;
import static com.WeldeDor.TBConvert.UTF8.CodeSets.shifted;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BURConvertTest {
	/**
	 * TEXT mixes single-byte characters, CJK characters and one private-use character, U+E000, so
	 * each conversion has to switch between single-byte and double-byte runs.
	 */
	private static final String TEXT = "Ab 1中文台\uE000z";
	private static final String SHOWN = TEXT.replace('\uE000', '\u2606');
	private static final byte[] SRC = bur(TEXT);

	/**
	 * Returns the converter's nonzero code as a Long, or the converted bytes when the code is 0.
	 * The callers cast or compare the result according to which case they expect.
	 */
	interface Mem {
		Object run(String p_table, byte[] p_src, int p_len) throws Exception;
	}

	/**
	 * p_order and p_bom reach only the Unicode file converters. The UTF-8 lambda passes only
	 * p_bom, and the legacy lambdas ignore both or pass true of their own.
	 */
	interface Fil {
		long run(String p_table, String p_src, String p_dest, short p_order, boolean p_bom) throws Exception;
	}

	static final class Target {
		final String table;
		final String unicode;
		final byte[] expected;
		final Mem mem;
		final Fil file;

		Target(String p_table, String p_unicode, byte[] p_expected, Mem p_mem, Fil p_file) {
			table = p_table;
			unicode = p_unicode;
			// For Unicode targets the expected bytes come from encoding SHOWN in that charset, and
			// p_expected is ignored. For legacy targets p_expected, built by target(), is used as
			// given.
			expected = (p_unicode == null) ? p_expected : SHOWN.getBytes(Charset.forName(p_unicode));
			mem = p_mem;
			file = p_file;
		}
	}

	private static final List<Target> TARGETS = List.of(
		new Target("TB_BUR_UCS2.bin", "UTF-16BE", null, (t, s, n) -> {
			TB_BUR_UCS2 tb = new TB_BUR_UCS2();
			tb.load(t);
			ConvertBUR_UCS2 c = new ConvertBUR_UCS2();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : new String(c.getResult()).getBytes(StandardCharsets.UTF_16BE);
		}, (t, s, d, o, b) -> new FileConvertBUR_UCS2().convert(t, s, d, o, b)),
		new Target("TB_BUR_UCS2.bin", "UTF-8", null, (t, s, n) -> {
			TB_BUR_UCS2 tb = new TB_BUR_UCS2();
			tb.load(t);
			ConvertBUR_UTF8 c = new ConvertBUR_UTF8();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b) -> new FileConvertBUR_UTF8().convert(t, s, d, b)),
		new Target("TB_BUR_UCS4.bin", "UTF-16BE", null, (t, s, n) -> {
			TB_BUR_UTF16 tb = new TB_BUR_UTF16();
			tb.load(t);
			ConvertBUR_UTF16 c = new ConvertBUR_UTF16();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : new String(c.getResult()).getBytes(StandardCharsets.UTF_16BE);
		}, (t, s, d, o, b) -> new FileConvertBUR_UTF16().convert(t, s, d, o, b)),
		new Target("TB_BUR_BIG5.bin", null, target("x-windows-950", 0x04, 0x07, 0xFF), (t, s, n) -> {
			TB_BUR_Big5 tb = new TB_BUR_Big5();
			tb.load(t);
			ConvertBUR_Big5 c = new ConvertBUR_Big5();
			long r = c.convert(tb, s, n, true);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b) -> new FileConvertBUR_Big5().convert(t, s, d, true)),
		new Target("TB_BUR_DOS.bin", null, target("Big5", 0x04, 0x07, 0xFF), (t, s, n) -> {
			TB_BUR_DOS tb = new TB_BUR_DOS();
			tb.load(t);
			ConvertBUR_DOS c = new ConvertBUR_DOS();
			long r = c.convert(tb, s, n, true);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b) -> new FileConvertBUR_DOS().convert(t, s, d, true)),
		new Target("TB_BUR_NHC.bin", null, target("x-IBM937", 0x0E, 0x0F, 0xFF), (t, s, n) -> {
			TB_BUR_NHC tb = new TB_BUR_NHC();
			tb.load(t);
			ConvertBUR_NHC c = new ConvertBUR_NHC();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b) -> new FileConvertBUR_NHC().convert(t, s, d)),
		new Target("TB_BUR_CNS.bin", null, target("x-EUC-TW", 0x0E, 0x0F, 0x7F), (t, s, n) -> {
			TB_BUR_CNS tb = new TB_BUR_CNS();
			tb.load(t);
			ConvertBUR_CNS c = new ConvertBUR_CNS();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b) -> new FileConvertBUR_CNS().convert(t, s, d)),
		new Target("TB_BUR_GBK.bin", null, target("GBK", -1, -1, 0xFF), (t, s, n) -> {
			TB_BUR_GBK tb = new TB_BUR_GBK();
			tb.load(t);
			ConvertBUR_GBK c = new ConvertBUR_GBK();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b) -> new FileConvertBUR_GBK().convert(t, s, d)),
		new Target("TB_BUR_SJIS.bin", null, target("windows-31j", -1, -1, 0xFF), (t, s, n) -> {
			TB_BUR_SJIS tb = new TB_BUR_SJIS();
			tb.load(t);
			ConvertBUR_SJIS c = new ConvertBUR_SJIS();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b) -> new FileConvertBUR_SJIS().convert(t, s, d)));

	/** BUR bytes: EBCDIC single bytes, x-EUC-TW plane 1 between 2B and 2C, FE FE (unassigned) for any other character */
	static byte[] bur(String p_text) {
		// A char below 0x80 indexes TB_ASCII_EBCDIC_BUR directly; for example, 'A' (0x41) takes
		// entry 0x41.
		return shifted(p_text, c -> (c < 0x80) ? new byte[] {(byte) TBConvertDefine.TB_ASCII_EBCDIC_BUR[c]}
			: charsetCode(c, "x-EUC-TW", 0xFF, new byte[] {(byte) 0xFE, (byte) 0xFE}), 0x2B, 0x2C);
	}

	/**
	 * Builds the expected legacy output. Each character of SHOWN gets its p_set code with p_mask
	 * applied, and p_in and p_out are handed to shifted() as the bytes that open and close a run.
	 */
	static byte[] target(String p_set, int p_in, int p_out, int p_mask) {
		return shifted(SHOWN, c -> charsetCode(c, p_set, p_mask, null), p_in, p_out);
	}

	@Test
	void convertsMixedTextToEveryTarget() throws Exception {
		for (Target t_target : TARGETS) {
			String t_table = TestTables.path(t_target.table);
			// The count argument, not the array length, decides how much of SRC is read.
			assertArrayEquals(t_target.expected, (byte[]) t_target.mem.run(t_table, SRC, SRC.length), t_target.table + " " + t_target.unicode);
			// A zero count with a non-empty array must return 8 for every target.
			assertEquals(8L, t_target.mem.run(t_table, SRC, 0), t_target.table);
		}
	}

	@Test
	void convertsMixedFilesToEveryTarget(@TempDir Path p_dir) throws Exception {
		Path t_src = Files.write(p_dir.resolve("src.bur"), SRC);
		Path t_dest = p_dir.resolve("dest");
		for (Target t_target : TARGETS) {
			// Unicode targets run twice: order 0 with a BOM, then order 1 without one. Legacy
			// targets run once, and their lambdas ignore both values.
			for (short t_order = 0; t_order < ((t_target.unicode == null) ? 1 : 2); t_order++) {
				boolean t_bom = (t_order == 0);
				assertEquals(0L, t_target.file.run(TestTables.path(t_target.table), t_src.toString(), t_dest.toString(), t_order, t_bom), t_target.table);
				byte[] t_expected = (t_target.unicode == null) ? t_target.expected
					: ((t_bom ? "\uFEFF" : "") + SHOWN).getBytes(Charset.forName((t_order == 0) ? t_target.unicode : t_target.unicode.replace("BE", "LE")));
				assertArrayEquals(t_expected, Files.readAllBytes(t_dest), t_target.table + " " + t_target.unicode + " " + t_order);
			}
		}
	}

	@Test
	void mapKeepsMixedText() throws Exception {
		TB_BURMap t_table = new TB_BURMap();
		t_table.load(TestTables.path("TB_MAP_BUR.bin"));
		ConvertBURMap t_cvt = new ConvertBURMap();
		assertEquals(0L, t_cvt.convert(t_table, SRC, SRC.length));
		assertArrayEquals(SRC, t_cvt.getResult());
		// 0xC1 0x2B 0xC4 opens a double-byte run that has only one byte after the opener, so 9 is
		// expected.
		assertEquals(9L, t_cvt.convert(t_table, new byte[] {(byte) 0xC1, 0x2B, (byte) 0xC4}, 3));
	}

	@Test
	void mapKeepsTextEndingInDoubleByte() throws Exception {
		TB_BURMap t_table = new TB_BURMap();
		t_table.load(TestTables.path("TB_MAP_BUR.bin"));
		ConvertBURMap t_cvt = new ConvertBURMap();
		// A run that closes right after its only pair must come back byte for byte, so the last
		// pair before 0x2C is not lost.
		byte[] t_src = {0x2B, (byte) 0xA1, (byte) 0xF7, 0x2C};
		assertEquals(0L, t_cvt.convert(t_table, t_src, t_src.length));
		assertArrayEquals(t_src, t_cvt.getResult());
	}

	@Test
	void nhcClosesRunLeftOpen() throws Exception {
		TB_BUR_NHC t_table = new TB_BUR_NHC();
		t_table.load(TestTables.path("TB_BUR_NHC.bin"));
		ConvertBUR_NHC t_cvt = new ConvertBUR_NHC();
		// The source ends inside a run that was never closed by 0x2C. The NHC converter is still
		// expected to produce exactly the x-IBM937 encoding of ☆.
		assertEquals(0L, t_cvt.convert(t_table, new byte[] {0x2B, (byte) 0xA1, (byte) 0xF7}, 3));
		assertArrayEquals("\u2606".getBytes(Charset.forName("x-IBM937")), t_cvt.getResult());
	}

	@Test
	void pairCutByTheCountIsASourceEnd() throws Exception {
		TB_BUR_Big5 t_table = new TB_BUR_Big5();
		t_table.load(TestTables.path("TB_BUR_BIG5.bin"));
		// The array holds a full pair, but a count of 2 stops after its lead byte, so the
		// converter must report 9 as for a cut source.
		assertEquals(9L, new ConvertBUR_Big5().convert(t_table, new byte[] {0x2B, (byte) 0xA4, (byte) 0xA4}, 2, true));
	}

	@Test
	void filesEndingOnALeadByteAreASourceEnd(@TempDir Path p_dir) throws Exception {
		// After 0x2B come one complete pair and a lone lead byte at end of file. Both the Big5 and
		// the DOS file converters must return 9, writing to the same destination path.
		String t_src = Files.write(p_dir.resolve("src.bur"), new byte[] {0x2B, (byte) 0xA4, (byte) 0xA4, (byte) 0xA4}).toString();
		String t_dest = p_dir.resolve("dest").toString();
		assertEquals(9L, new FileConvertBUR_Big5().convert(TestTables.path("TB_BUR_BIG5.bin"), t_src, t_dest, true));
		assertEquals(9L, new FileConvertBUR_DOS().convert(TestTables.path("TB_BUR_DOS.bin"), t_src, t_dest, true));
	}
}
