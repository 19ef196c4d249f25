/*
 * Converts one Big5 sample to ten targets with the matching converters, in memory and, where a
 * file converter exists, through files. It also covers little-endian and UTF-8 output with a
 * leading byte-order mark, the convertSIO wrapper, and JIS to Big5 and UTF-8. The helpers are
 * shared with Big5CheckTest: bytes and cat build sources, hex renders bytes so failures show them,
 * res folds a return code and an output into one string, tb loads a table by reflection, and dbcs
 * builds expected double-byte output from JDK charsets.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.JIS.ConvertJIS_Big5;
import com.WeldeDor.TBConvert.JIS.ConvertJIS_UTF8;
import com.WeldeDor.TBConvert.JIS.TB_JIS_Big5;
import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

class Big5ConvertTest {
	static final Charset B5 = Charset.forName("x-windows-950");
	/** A, 中文€‧ (€ is missing in most targets, ‧ in GBK), FA40 (user-defined), A3C0 (undefined), 1 */
	static final byte[] SRC = cat("A中文€‧".getBytes(B5), bytes(0xFA, 0x40, 0xA3, 0xC0, '1'));
	/** the double-byte part of SRC as a target reads it */
	static final String TEXT = "中文€‧★☆";
	/**
	 * SRC as every Unicode target should read it back.
	 */
	static final String UNICODE = "A" + TEXT + "1";

	/**
	 * Returns the output as hex on success, or "rc=" followed by the return code.
	 */
	interface Mem {
		String run(String p_table, byte[] p_src, int p_count) throws Exception;
	}

	interface Fil {
		long run(String p_table, String p_in, String p_out) throws Exception;
	}

	/**
	 * Keeps only the low byte of each int, so 0xFA becomes (byte) -6 and '1' becomes 0x31.
	 */
	static byte[] bytes(int... p_values) {
		byte[] t_out = new byte[p_values.length];
		for (int i = 0; i < p_values.length; i++) {
			t_out[i] = (byte) p_values[i];
		}
		return t_out;
	}

	/**
	 * Strings are added as UTF-8, which for "A" or "1" is one byte each. Byte arrays are copied
	 * unchanged.
	 */
	static byte[] cat(Object... p_parts) {
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		for (Object t_part : p_parts) {
			byte[] t_b = (t_part instanceof String) ? ((String) t_part).getBytes(UTF_8) : (byte[]) t_part;
			t_out.write(t_b, 0, t_b.length);
		}
		return t_out.toByteArray();
	}

	/**
	 * For a Byte argument, %02X prints negative values as their unsigned byte, so {0x41, (byte)
	 * 0xA4} gives "41 A4".
	 */
	static String hex(byte[] p_b) {
		StringBuilder t_s = new StringBuilder();
		for (byte t_x : p_b) {
			t_s.append(String.format("%02X ", t_x));
		}
		return t_s.toString().trim();
	}

	/**
	 * p_out is called only when p_rc is 0, so a failed conversion never reads a stale result.
	 */
	static String res(long p_rc, Supplier<byte[]> p_out) {
		return (p_rc == 0) ? hex(p_out.get()) : "rc=" + p_rc;
	}

	static byte[] be(char[] p_chars) {
		return new String(p_chars).getBytes(UTF_16BE);
	}

	/**
	 * A null path returns null, so the lambdas hand a null table to the converter to check code 5.
	 * Otherwise the test fails unless load returns 0.
	 */
	static <T> T tb(Class<T> p_class, String p_path) throws Exception {
		if (p_path == null) {
			return null;
		}
		T t_table = p_class.getDeclaredConstructor().newInstance();
		assertEquals(0L, p_class.getMethod("load", String.class).invoke(t_table, p_path), p_path);
		return t_table;
	}

	/** each char of p_text as the charset's double-byte code (its ☆ when it has none); 0E/0F dropped, masked by p_mask */
	static byte[] dbcs(String p_charset, String p_text, int p_mask) {
		// A character the charset can't encode is replaced by ☆ first. A four-byte result, such as
		// x-IBM937 with 0x0E and 0x0F around the code, keeps bytes 1 and 2.
		CharsetEncoder t_enc = Charset.forName(p_charset).newEncoder();
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		for (char t_c : p_text.toCharArray()) {
			byte[] t_b = String.valueOf(t_enc.canEncode(t_c) ? t_c : '☆').getBytes(t_enc.charset());
			int t_at = (t_b.length == 4) ? 1 : 0;
			t_out.write(t_b[t_at] & p_mask);
			t_out.write(t_b[t_at + 1] & p_mask);
		}
		return t_out.toByteArray();
	}

	/**
	 * Returns p_table's entry for p_c, cut to one byte.
	 */
	static byte[] ebcdic(short[] p_table, char p_c) {
		return bytes(p_table[p_c]);
	}

	/**
	 * Each row holds a table file, the expected bytes, a memory lambda, and a file lambda or null.
	 * DOS expects 0x04 and 0x07 around the double-byte run, NHC and CNS 0x0E and 0x0F, BUR 0x2B
	 * and 0x2C, and JIS 1A 70 and 1A 71, while GBK, SJIS and the Unicode targets have no markers.
	 * NHC and BUR map their single bytes through EBCDIC tables, and CNS masks its codes with 0x7F.
	 */
	static final Object[][] TARGETS = {
		{"TB_BIG5_UCS2.bin", UNICODE.getBytes(UTF_16BE),
			(Mem) (p, s, n) -> { ConvertBig5_UCS2 c = new ConvertBig5_UCS2(); return res(c.convert(tb(TB_Big5_UCS2.class, p), s, n), () -> be(c.getResult())); },
			(Fil) (p, i, o) -> new FileConvertBig5_UCS2().convert(p, i, o, TBConvertDefine.TB_BYTE_ORDER_BIGENDIAN, false)},
		{"TB_BIG5_UCS2.bin", UNICODE.getBytes(UTF_8),
			(Mem) (p, s, n) -> { ConvertBig5_UTF8 c = new ConvertBig5_UTF8(); return res(c.convert(tb(TB_Big5_UCS2.class, p), s, n), c::getResult); },
			(Fil) (p, i, o) -> new FileConvertBig5_UTF8().convert(p, i, o, false)},
		{"TB_BIG5_UCS4.bin", UNICODE.getBytes(UTF_16BE),
			(Mem) (p, s, n) -> { ConvertBig5_UTF16 c = new ConvertBig5_UTF16(); return res(c.convert(tb(TB_Big5_UTF16.class, p), s, n), () -> be(c.getResult())); },
			(Fil) (p, i, o) -> new FileConvertBig5_UTF16().convert(p, i, o, TBConvertDefine.TB_BYTE_ORDER_BIGENDIAN, false)},
		{"TB_BIG5_DOS.bin", cat("A", bytes(4), dbcs("Big5", TEXT, 0xFF), bytes(7), "1"),
			(Mem) (p, s, n) -> { ConvertBig5_DOS c = new ConvertBig5_DOS(); return res(c.convert(tb(TB_Big5_DOS.class, p), s, n, true), c::getResult); },
			(Fil) (p, i, o) -> new FileConvertBig5_DOS().convert(p, i, o, true)},
		{"TB_BIG5_NHC.bin", cat(ebcdic(TBConvertDefine.TB_ASCII_EBCDIC_NHC, 'A'), bytes(0x0E), dbcs("x-IBM937", TEXT, 0xFF), bytes(0x0F), ebcdic(TBConvertDefine.TB_ASCII_EBCDIC_NHC, '1')),
			(Mem) (p, s, n) -> { ConvertBig5_NHC c = new ConvertBig5_NHC(); return res(c.convert(tb(TB_Big5_NHC.class, p), s, n), c::getResult); },
			(Fil) (p, i, o) -> new FileConvertBig5_NHC().convert(p, i, o)},
		{"TB_BIG5_BUR.bin", cat(ebcdic(TBConvertDefine.TB_ASCII_EBCDIC_BUR, 'A'), bytes(0x2B), dbcs("x-EUC-TW", TEXT, 0xFF), bytes(0x2C), ebcdic(TBConvertDefine.TB_ASCII_EBCDIC_BUR, '1')),
			(Mem) (p, s, n) -> { ConvertBig5_BUR c = new ConvertBig5_BUR(); return res(c.convert(tb(TB_Big5_BUR.class, p), s, n), c::getResult); },
			(Fil) (p, i, o) -> new FileConvertBig5_BUR().convert(p, i, o)},
		{"TB_BIG5_CNS.bin", cat("A", bytes(0x0E), dbcs("x-EUC-TW", TEXT, 0x7F), bytes(0x0F), "1"),
			(Mem) (p, s, n) -> { ConvertBig5_CNS c = new ConvertBig5_CNS(); return res(c.convert(tb(TB_Big5_CNS.class, p), s, n), c::getResult); },
			(Fil) (p, i, o) -> new FileConvertBig5_CNS().convert(p, i, o)},
		{"TB_BIG5_GBK.bin", cat("A", dbcs("GBK", TEXT, 0xFF), "1"),
			(Mem) (p, s, n) -> { ConvertBig5_GBK c = new ConvertBig5_GBK(); return res(c.convert(tb(TB_Big5_GBK.class, p), s, n), c::getResult); },
			(Fil) (p, i, o) -> new FileConvertBig5_GBK().convert(p, i, o)},
		{"TB_BIG5_SJIS.bin", cat("A", dbcs("windows-31j", TEXT, 0xFF), "1"),
			(Mem) (p, s, n) -> { ConvertBig5_SJIS c = new ConvertBig5_SJIS(); return res(c.convert(tb(TB_Big5_SJIS.class, p), s, n), c::getResult); },
			(Fil) (p, i, o) -> new FileConvertBig5_SJIS().convert(p, i, o)},
		{"TB_BIG5_JIS.bin", cat("A", bytes(0x1A, 0x70), dbcs("x-JIS0208", TEXT, 0xFF), bytes(0x1A, 0x71), "1"),
			(Mem) (p, s, n) -> { ConvertBig5_JIS c = new ConvertBig5_JIS(); return res(c.convert(tb(TB_Big5_JIS.class, p), s), c::getResult); },
			null},
	};

	@Test
	void big5ToEveryTargetInMemoryAndFile(@TempDir Path p_dir) throws Exception {
		String t_in = p_dir.resolve("in.txt").toString();
		String t_out = p_dir.resolve("out.txt").toString();
		Files.write(Path.of(t_in), SRC);
		for (Object[] t_case : TARGETS) {
			String t_table = TestTables.path((String) t_case[0]);
			String t_want = hex((byte[]) t_case[1]);
			Mem t_mem = (Mem) t_case[2];
			Fil t_file = (Fil) t_case[3];
			String t_name = t_case[0] + " " + t_want;
			assertEquals(t_want, t_mem.run(t_table, SRC, SRC.length), t_name);
			// tb turns a null path into a null table, and every converter must then report 5.
			assertEquals("rc=5", t_mem.run(null, SRC, SRC.length), t_name);
			if (t_file != null) {
				// Deleting the output first means an old file from the previous target can't
				// satisfy the read-back.
				Files.deleteIfExists(Path.of(t_out));
				assertEquals(0L, t_file.run(t_table, t_in, t_out), t_name);
				assertEquals(t_want, hex(Files.readAllBytes(Path.of(t_out))), t_name);
				assertEquals(5L, t_file.run(null, t_in, t_out), t_name);
			}
		}
	}

	@Test
	void unicodeFilesInLittleEndianWithLeadingCode(@TempDir Path p_dir) throws Exception {
		String t_in = p_dir.resolve("in.txt").toString();
		Files.write(Path.of(t_in), SRC);
		short t_le = TBConvertDefine.TB_BYTE_ORDER_LITTLEENDIAN;
		// Little-endian with true is expected to start with FF FE. UTF-8 takes no order argument
		// and starts with EF BB BF.
		Object[][] t_cases = {
			{"TB_BIG5_UCS2.bin", (Fil) (p, i, o) -> new FileConvertBig5_UCS2().convert(p, i, o, t_le, true), cat(bytes(0xFF, 0xFE), UNICODE.getBytes(UTF_16LE))},
			{"TB_BIG5_UCS4.bin", (Fil) (p, i, o) -> new FileConvertBig5_UTF16().convert(p, i, o, t_le, true), cat(bytes(0xFF, 0xFE), UNICODE.getBytes(UTF_16LE))},
			{"TB_BIG5_UCS2.bin", (Fil) (p, i, o) -> new FileConvertBig5_UTF8().convert(p, i, o, true), cat(bytes(0xEF, 0xBB, 0xBF), UNICODE)},
		};
		for (int k = 0; k < t_cases.length; k++) {
			String t_out = p_dir.resolve("out" + k).toString();
			assertEquals(0L, ((Fil) t_cases[k][1]).run(TestTables.path((String) t_cases[k][0]), t_in, t_out), "case " + k);
			assertEquals(hex((byte[]) t_cases[k][2]), hex(Files.readAllBytes(Path.of(t_out))), "case " + k);
		}
	}

	static String sio(byte[] p_src, int p_count) throws Exception {
		ConvertBig5_UCS2 t_c = new ConvertBig5_UCS2();
		TB_Big5_UCS2 t_table = tb(TB_Big5_UCS2.class, TestTables.path("TB_BIG5_UCS2.bin"));
		// '<' and '>' are the characters convertSIO writes around each double-byte run, so the
		// runs show up in the result string.
		long t_rc = t_c.convertSIO(t_table, p_src, p_count, '<', '>');
		return (t_rc == 0) ? new String(t_c.getResult()) : "rc=" + t_rc;
	}

	@Test
	void convertSIOWrapsEachDoubleByteRun() throws Exception {
		assertEquals("A<" + TEXT + ">1", sio(SRC, SRC.length));
		assertEquals("rc=9", sio(bytes('A', 0xA4), 2));
	}

	@Test
	void convertSIOStopsAtTheCount() throws Exception {
		// Count 2 covers only the first pair, so "ABCD" is never read, yet the run is still
		// closed.
		assertEquals("<中>", sio(bytes(0xA4, 0xA4, 'A', 'B', 'C', 'D'), 2));
	}

	@Test
	void convertSIOWritesShiftInAfterASourceShiftIn() throws Exception {
		// The source's own 0x04 and 0x07 are not copied through. '>' is expected right after 中,
		// where the source's 0x07 stood.
		assertEquals("<中>A", sio(bytes(4, 0xA4, 0xA4, 7, 'A'), 5));
	}

	@Test
	void jisToBig5AndUtf8() throws Exception {
		// A JIS run opens with 1A 70 and closes with 1A 71.
		byte[] t_src = cat("A", bytes(0x1A, 0x70), dbcs("x-JIS0208", "中文あ", 0xFF), bytes(0x1A, 0x71), "1");
		TB_JIS_Big5 t_jis = tb(TB_JIS_Big5.class, TestTables.path("TB_JIS_BIG5.bin"));
		TB_Big5_UCS2 t_u2 = tb(TB_Big5_UCS2.class, TestTables.path("TB_BIG5_UCS2.bin"));

		ConvertJIS_Big5 t_big5 = new ConvertJIS_Big5();
		assertEquals(hex(cat("A", bytes(4), dbcs("x-windows-950", "中文あ", 0xFF), bytes(7), "1")), res(t_big5.convert(t_jis, t_src, true), t_big5::getResult));
		assertEquals(5L, t_big5.convert(null, t_src, true));
		// A run holding the single byte 0x30 returns 9.
		assertEquals(9L, t_big5.convert(t_jis, bytes(0x1A, 0x70, 0x30), true));

		ConvertJIS_UTF8 t_utf8 = new ConvertJIS_UTF8();
		// ConvertJIS_UTF8 takes both the JIS and the UCS-2 table, and あ is expected to come out as
		// ☆. A null UCS-2 table returns 5.
		assertEquals(hex("A中文☆1".getBytes(UTF_8)), res(t_utf8.convert(t_jis, t_u2, t_src), t_utf8::getResult));
		assertEquals(5L, t_utf8.convert(t_jis, null, t_src));
	}
}
