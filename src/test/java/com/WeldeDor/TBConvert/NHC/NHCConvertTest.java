/*
 * Tests conversion from NHC, where single bytes come from TB_ASCII_EBCDIC_NHC and double-byte runs
 * sit between 0x0E and 0x0F, to nine targets. Each Target pairs a table file with three things: an
 * in-memory run that returns the result or its nonzero code, a file run, and encode(), which
 * builds the expected bytes with a Unicode charset or with shifted() and a per-character code. SRC
 * is TEXT encoded by nhc(). Further tests cover the ErrHandle converters on broken runs,
 * convert_autofix, the map converter, validation, runs the source leaves open, and a pair below
 * 0x80.
 */
package com.WeldeDor.TBConvert.NHC;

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
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NHCConvertTest {
	/** the ☆ of TEXT is written as FE FE, a code NHC lacks, so every target gives its ☆ */
	private static final String TEXT = "Ab 1中文台\u2606z";
	private static final byte[] SRC = nhc(TEXT);
	/**
	 * The bytes are C1 0E 4C 84 4C 0F C2: A, then a run holding the 中 pair 4C 84 and a lone 4C
	 * before 0x0F, then B. The ErrHandle variants give "A中" followed by " B", so the lone byte
	 * comes out as a space.
	 */
	private static final byte[] BROKEN = {(byte) 0xC1, 0x0E, 0x4C, (byte) 0x84, 0x4C, 0x0F, (byte) 0xC2};

	interface Mem {
		/**
		 * Returns the result bytes, or the nonzero code boxed as a Long, so callers compare arrays
		 * on success and numbers on failure.
		 */
		Object run(String p_table, byte[] p_src, int p_len, boolean p_shift) throws Exception;
	}

	interface Fil {
		/**
		 * p_order and p_bom matter only to the Unicode targets, and p_shift only to BIG5 and DOS.
		 * Each lambda ignores the arguments it does not use.
		 */
		long run(String p_table, String p_src, String p_dest, short p_order, boolean p_bom, boolean p_shift) throws Exception;
	}

	static final class Target {
		final String table;
		final Charset unicode;
		final Function<Character, byte[]> code;
		final int in;
		final int out;
		/**
		 * True where the converter takes a shift flag, so convertsMixedTextToEveryTarget runs it
		 * with both values.
		 */
		final boolean shiftArg;
		final Mem mem;
		final Fil file;

		Target(String p_table, Charset p_unicode, Function<Character, byte[]> p_code, int p_in, int p_out, boolean p_shiftArg, Mem p_mem, Fil p_file) {
			table = p_table;
			unicode = p_unicode;
			code = p_code;
			in = p_in;
			out = p_out;
			shiftArg = p_shiftArg;
			mem = p_mem;
			file = p_file;
		}

		byte[] encode(String p_text, boolean p_shift) {
			// Unicode targets encode the whole string. Other targets go through shifted() with
			// their markers, and -1 is passed for the opening marker when p_shift is false.
			return (unicode != null) ? p_text.getBytes(unicode) : shifted(p_text, code, p_shift ? in : -1, out);
		}
	}

	/**
	 * The UCS2 char[] result is turned into UTF-16BE bytes to match encode().
	 */
	private static final Target UCS2 = new Target("TB_NHC_UCS2.bin", StandardCharsets.UTF_16BE, null, 0, 0, false, (t, s, n, w) -> {
		TB_NHC_UCS2 tb = new TB_NHC_UCS2();
		tb.load(t);
		ConvertNHC_UCS2 c = new ConvertNHC_UCS2();
		long r = c.convert(tb, s, n);
		return r != 0 ? r : new String(c.getResult()).getBytes(StandardCharsets.UTF_16BE);
	}, (t, s, d, o, b, w) -> new FileConvertNHC_UCS2().convert(t, s, d, o, b));
	private static final Target UTF8 = new Target("TB_NHC_UCS2.bin", StandardCharsets.UTF_8, null, 0, 0, false, (t, s, n, w) -> {
		TB_NHC_UCS2 tb = new TB_NHC_UCS2();
		tb.load(t);
		ConvertNHC_UTF8 c = new ConvertNHC_UTF8();
		long r = c.convert(tb, s, n);
		return r != 0 ? r : c.getResult();
	}, (t, s, d, o, b, w) -> new FileConvertNHC_UTF8().convert(t, s, d, b));
	/**
	 * BIG5 and DOS take the shift flag and expect runs between 0x04 and 0x07. BUR maps ASCII
	 * through TB_ASCII_EBCDIC_BUR and uses 0x2B/0x2C, and CNS uses 0x0E/0x0F.
	 */
	private static final Target BIG5 = new Target("TB_NHC_BIG5.bin", null, c -> charsetCode(c, "x-windows-950", 0xFF, null), 0x04, 0x07, true, (t, s, n, w) -> {
		TB_NHC_Big5 tb = new TB_NHC_Big5();
		tb.load(t);
		ConvertNHC_Big5 c = new ConvertNHC_Big5();
		long r = c.convert(tb, s, n, w);
		return r != 0 ? r : c.getResult();
	}, (t, s, d, o, b, w) -> new FileConvertNHC_Big5().convert(t, s, d, w));
	private static final Target BUR = new Target("TB_NHC_BUR.bin", null,
		c -> (c < 0x80) ? new byte[] {(byte) TBConvertDefine.TB_ASCII_EBCDIC_BUR[c]} : charsetCode(c, "x-EUC-TW", 0xFF, null), 0x2B, 0x2C, false, (t, s, n, w) -> {
			TB_NHC_BUR tb = new TB_NHC_BUR();
			tb.load(t);
			ConvertNHC_BUR c = new ConvertNHC_BUR();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b, w) -> new FileConvertNHC_BUR().convert(t, s, d));
	private static final Target CNS = new Target("TB_NHC_CNS.bin", null, c -> charsetCode(c, "x-EUC-TW", 0x7F, null), 0x0E, 0x0F, false, (t, s, n, w) -> {
		TB_NHC_CNS tb = new TB_NHC_CNS();
		tb.load(t);
		ConvertNHC_CNS c = new ConvertNHC_CNS();
		long r = c.convert(tb, s, n);
		return r != 0 ? r : c.getResult();
	}, (t, s, d, o, b, w) -> new FileConvertNHC_CNS().convert(t, s, d));

	private static final List<Target> TARGETS = List.of(UCS2, UTF8,
		new Target("TB_NHC_UCS4.bin", StandardCharsets.UTF_16BE, null, 0, 0, false, (t, s, n, w) -> {
			TB_NHC_UTF16 tb = new TB_NHC_UTF16();
			tb.load(t);
			ConvertNHC_UTF16 c = new ConvertNHC_UTF16();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : new String(c.getResult()).getBytes(StandardCharsets.UTF_16BE);
		}, (t, s, d, o, b, w) -> new FileConvertNHC_UTF16().convert(t, s, d, o, b)),
		BIG5,
		new Target("TB_NHC_DOS.bin", null, c -> charsetCode(c, "Big5", 0xFF, null), 0x04, 0x07, true, (t, s, n, w) -> {
			TB_NHC_DOS tb = new TB_NHC_DOS();
			tb.load(t);
			ConvertNHC_DOS c = new ConvertNHC_DOS();
			long r = c.convert(tb, s, n, w);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b, w) -> new FileConvertNHC_DOS().convert(t, s, d, w)),
		BUR, CNS,
		new Target("TB_NHC_GBK.bin", null, c -> charsetCode(c, "GBK", 0xFF, null), -1, -1, false, (t, s, n, w) -> {
			TB_NHC_GBK tb = new TB_NHC_GBK();
			tb.load(t);
			ConvertNHC_GBK c = new ConvertNHC_GBK();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b, w) -> new FileConvertNHC_GBK().convert(t, s, d)),
		new Target("TB_NHC_SJIS.bin", null, c -> charsetCode(c, "windows-31j", 0xFF, null), -1, -1, false, (t, s, n, w) -> {
			TB_NHC_SJIS tb = new TB_NHC_SJIS();
			tb.load(t);
			ConvertNHC_SJIS c = new ConvertNHC_SJIS();
			long r = c.convert(tb, s, n);
			return r != 0 ? r : c.getResult();
		}, (t, s, d, o, b, w) -> new FileConvertNHC_SJIS().convert(t, s, d)));

	/**
	 * Builds NHC bytes: ASCII through TB_ASCII_EBCDIC_NHC, ☆ forced to FE FE, and every other
	 * character from x-IBM937, with runs between 0x0E and 0x0F.
	 */
	static byte[] nhc(String p_text) {
		return shifted(p_text, c -> (c < 0x80) ? new byte[] {(byte) TBConvertDefine.TB_ASCII_EBCDIC_NHC[c]}
			: (c == '\u2606') ? new byte[] {(byte) 0xFE, (byte) 0xFE} : charsetCode(c, "x-IBM937", 0xFF, null), 0x0E, 0x0F);
	}

	static byte[] concat(byte[] p_a, byte[] p_b) {
		byte[] t_r = Arrays.copyOf(p_a, p_a.length + p_b.length);
		System.arraycopy(p_b, 0, t_r, p_a.length, p_b.length);
		return t_r;
	}

	/**
	 * Every target must reproduce TEXT from SRC. Length 0 gives 8. The bytes 0E 4C 84 cut to 2 end
	 * on the lead byte 4C and give 9.
	 */
	@Test
	void convertsMixedTextToEveryTarget() throws Exception {
		for (Target t_target : TARGETS) {
			String t_table = TestTables.path(t_target.table);
			for (boolean t_shift : t_target.shiftArg ? new boolean[] {true, false} : new boolean[] {true}) {
				assertArrayEquals(t_target.encode(TEXT, t_shift), (byte[]) t_target.mem.run(t_table, SRC, SRC.length, t_shift), t_target.table + " " + t_target.unicode + " " + t_shift);
			}
			assertEquals(8L, t_target.mem.run(t_table, SRC, 0, true), t_target.table);
			assertEquals(9L, t_target.mem.run(t_table, new byte[] {0x0E, 0x4C, (byte) 0x84}, 2, true), t_target.table);
		}
	}

	@Test
	void convertsMixedFilesToEveryTarget(@TempDir Path p_dir) throws Exception {
		Path t_src = Files.write(p_dir.resolve("src.nhc"), SRC);
		String t_dest = p_dir.resolve("dest").toString();
		for (Target t_target : TARGETS) {
			String t_table = TestTables.path(t_target.table);
			// Unicode and shift targets get two passes: order 0 with BOM and shift on, then order
			// 1 with both off. All other targets run once.
			for (short t_order = 0; t_order < ((t_target.unicode != null || t_target.shiftArg) ? 2 : 1); t_order++) {
				boolean t_flag = (t_order == 0);
				assertEquals(0L, t_target.file.run(t_table, t_src.toString(), t_dest, t_order, t_flag, t_flag), t_target.table);
				byte[] t_expected = t_target.encode(TEXT, t_flag);
				if (t_target.unicode != null) {
					t_expected = ((t_flag ? "\uFEFF" : "") + TEXT).getBytes((t_order == 1 && t_target.unicode != StandardCharsets.UTF_8) ? StandardCharsets.UTF_16LE : t_target.unicode);
				}
				assertArrayEquals(t_expected, Files.readAllBytes(Path.of(t_dest)), t_target.table + " " + t_target.unicode + " " + t_order);
			}
			// A source file that does not exist gives code 13.
			assertEquals(13L, t_target.file.run(t_table, p_dir.resolve("none").toString(), t_dest, (short) 0, true, true), t_target.table);
		}
	}

	/**
	 * Matched by index with ERR_HANDLES, this gives the table and the plain expected bytes for
	 * each ErrHandle variant.
	 */
	private static final Target[] ERR_PLAIN = {BIG5, CNS, UCS2, UTF8};
	/** the ErrHandle variants of ERR_PLAIN, giving their return code followed by their result */
	private static final Mem[] ERR_HANDLES = {(t, s, n, w) -> {
		TB_NHC_Big5 tb = new TB_NHC_Big5();
		tb.load(t);
		ConvertNHC_Big5_SIO_ErrHandle c = new ConvertNHC_Big5_SIO_ErrHandle();
		return coded(c.convert(tb, s, n, w), c::getResult);
	}, (t, s, n, w) -> {
		TB_NHC_CNS tb = new TB_NHC_CNS();
		tb.load(t);
		ConvertNHC_CNS_ErrHandle c = new ConvertNHC_CNS_ErrHandle();
		return coded(c.convert(tb, s, n), c::getResult);
	}, (t, s, n, w) -> {
		TB_NHC_UCS2 tb = new TB_NHC_UCS2();
		tb.load(t);
		ConvertNHC_UCS2_ErrHandle c = new ConvertNHC_UCS2_ErrHandle();
		return coded(c.convert(tb, s, n), () -> new String(c.getResult()).getBytes(StandardCharsets.UTF_16BE));
	}, (t, s, n, w) -> {
		TB_NHC_UCS2 tb = new TB_NHC_UCS2();
		tb.load(t);
		ConvertNHC_UTF8_ErrHandle c = new ConvertNHC_UTF8_ErrHandle();
		return coded(c.convert(tb, s, n), c::getResult);
	}};

	/**
	 * Packs both outcomes into one array: the first byte is the code, followed by the result only
	 * for codes 0 and 20. For example, code 8 gives {8}.
	 */
	static byte[] coded(long p_ret, Supplier<byte[]> p_result) {
		return concat(new byte[] {(byte) p_ret}, (p_ret == 0 || p_ret == 20) ? p_result.get() : new byte[0]);
	}

	@Test
	void errHandleVariantsRecoverBrokenRuns() throws Exception {
		byte[] t_cut = {(byte) 0xC1, 0x0E, 0x4C, 0x0E};
		for (int i = 0; i < ERR_HANDLES.length; i++) {
			Target t_plain = ERR_PLAIN[i];
			String t_table = TestTables.path(t_plain.table);
			// On valid input each ErrHandle variant matches its plain converter, with 0 in front.
			assertArrayEquals(concat(new byte[] {0}, (byte[]) t_plain.mem.run(t_table, SRC, SRC.length, true)), (byte[]) ERR_HANDLES[i].run(t_table, SRC, SRC.length, true), t_plain.table);
			byte[] t_recovered = concat(t_plain.encode("A中", true), t_plain.encode(" B", true));
			assertArrayEquals(concat(new byte[] {20}, t_recovered), (byte[]) ERR_HANDLES[i].run(t_table, BROKEN, BROKEN.length, true), t_plain.table);
			// The bytes C1 0E 4C 0E are converted with shift off; a second 0x0E follows the lone
			// 4C. The expected outcome is code 20 and "A ".
			assertArrayEquals(concat(new byte[] {20}, t_plain.encode("A ", false)), (byte[]) ERR_HANDLES[i].run(t_table, t_cut, t_cut.length, false), t_plain.table);
			assertArrayEquals(new byte[] {8}, (byte[]) ERR_HANDLES[i].run(t_table, BROKEN, 0, true), t_plain.table);
		}
	}

	@Test
	void autofixStopsAtLeadByteAtTheEnd() throws Exception {
		TB_NHC_UCS2 t_table = new TB_NHC_UCS2();
		t_table.load(TestTables.path("TB_NHC_UCS2.bin"));
		ConvertNHC_UTF8 t_cvt = new ConvertNHC_UTF8();
		// A count 5 past the end of the array still gives 0 and all of TEXT.
		assertEquals(0L, t_cvt.convert_autofix(t_table, SRC, SRC.length + 5));
		assertArrayEquals(TEXT.getBytes(StandardCharsets.UTF_8), t_cvt.getResult());
		// The first five bytes of BROKEN end on the lead byte 4C. convert gives 9, while
		// convert_autofix gives 0 and drops the byte, leaving "A中".
		byte[] t_cut = Arrays.copyOf(BROKEN, 5);
		assertEquals(9L, t_cvt.convert(t_table, t_cut, t_cut.length));
		assertEquals(0L, t_cvt.convert_autofix(t_table, t_cut, t_cut.length));
		assertArrayEquals("A中".getBytes(StandardCharsets.UTF_8), t_cvt.getResult());
	}

	@Test
	void mapKeepsTextAndStarsUserDefinedCodes() throws Exception {
		TB_NHCMap t_table = new TB_NHCMap();
		t_table.load(TestTables.path("TB_MAP_NHC.bin"));
		ConvertNHCMap t_cvt = new ConvertNHCMap();
		// SRC followed by a run opened with 0x0E that holds C2 41 and is never closed.
		byte[] t_src = concat(SRC, new byte[] {0x0E, (byte) 0xC2, 0x41});
		assertEquals(0L, t_cvt.convert(t_table, t_src, t_src.length));
		// SRC passes through unchanged, C2 41 becomes 44 E6, and the run gains its closing 0x0F.
		assertArrayEquals(concat(SRC, new byte[] {0x0E, 0x44, (byte) 0xE6, 0x0F}), t_cvt.getResult());
		// A map table that was never loaded gives code 3.
		assertEquals(3L, t_cvt.convert(new TB_NHCMap(), t_src, t_src.length));
	}

	@Test
	void validateStarsCodesPast9200() {
		byte[] t_src = SRC.clone();
		// validate rewrites the array in place and returns 0. The FE FE written for ☆ becomes the
		// bytes nhc() writes for ★.
		assertEquals(0L, TBValidateNHC.validate(t_src));
		assertArrayEquals(nhc(TEXT.replace('\u2606', '\u2605')), t_src);
		assertEquals(5L, TBValidateNHC.validate(null));
	}

	@Test
	void closesRunTheSourceLeavesOpen() throws Exception {
		// A run opened and never closed. The converters still close it in their output.
		byte[] t_src = {0x0E, 0x4C, (byte) 0x84};
		assertArrayEquals(BIG5.encode("中", true), (byte[]) BIG5.mem.run(TestTables.path(BIG5.table), t_src, t_src.length, true));
		assertArrayEquals(concat(new byte[] {0}, BIG5.encode("中", true)), (byte[]) ERR_HANDLES[0].run(TestTables.path(BIG5.table), t_src, t_src.length, true));
		// Cut to 2 bytes, the lead 4C has no trail byte. The result is code 20, then bytes 04 07
		// 20: an empty marked run and a space.
		assertArrayEquals(new byte[] {20, 0x04, 0x07, 0x20}, (byte[]) ERR_HANDLES[0].run(TestTables.path(BIG5.table), t_src, 2, true));
		assertArrayEquals(BUR.encode("中", true), (byte[]) BUR.mem.run(TestTables.path(BUR.table), t_src, t_src.length, true));
	}

	@Test
	void pairBelow0x80IsOneUTF8Byte() throws Exception {
		// 00 C1 indexes the single-byte 'A' entry
		assertArrayEquals(new byte[] {0x41}, (byte[]) UTF8.mem.run(TestTables.path(UTF8.table), new byte[] {0x0E, 0x00, (byte) 0xC1, 0x0F}, 4, true));
	}
}
