/*
 * Checks each converter from the DOS double-byte form against one sample text, both in memory and
 * by file. Every Row bundles several pieces: a table loader, an in-memory run, a file run given
 * the loaded table, a file run given the table path, the source and expected bytes, a function
 * giving what the path-based run writes, and a cut input with its expected code.
 * convertsToEveryTarget walks ROWS. The other tests cover the Big5 text and map converters, BUR's
 * plus and comma markers, and lead bytes that have no trail byte.
 */
package com.WeldeDor.TBConvert.DOS;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.Common.MB2Text;
import com.WeldeDor.TBConvert.TestTables;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DOSConvertTest {
	/** "A中文B•乂☆C": 中文 between the markers, •乂 without them, 81 40 has no character */
	static final byte[] MIXED = bytes(0x41, 0x04, 0xA4, 0xA4, 0xA4, 0xE5, 0x07, 0x42, 0xA1, 0x45, 0xC9, 0x40, 0x81, 0x40, 0x43);
	/** the same text with every double-byte run between the markers */
	static final byte[] MARKED = bytes(0x41, 0x04, 0xA4, 0xA4, 0xA4, 0xE5, 0x07, 0x42, 0x04, 0xA1, 0x45, 0xC9, 0x40, 0x81, 0x40, 0x07, 0x43);
	/** the same text without markers */
	static final byte[] PLAIN = bytes(0x41, 0xA4, 0xA4, 0xA4, 0xE5, 0x42, 0xA1, 0x45, 0xC9, 0x40, 0x81, 0x40, 0x43);
	/**
	 * The decoded form of MIXED, MARKED and PLAIN. Each row builds its expected bytes by encoding
	 * this string for its target, so every source must decode to these same eight characters.
	 */
	static final String TEXT = "A中文B•乂☆C";
	/**
	 * Ends on the lead byte 0xA4 right after the opening 0x04 marker, so its pair has no trail
	 * byte. Every row except the UCS4 one expects code 9 for it.
	 */
	static final byte[] LEAD = bytes(0x41, 0x04, 0xA4);

	/**
	 * Each row's lambda converts the first p_len bytes and returns the converter's code, writing
	 * the result to p_out only when that code is 0.
	 */
	interface Mem {
		long run(Object p_table, byte[] p_src, int p_len, ByteArrayOutputStream p_out) throws Exception;
	}

	/**
	 * p_table is a loaded table for m_file and the table path string for m_fileByName, as each
	 * lambda casts it.
	 */
	interface Fil {
		long run(Object p_table, String p_src, String p_dst);
	}

	static final class Row {
		final String m_name;
		final Function<String, Object> m_load;
		final Mem m_mem;
		final Fil m_file;
		/**
		 * Given the table path rather than a loaded table. For UCS2 and UCS4 it also passes order
		 * 1 and true, and UTF8 passes true; m_named then supplies the bytes the test expects from
		 * it.
		 */
		final Fil m_fileByName;
		final byte[] m_src;
		final byte[] m_want;
		final UnaryOperator<byte[]> m_named;
		final byte[] m_bad;
		/**
		 * The code expected when m_bad is converted in memory: 9 for LEAD, and 8 for the empty
		 * input of the UCS4 row.
		 */
		final long m_badCode;

		Row(String p_name, Function<String, Object> p_load, Mem p_mem, Fil p_file, Fil p_fileByName, byte[] p_src,
			byte[] p_want, UnaryOperator<byte[]> p_named, byte[] p_bad, long p_badCode) {
			m_name = p_name;
			m_load = p_load;
			m_mem = p_mem;
			m_file = p_file;
			m_fileByName = p_fileByName;
			m_src = p_src;
			m_want = p_want;
			m_named = p_named;
			m_bad = p_bad;
			m_badCode = p_badCode;
		}
	}

	static final UnaryOperator<byte[]> SAME = b -> b;
	/**
	 * Turns UTF-16BE bytes into little-endian ones behind an FF FE mark by swapping each byte
	 * pair. For example, 4E 2D becomes FF FE 2D 4E. The input must have even length, as UTF-16
	 * bytes do, or b[i + 1] runs past the end.
	 */
	static final UnaryOperator<byte[]> LE_BOM = b -> {
		byte[] t_out = new byte[b.length + 2];
		t_out[0] = (byte) 0xFF;
		t_out[1] = (byte) 0xFE;
		for (int i = 0; i < b.length; i += 2) {
			t_out[i + 2] = b[i + 1];
			t_out[i + 3] = b[i];
		}
		return t_out;
	};

	/**
	 * Rows differ in their source: MIXED for UCS2, UTF8, Big5, NHC and BUR; MARKED for UCS4, GBK
	 * and SJIS; PLAIN for CNS. The Big5 lambdas call setShiftIn_ShiftOut with 0x0E and 0x0F before
	 * converting with true, which matches the expected encode call that takes those two bytes.
	 */
	static final Row[] ROWS = {
		new Row("TB_DOS_UCS2.bin", p -> { TB_DOS_UCS2 t = new TB_DOS_UCS2(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_UCS2 c = new ConvertDOS_UCS2(); long r = c.convert((TB_DOS_UCS2) t, s, n); if (r == 0) o.write(utf16(c.getResult())); return r; },
			(t, s, d) -> new FileConvertDOS_UCS2().convert((TB_DOS_UCS2) t, s, d, (short) 0, false),
			(t, s, d) -> new FileConvertDOS_UCS2().convert((String) t, s, d, (short) 1, true),
			MIXED, TEXT.getBytes(StandardCharsets.UTF_16BE), LE_BOM, LEAD, 9),
		new Row("TB_DOS_UCS2.bin", p -> { TB_DOS_UCS2 t = new TB_DOS_UCS2(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_UTF8 c = new ConvertDOS_UTF8(); long r = c.convert((TB_DOS_UCS2) t, s, n); if (r == 0) o.write(c.getResult()); return r; },
			(t, s, d) -> new FileConvertDOS_UTF8().convert((TB_DOS_UCS2) t, s, d, false),
			(t, s, d) -> new FileConvertDOS_UTF8().convert((String) t, s, d, true),
			MIXED, TEXT.getBytes(StandardCharsets.UTF_8), b -> concat(bytes(0xEF, 0xBB, 0xBF), b), LEAD, 9),
		new Row("TB_DOS_UCS4.bin", p -> { TB_DOS_UTF16 t = new TB_DOS_UTF16(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_UTF16 c = new ConvertDOS_UTF16(); long r = c.convert((TB_DOS_UTF16) t, s, n); if (r == 0) o.write(utf16(c.getResult())); return r; },
			(t, s, d) -> new FileConvertDOS_UTF16().convert((TB_DOS_UTF16) t, s, d, (short) 0, false),
			(t, s, d) -> new FileConvertDOS_UTF16().convert((String) t, s, d, (short) 1, true),
			MARKED, TEXT.getBytes(StandardCharsets.UTF_16BE), LE_BOM, new byte[0], 8),
		new Row("TB_DOS_BIG5.bin", p -> { TB_DOS_Big5 t = new TB_DOS_Big5(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_Big5 c = new ConvertDOS_Big5(); c.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F); long r = c.convert((TB_DOS_Big5) t, s, n, true); if (r == 0) o.write(c.getResult()); return r; },
			(t, s, d) -> { FileConvertDOS_Big5 c = new FileConvertDOS_Big5(); c.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F); return c.convert((TB_DOS_Big5) t, s, d, true); },
			(t, s, d) -> { FileConvertDOS_Big5 c = new FileConvertDOS_Big5(); c.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F); return c.convert((String) t, s, d, true); },
			MIXED, MB2Text.encode("x-windows-950", 0x0E, 0x0F, TEXT), SAME, LEAD, 9),
		new Row("TB_DOS_NHC.bin", p -> { TB_DOS_NHC t = new TB_DOS_NHC(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_NHC c = new ConvertDOS_NHC(); long r = c.convert((TB_DOS_NHC) t, s, n); if (r == 0) o.write(c.getResult()); return r; },
			(t, s, d) -> new FileConvertDOS_NHC().convert((TB_DOS_NHC) t, s, d),
			(t, s, d) -> new FileConvertDOS_NHC().convert((String) t, s, d),
			MIXED, MB2Text.encode("NHC", 0x0E, 0x0F, TEXT), SAME, LEAD, 9),
		new Row("TB_DOS_BUR.bin", p -> { TB_DOS_BUR t = new TB_DOS_BUR(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_BUR c = new ConvertDOS_BUR(); long r = c.convert((TB_DOS_BUR) t, s, n); if (r == 0) o.write(c.getResult()); return r; },
			(t, s, d) -> new FileConvertDOS_BUR().convert((TB_DOS_BUR) t, s, d),
			(t, s, d) -> new FileConvertDOS_BUR().convert((String) t, s, d),
			MIXED, MB2Text.encode("BUR", 0x2B, 0x2C, TEXT), SAME, LEAD, 9),
		new Row("TB_DOS_CNS.bin", p -> { TB_DOS_CNS t = new TB_DOS_CNS(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_CNS c = new ConvertDOS_CNS(); long r = c.convert((TB_DOS_CNS) t, s, n); if (r == 0) o.write(c.getResult()); return r; },
			(t, s, d) -> new FileConvertDOS_CNS().convert((TB_DOS_CNS) t, s, d),
			(t, s, d) -> new FileConvertDOS_CNS().convert((String) t, s, d),
			PLAIN, MB2Text.cns(TEXT), SAME, LEAD, 9),
		new Row("TB_DOS_GBK.bin", p -> { TB_DOS_GBK t = new TB_DOS_GBK(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_GBK c = new ConvertDOS_GBK(); long r = c.convert((TB_DOS_GBK) t, s, n); if (r == 0) o.write(c.getResult()); return r; },
			(t, s, d) -> new FileConvertDOS_GBK().convert((TB_DOS_GBK) t, s, d),
			(t, s, d) -> new FileConvertDOS_GBK().convert((String) t, s, d),
			MARKED, MB2Text.encode("GBK", -1, -1, TEXT), SAME, LEAD, 9),
		new Row("TB_DOS_SJIS.bin", p -> { TB_DOS_SJIS t = new TB_DOS_SJIS(); t.load(p); return t; },
			(t, s, n, o) -> { ConvertDOS_SJIS c = new ConvertDOS_SJIS(); long r = c.convert((TB_DOS_SJIS) t, s, n); if (r == 0) o.write(c.getResult()); return r; },
			(t, s, d) -> new FileConvertDOS_SJIS().convert((TB_DOS_SJIS) t, s, d),
			(t, s, d) -> new FileConvertDOS_SJIS().convert((String) t, s, d),
			MARKED, MB2Text.encode("windows-31j", -1, -1, TEXT), SAME, LEAD, 9),
	};

	/**
	 * For each row, the steps run in this order. The memory run on m_src must give 0 and m_want,
	 * and m_bad must give m_badCode. Then both file runs rewrite dst in turn, and the path-based
	 * run's output is compared against m_named applied to m_want.
	 */
	@Test
	void convertsToEveryTarget(@TempDir Path p_dir) throws Exception {
		for (Row t_row : ROWS) {
			String t_path = TestTables.path(t_row.m_name);
			Object t_table = t_row.m_load.apply(t_path);
			ByteArrayOutputStream t_out = new ByteArrayOutputStream();
			assertEquals(0, t_row.m_mem.run(t_table, t_row.m_src, t_row.m_src.length, t_out), t_row.m_name);
			assertArrayEquals(t_row.m_want, t_out.toByteArray(), t_row.m_name);
			// A fresh stream is passed here because the lambda writes only on code 0, and nothing
			// of this run's output is checked.
			assertEquals(t_row.m_badCode, t_row.m_mem.run(t_table, t_row.m_bad, t_row.m_bad.length, new ByteArrayOutputStream()), t_row.m_name);

			// Files.write replaces src for each row, so each row reads only its own source. dst is
			// shared and is rewritten by both file runs.
			Path t_src = Files.write(p_dir.resolve("src"), t_row.m_src);
			Path t_dst = p_dir.resolve("dst");
			assertEquals(0, t_row.m_file.run(t_table, t_src.toString(), t_dst.toString()), t_row.m_name);
			assertArrayEquals(t_row.m_want, Files.readAllBytes(t_dst), t_row.m_name);
			assertEquals(0, t_row.m_fileByName.run(t_path, t_src.toString(), t_dst.toString()), t_row.m_name);
			assertArrayEquals(t_row.m_named.apply(t_row.m_want), Files.readAllBytes(t_dst), t_row.m_name);
		}
	}

	@Test
	void big5TextAndMap(@TempDir Path p_dir) throws Exception {
		String t_path = TestTables.path("TB_DOS_BIG5.bin");
		TB_DOS_Big5 t_big5 = new TB_DOS_Big5();
		assertEquals(0, t_big5.load(t_path));
		ConvertDOS_Big5 t_plain = new ConvertDOS_Big5();
		// Called with false and with no shift bytes set, the result matches the encode call given
		// -1, -1 rather than the 0x0E/0x0F runs the Big5 row expects.
		assertEquals(0, t_plain.convert(t_big5, MIXED, MIXED.length, false));
		assertArrayEquals(MB2Text.encode("x-windows-950", -1, -1, TEXT), t_plain.getResult());

		// Traced against the expected text: 41 gives A, 01 gives the '?' passed in, 04 A4 A4 07
		// gives 中, 80 gives '?', A1 45 gives •, and 42 gives B.
		byte[] t_src = bytes(0x41, 0x01, 0x04, 0xA4, 0xA4, 0x07, 0x80, 0xA1, 0x45, 0x42);
		ConvertDOS_Big5_Text t_text = new ConvertDOS_Big5_Text();
		t_text.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
		assertEquals(0, t_text.convert(t_big5, t_src, t_src.length, true, (byte) '?'));
		assertArrayEquals(MB2Text.encode("x-windows-950", 0x0E, 0x0F, "A?中?•B"), t_text.getResult());
		// The input ends on a lead byte, so the call returns code 9. getResult still holds the
		// finished part: A, then 中 between 0x0E and 0x0F, with the run closed.
		assertEquals(9, t_text.convert(t_big5, bytes(0x41, 0x04, 0xA4, 0xA4, 0xA4), 5, true, (byte) '?'));
		assertArrayEquals(bytes(0x41, 0x0E, 0xA4, 0xA4, 0x0F), t_text.getResult());

		Path t_in = Files.write(p_dir.resolve("src"), t_src);
		Path t_out = p_dir.resolve("dst");
		FileConvertDOS_Big5_Text t_file = new FileConvertDOS_Big5_Text();
		// Shift bytes are set only after this call. This call passes false and expects no markers
		// in its output.
		assertEquals(0, t_file.convert(t_big5, t_in.toString(), t_out.toString(), false, (byte) '?'));
		assertArrayEquals(MB2Text.encode("x-windows-950", -1, -1, "A?中?•B"), Files.readAllBytes(t_out));
		t_file.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
		assertEquals(0, t_file.convert(t_path, t_in.toString(), t_out.toString(), true, (byte) '?'));
		assertArrayEquals(MB2Text.encode("x-windows-950", 0x0E, 0x0F, "A?中?•B"), Files.readAllBytes(t_out));

		// With true, ConvertDOSMap turns the 0x04/0x07 markers into 0x0E/0x0F and also wraps the
		// unmarked run of A1 45 C9 40 81 40. With false it drops all markers, giving PLAIN.
		TB_DOSMap t_map = new TB_DOSMap();
		assertEquals(0, t_map.load(TestTables.path("TB_MAP_DOS.bin")));
		ConvertDOSMap t_cvt = new ConvertDOSMap();
		t_cvt.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
		assertEquals(0, t_cvt.convert(t_map, MIXED, MIXED.length, true));
		assertArrayEquals(bytes(0x41, 0x0E, 0xA4, 0xA4, 0xA4, 0xE5, 0x0F, 0x42, 0x0E, 0xA1, 0x45, 0xC9, 0x40, 0x81, 0x40, 0x0F, 0x43), t_cvt.getResult());
		assertEquals(0, t_cvt.convert(t_map, MIXED, MIXED.length, false));
		assertArrayEquals(PLAIN, t_cvt.getResult());
		assertEquals(9, t_cvt.convert(t_map, bytes(0x41, 0x04, 0xA4, 0xA4, 0xA4), 5, true));
		assertArrayEquals(bytes(0x41, 0x0E, 0xA4, 0xA4, 0x0F), t_cvt.getResult());
	}

	@Test
	void runMarkersPlusCommaAndCutPairs(@TempDir Path p_dir) throws Exception {
		// 04 A4 40 07 41 holds one pair between markers, then A. BUR writes that pair between 0x2B
		// and 0x2C.
		Path t_in = Files.write(p_dir.resolve("src"), bytes(0x04, 0xA4, 0x40, 0x07, 0x41));
		Path t_out = p_dir.resolve("dst");
		assertEquals(0, new FileConvertDOS_BUR().convert(TestTables.path("TB_DOS_BUR.bin"), t_in.toString(), t_out.toString()));
		assertArrayEquals(MB2Text.encode("BUR", 0x2B, 0x2C, "一A"), Files.readAllBytes(t_out));

		TB_DOS_UTF16 t_table = new TB_DOS_UTF16();
		assertEquals(0, t_table.load(TestTables.path("TB_DOS_UCS4.bin")));
		ConvertDOS_UTF16 t_cvt = new ConvertDOS_UTF16();
		// 0x2B and 0x2C are also the ASCII '+' and ','. Text holding them must come through this
		// converter as those plain characters.
		assertEquals(0, t_cvt.convert(t_table, "a+b,c".getBytes(StandardCharsets.US_ASCII), 5));
		assertEquals("a+b,c", new String(t_cvt.getResult()));

		// a lead byte last in the count or in the file has no trail byte
		TB_DOS_Big5 t_big5 = new TB_DOS_Big5();
		assertEquals(0, t_big5.load(TestTables.path("TB_DOS_BIG5.bin")));
		// The count is 1 on a two-byte array, so the lead byte is last within the count. The call
		// gives 9 even though a trail byte follows in the array.
		assertEquals(9, new ConvertDOS_Big5().convert(t_big5, bytes(0xA4, 0xA4), 1, true));
		TB_DOS_BUR t_bur = new TB_DOS_BUR();
		assertEquals(0, t_bur.load(TestTables.path("TB_DOS_BUR.bin")));
		assertEquals(9, new ConvertDOS_BUR().convert(t_bur, bytes(0xA4, 0xA4), 1));
		Path t_lead = Files.write(p_dir.resolve("lead"), LEAD);
		assertEquals(9, new FileConvertDOS_Big5().convert(t_big5, t_lead.toString(), t_out.toString(), true));
	}

	/**
	 * Narrows each int to a byte so literals like 0xA4 need no cast. Values above 0xFF keep only
	 * their low eight bits.
	 */
	static byte[] bytes(int... p_values) {
		byte[] t_out = new byte[p_values.length];
		for (int i = 0; i < p_values.length; i++) {
			t_out[i] = (byte) p_values[i];
		}
		return t_out;
	}

	static byte[] concat(byte[] p_a, byte[] p_b) {
		byte[] t_out = new byte[p_a.length + p_b.length];
		System.arraycopy(p_a, 0, t_out, 0, p_a.length);
		System.arraycopy(p_b, 0, t_out, p_a.length, p_b.length);
		return t_out;
	}

	static byte[] utf16(char[] p_chars) {
		return new String(p_chars).getBytes(StandardCharsets.UTF_16BE);
	}
}
