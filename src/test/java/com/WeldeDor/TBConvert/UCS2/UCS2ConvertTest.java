/*
 * Tests UCS-2 conversion to each double-byte target by building the expected bytes independently
 * from JDK charsets. Both the in-memory converter and the file converter must produce exactly
 * those bytes. ROWS ties each target charset to its shift sequences, its table file and two
 * lambdas. expect builds the reference bytes through code, and sources writes the same text as
 * four UTF-16 files with and without a BOM. Further tests cover UTF-8 and UTF-16 output,
 * private-use replacement with ★, local Big5 validation, and the return code of each kind of
 * mistake.
 */
package com.WeldeDor.TBConvert.UCS2;

import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UCS2ConvertTest {
	/**
	 * Holds ASCII, Han characters, a Thai letter that Big5 lacks and the private-use U+E000. So
	 * every target meets single-byte, double-byte, missing and private-use input.
	 */
	private static final String TEXT = "Ab 中文\u0E01\uE000乂z";
	/**
	 * Two empty sequences for targets that write no shift bytes. expect indexes only groups 0 and
	 * 1 for them, because only the x-EUC-TW branch of code yields a plane above 1.
	 */
	private static final byte[][] NONE = {{}, {}};

	/**
	 * One in-memory conversion: it loads the table at the given path, converts the chars and
	 * returns the converter's result bytes.
	 */
	interface Mem {
		byte[] convert(String p_table, char[] p_src) throws Exception;
	}

	/**
	 * One file conversion with table path, source and destination files and the source byte order;
	 * it returns the converter's code.
	 */
	interface Fil {
		long convert(String p_table, String p_src, String p_dest, short p_order);
	}

	/**
	 * m_set is the JDK charset name used to compute expected bytes, and m_shift holds the bytes
	 * written on entering each group.
	 */
	private static final class Row {
		final String m_set;
		final byte[][] m_shift;
		final String m_table;
		final Mem m_mem;
		final Fil m_file;

		Row(String p_set, byte[][] p_shift, String p_table, Mem p_mem, Fil p_file) {
			m_set = p_set;
			m_shift = p_shift;
			m_table = p_table;
			m_mem = p_mem;
			m_file = p_file;
		}
	}

	/**
	 * Big5 appears three times. The first row has the default 4 before and 7 after a double-byte
	 * run, and the third passes false and expects no shift bytes. DOS has the same two cases.
	 */
	private static final List<Row> ROWS = Arrays.asList(
		new Row("x-windows-950", new byte[][] {{7}, {4}}, "TB_UCS2_BIG5.bin", (t, s) -> {
			ConvertUCS2_Big5 t_cvt = new ConvertUCS2_Big5();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_Big5(), t), s, s.length, true));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_Big5().convert(t, s, d, o, true)),
		new Row("x-windows-950", new byte[][] {{0x0F}, {0x0E}}, "TB_UCS2_BIG5.bin", (t, s) -> {
			// Custom shift bytes go in through setShiftIn_ShiftOut before converting, so 0x0E
			// opens and 0x0F closes each double-byte run.
			ConvertUCS2_Big5 t_cvt = new ConvertUCS2_Big5();
			t_cvt.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_Big5(), t), s, s.length, true));
			return t_cvt.getResult();
		}, (t, s, d, o) -> {
			FileConvertUCS2_Big5 t_cvt = new FileConvertUCS2_Big5();
			t_cvt.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
			return t_cvt.convert(t, s, d, o, true);
		}),
		new Row("x-windows-950", NONE, "TB_UCS2_BIG5.bin", (t, s) -> {
			ConvertUCS2_Big5 t_cvt = new ConvertUCS2_Big5();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_Big5(), t), s, s.length, false));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_Big5().convert(t, s, d, o, false)),
		new Row("Big5", new byte[][] {{7}, {4}}, "TB_UCS2_DOS.bin", (t, s) -> {
			ConvertUCS2_DOS t_cvt = new ConvertUCS2_DOS();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_DOS(), t), s, s.length, true));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_DOS().convert(t, s, d, o, true)),
		new Row("Big5", NONE, "TB_UCS2_DOS.bin", (t, s) -> {
			ConvertUCS2_DOS t_cvt = new ConvertUCS2_DOS();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_DOS(), t), s, s.length, false));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_DOS().convert(t, s, d, o, false)),
		new Row("x-IBM937", new byte[][] {{0x0F}, {0x0E}}, "TB_UCS2_NHC.bin", (t, s) -> {
			// NHC's reference bytes come from x-IBM937, and ASCII is mapped through the EBCDIC
			// table in code.
			ConvertUCS2_NHC t_cvt = new ConvertUCS2_NHC();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_NHC(), t), s, s.length));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_NHC().convert(t, s, d, o)),
		new Row("BUR", new byte[][] {{','}, {'+'}}, "TB_UCS2_BUR.bin", (t, s) -> {
			// BUR writes '+' before and ',' after a double-byte run, and its ASCII also goes
			// through an EBCDIC table.
			ConvertUCS2_BUR t_cvt = new ConvertUCS2_BUR();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_BUR(), t), s, s.length));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_BUR().convert(t, s, d, o)),
		new Row("x-EUC-TW", new byte[][] {{0x0F}, {0x0E}, {0x1B, 0x6E}}, "TB_UCS2_CNS.bin", (t, s) -> {
			// CNS has three groups: 0x0E enters plane 1, ESC 0x6E enters plane 2 and 0x0F returns
			// to single bytes.
			ConvertUCS2_CNS t_cvt = new ConvertUCS2_CNS();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_CNS(), t), s, s.length));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_CNS().convert(t, s, d, o)),
		new Row("GBK", NONE, "TB_UCS2_GBK.bin", (t, s) -> {
			ConvertUCS2_GBK t_cvt = new ConvertUCS2_GBK();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_GBK(), t), s, s.length));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_GBK().convert(t, s, d, o)),
		new Row("windows-31j", NONE, "TB_UCS2_SJIS.bin", (t, s) -> {
			ConvertUCS2_SJIS t_cvt = new ConvertUCS2_SJIS();
			assertEquals(0, t_cvt.convert(load(new TB_UCS2_SJIS(), t), s, s.length));
			return t_cvt.getResult();
		}, (t, s, d, o) -> new FileConvertUCS2_SJIS().convert(t, s, d, o)));

	/**
	 * Calls the table's load(String) by reflection so one helper serves every table class. The
	 * boxed result must be the Long 0L for assertEquals to pass.
	 */
	private static <T> T load(T p_table, String p_file) throws Exception {
		assertEquals(0L, p_table.getClass().getMethod("load", String.class).invoke(p_table, p_file));
		return p_table;
	}

	/** the target code of a char: below 0x100 one byte, else two; CNS adds its plane << 16 */
	private static int code(String p_set, char p_ch) {
		// ASCII passes through unchanged except in the two EBCDIC sets, which map it through their
		// tables.
		if (p_ch < 0x80) {
			return p_set.equals("x-IBM937") ? TBConvertDefine.TB_ASCII_EBCDIC_NHC[p_ch]
				: p_set.equals("BUR") ? TBConvertDefine.TB_ASCII_EBCDIC_BUR[p_ch] : p_ch;
		}
		// BUR takes its double-byte codes from x-EUC-TW.
		CharsetEncoder t_enc = Charset.forName(p_set.equals("BUR") ? "x-EUC-TW" : p_set).newEncoder();
		if (t_enc.canEncode(p_ch)) {
			byte[] t_b = String.valueOf(p_ch).getBytes(t_enc.charset());
			// x-IBM937 wraps a double-byte character in shift-out and shift-in bytes, so the code
			// sits in bytes 1 and 2.
			if (p_set.equals("x-IBM937")) {
				return ((t_b[1] & 0xff) << 8) | (t_b[2] & 0xff);
			}
			// EUC-TW gives two bytes for plane 1, or four bytes (0x8E, 0xA0 + plane, then the
			// pair) for other planes. The plane goes to bits 16 and up, and the high bit of each
			// code byte is dropped. Example: A4 A4 becomes 0x10000 | 0x24 << 8 | 0x24 = 0x12424.
			if (p_set.equals("x-EUC-TW")) {
				int t_at = t_b.length - 2;
				return ((t_at == 0) ? 0x10000 : ((t_b[1] - 0xA0) & 0xff) << 16) | ((t_b[t_at] & 0x7F) << 8) | (t_b[t_at + 1] & 0x7F);
			}
			// Elsewhere only a two-byte result counts, and anything else falls to the star below.
			if (t_b.length == 2) {
				return ((t_b[0] & 0xff) << 8) | (t_b[1] & 0xff);
			}
		}
		// A character the set cannot encode becomes ★ if it is private use and ☆ otherwise. The
		// star is encoded by recursion, which needs the set to encode both stars.
		return code(p_set, (Character.getType(p_ch) == Character.PRIVATE_USE) ? '★' : '☆');
	}

	/** the text in the set, p_shift[g] written on entering group g (0 single byte, 1 double byte, 2 CNS plane 2) */
	private static byte[] expect(String p_set, String p_text, byte[][] p_shift) {
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		// Starts in group 0 (single byte), so text that begins with ASCII writes no shift first.
		int t_group = 0;
		for (char t_ch : p_text.toCharArray()) {
			int t_code = code(p_set, t_ch);
			// The group is the CNS plane plus 1 for a plain two-byte code. Examples: 0x41 is group
			// 0, 0xA4A4 is group 1, 0x12424 is 1 + 0 = 1, and 0x22424 is group 2.
			int t_g = (t_code >> 16) + ((t_code > 0xFF && t_code <= 0xFFFF) ? 1 : 0);
			if (t_g != t_group) {
				t_out.writeBytes(p_shift[t_g]);
				t_group = t_g;
			}
			// write keeps only the low 8 bits, so the high byte goes first and a CNS code's plane
			// bits are dropped (0x12424 writes 0x24, 0x24).
			if (t_code > 0xFF) {
				t_out.write(t_code >> 8);
			}
			t_out.write(t_code);
		}
		// Text that ends inside a double-byte group is closed with group 0's shift bytes.
		if (t_group != 0) {
			t_out.writeBytes(p_shift[0]);
		}
		return t_out.toByteArray();
	}

	/** UCS-2 files of the text (BE, LE, with and without BOM), each with the byte order to pass: a BOM must win over it */
	private static List<Object[]> sources(Path p_dir, String p_text) throws Exception {
		List<Object[]> t_list = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			// i = 0 is big-endian with BOM, 1 little-endian with BOM, 2 big-endian without and 3
			// little-endian without.
			boolean t_bom = i < 2, t_be = (i % 2) == 0;
			Path t_file = p_dir.resolve("ucs2-" + i + ".txt");
			Files.write(t_file, ((t_bom ? "\uFEFF" : "") + p_text).getBytes(t_be ? UTF_16BE : UTF_16LE));
			// Files without a BOM get their real order (0 big-endian, 1 little-endian), and files
			// with one get the opposite order. So a correct result proves the BOM is read and
			// followed.
			t_list.add(new Object[] {t_file.toString(), (short) ((t_be == t_bom) ? 1 : 0)});
		}
		return t_list;
	}

	@Test
	void convertsToEachTarget(@TempDir Path p_dir) throws Exception {
		String t_dest = p_dir.resolve("dest").toString();
		for (Row t_row : ROWS) {
			String t_table = TestTables.path(t_row.m_table);
			byte[] t_expect = expect(t_row.m_set, TEXT, t_row.m_shift);
			// The in-memory result and the output from all four source files must equal the same
			// bytes. The one dest file is overwritten on each run.
			assertArrayEquals(t_expect, t_row.m_mem.convert(t_table, TEXT.toCharArray()), t_row.m_table);
			for (Object[] t_src : sources(p_dir, TEXT)) {
				assertEquals(0, t_row.m_file.convert(t_table, (String) t_src[0], t_dest, (short) t_src[1]), t_row.m_table);
				assertArrayEquals(t_expect, Files.readAllBytes(Path.of(t_dest)), t_row.m_table + " " + t_src[0]);
			}
		}
	}

	@Test
	void convertsToUnicodeForms(@TempDir Path p_dir) throws Exception {
		// The UTF-8 and UTF-16 converters need no table.
		ConvertUCS2_UTF8 t_utf8 = new ConvertUCS2_UTF8();
		assertEquals(0, t_utf8.convert(TEXT.toCharArray()));
		assertArrayEquals(TEXT.getBytes(UTF_8), t_utf8.getResult());
		ConvertUCS2_UTF16 t_utf16 = new ConvertUCS2_UTF16();
		assertEquals(0, t_utf16.convert(TEXT.toCharArray(), (short) 1));
		assertEquals(TEXT, new String(t_utf16.getResult()));

		String t_dest = p_dir.resolve("dest").toString();
		for (Object[] t_src : sources(p_dir, TEXT)) {
			for (int i = 0; i < 2; i++) {
				// The boolean asks for a UTF-8 BOM, and the output must start with EF BB BF only
				// then.
				assertEquals(0, new FileConvertUCS2_UTF8().convert((String) t_src[0], t_dest, (short) t_src[1], i == 1));
				assertArrayEquals(((i == 1) ? "\uFEFF" + TEXT : TEXT).getBytes(UTF_8), Files.readAllBytes(Path.of(t_dest)), (String) t_src[0]);
			}
			for (int i = 0; i < 4; i++) {
				// i % 2 picks the output order (0 big-endian) and i >= 2 asks for a BOM, covering
				// all four combinations.
				assertEquals(0, new FileConvertUCS2_UTF16().convert((String) t_src[0], (short) t_src[1], t_dest, (short) (i % 2), i >= 2));
				assertArrayEquals(((i >= 2) ? "\uFEFF" + TEXT : TEXT).getBytes((i % 2 == 0) ? UTF_16BE : UTF_16LE),
					Files.readAllBytes(Path.of(t_dest)), t_src[0] + " " + i);
			}
		}
	}

	@Test
	void privateUseCharactersBecomeBlackStars() throws Exception {
		// Each converter here must turn only U+E000 into ★, leaving the Thai letter and everything
		// else as it was.
		String t_expect = TEXT.replace('\uE000', '★');
		char[] t_text = TEXT.toCharArray();
		assertEquals(0, new ConvertUCS2_EUDC().convert(load(new TB_UCS2_EUDC(), TestTables.path("TB_UCS2_EUDC.bin")), t_text));
		assertEquals(t_expect, new String(t_text));
		// ConvertUCS2_EUDC, ConvertUCS2_SYS and TBValidateUCS2 rewrite the array in place, so each
		// starts from a fresh copy.
		t_text = TEXT.toCharArray();
		assertEquals(0, new ConvertUCS2_SYS().convert(load(new TB_UCS2_SYS(), TestTables.path("TB_UCS2_SYS.bin")), t_text));
		assertEquals(t_expect, new String(t_text));
		ConvertUCS2Map t_map = new ConvertUCS2Map();
		assertEquals(0, t_map.convert(load(new TB_UCS2Map(), TestTables.path("TB_MAP_UCS2.bin")), TEXT.toCharArray(), TEXT.length()));
		assertEquals(t_expect, new String(t_map.getResult()));
		t_text = TEXT.toCharArray();
		assertEquals(0, TBValidateUCS2.validate(t_text));
		assertEquals(t_expect, new String(t_text));
	}

	@Test
	void localValidationMarksWhatBig5Lacks() throws Exception {
		TB_UCS2_Big5 t_table = load(new TB_UCS2_Big5(), TestTables.path("TB_UCS2_BIG5.bin"));
		TBValidateLocalUCS2 t_val = new TBValidateLocalUCS2();
		assertEquals(0, t_val.validate(t_table, "Ab 中文".toCharArray(), 5));
		assertEquals("Ab 中文", new String(t_val.getResult()));
		// Returns 17 when Big5 lacks a character and puts ☆ in its place in the result, while 0
		// means everything was found.
		assertEquals(17, t_val.validate(t_table, "中\u0E01z".toCharArray(), 3));
		assertEquals("中☆z", new String(t_val.getResult()));
	}

	@Test
	void questionMarkIsNotACharacterBig5Lacks() throws Exception {
		TBValidateLocalUCS2 t_val = new TBValidateLocalUCS2();
		// A '?' in the text must count as present, so the return stays 0 and the text is kept.
		assertEquals(0, t_val.validate(load(new TB_UCS2_Big5(), TestTables.path("TB_UCS2_BIG5.bin")), "Why?".toCharArray(), 4));
		assertEquals("Why?", new String(t_val.getResult()));
	}

	@Test
	void mistakesGiveTheirCodes(@TempDir Path p_dir) throws Exception {
		// Each call breaks one argument and must return that class's code. The same fault does not
		// give one code across classes: null text gives 5 to NHC and SYS but 8 to UTF8 and
		// TBValidateUCS2, and a zero count gives 8.
		char[] t_text = TEXT.toCharArray();
		String t_missing = p_dir.resolve("missing.txt").toString(), t_dest = p_dir.resolve("dest").toString();
		assertEquals(5, new ConvertUCS2_Big5().convert(null, t_text, t_text.length, true));
		assertEquals(8, new ConvertUCS2_DOS().convert(new TB_UCS2_DOS(), t_text, 0, true));
		assertEquals(5, new ConvertUCS2_NHC().convert(new TB_UCS2_NHC(), null, 1));
		assertEquals(8, new ConvertUCS2_BUR().convert(new TB_UCS2_BUR(), t_text, 0));
		// With an unloaded table and a missing source, the CNS file converter reports the file
		// (13) while the SJIS one reports the table (3). A table that was never loaded gives 3 to
		// the in-memory converters too.
		assertEquals(13, new FileConvertUCS2_CNS().convert(new TB_UCS2_CNS(), t_missing, t_dest, (short) 0));
		assertEquals(3, new ConvertUCS2_GBK().convert(new TB_UCS2_GBK(), t_text, t_text.length));
		assertEquals(3, new FileConvertUCS2_SJIS().convert(new TB_UCS2_SJIS(), t_missing, t_dest, (short) 0));
		assertEquals(8, new ConvertUCS2_UTF8().convert(null));
		assertEquals(13, new FileConvertUCS2_UTF16().convert(t_missing, (short) 0, t_dest, (short) 0, false));
		assertEquals(5, new ConvertUCS2_EUDC().convert(null, t_text));
		assertEquals(5, new ConvertUCS2_SYS().convert(new TB_UCS2_SYS(), null));
		assertEquals(3, new ConvertUCS2Map().convert(new TB_UCS2Map(), t_text, t_text.length));
		assertEquals(8, TBValidateUCS2.validate(null));
		Path t_odd = p_dir.resolve("odd.txt");
		// Three bytes cannot be whole UCS-2 units, so both file converters return 9.
		Files.write(t_odd, new byte[] {0x4E, 0x2D, 0x00});
		assertEquals(9, new FileConvertUCS2_NHC().convert(TestTables.path("TB_UCS2_NHC.bin"), t_odd.toString(), t_dest, (short) 0));
		assertEquals(9, new FileConvertUCS2_Big5().convert(TestTables.path("TB_UCS2_BIG5.bin"), t_odd.toString(), t_dest, (short) 0, true));
		// A zero count with an unloaded table gives 5.
		assertEquals(5, new TBValidateLocalUCS2().validate(new TB_UCS2_Big5(), t_text, 0));
	}
}
