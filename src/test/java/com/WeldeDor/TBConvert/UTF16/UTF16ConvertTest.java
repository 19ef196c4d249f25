/*
 * Tests UTF-16 conversion to six double-byte targets, in memory and through files, against bytes
 * from CodeSets.encode. It also tests UTF-16 to UCS-2 conversion with and without a byte order
 * mark. targets loads each table once and pairs it with one reused converter, whose result the
 * record's Supplier reads after a run.
 */
package com.WeldeDor.TBConvert.UTF16;

import static com.WeldeDor.TBConvert.UTF8.CodeSets.load;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.TestTables;
import com.WeldeDor.TBConvert.UTF8.CodeSets;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UTF16ConvertTest {
	/**
	 * Ends with a surrogate pair outside the BMP. encode treats it as one code point, so the
	 * converters must too.
	 */
	private static final String TEXT = "Ab 1°中文한\uD83D\uDE00.";
	private static final char[] SRC = TEXT.toCharArray();

	interface Mem {
		long run(char[] p_src, int p_count) throws Exception;
	}

	interface Fil {
		long run(String p_table, String p_src, short p_order, String p_dest) throws Exception;
	}

	/**
	 * in and out are the bytes written before and after each double-byte run, or null where the
	 * target writes none.
	 */
	record Target(String set, String table, byte[] in, byte[] out, Mem mem, Supplier<byte[]> result, Fil file) {
	}

	/**
	 * Order 0 is big-endian and 1 little-endian, matching the converters' order argument.
	 */
	private static Charset order(int p_order) {
		return (p_order == 0) ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_16LE;
	}

	/**
	 * The UTF16 table classes load the UCS4 table files. Because the converters are shared, result
	 * may be read only after mem has run.
	 */
	private static List<Target> targets() throws Exception {
		TB_UTF16_Big5 big5 = load(new TB_UTF16_Big5(), "TB_UCS4_BIG5.bin");
		TB_UTF16_DOS dos = load(new TB_UTF16_DOS(), "TB_UCS4_DOS.bin");
		TB_UTF16_NHC nhc = load(new TB_UTF16_NHC(), "TB_UCS4_NHC.bin");
		TB_UTF16_BUR bur = load(new TB_UTF16_BUR(), "TB_UCS4_BUR.bin");
		TB_UTF16_GBK gbk = load(new TB_UTF16_GBK(), "TB_UCS4_GBK.bin");
		TB_UTF16_SJIS sjis = load(new TB_UTF16_SJIS(), "TB_UCS4_SJIS.bin");
		ConvertUTF16_Big5 cBig5 = new ConvertUTF16_Big5();
		ConvertUTF16_DOS cDos = new ConvertUTF16_DOS();
		ConvertUTF16_NHC cNhc = new ConvertUTF16_NHC();
		ConvertUTF16_BUR cBur = new ConvertUTF16_BUR();
		ConvertUTF16_GBK cGbk = new ConvertUTF16_GBK();
		ConvertUTF16_SJIS cSjis = new ConvertUTF16_SJIS();
		return List.of(
			new Target("B5", "TB_UCS4_BIG5.bin", null, null, (s, n) -> cBig5.convert(big5, s, n), cBig5::getResult,
				(t, s, o, d) -> new FileConvertUTF16_Big5().convert(t, s, o, d)),
			new Target("DOS", "TB_UCS4_DOS.bin", new byte[] {4}, new byte[] {7}, (s, n) -> cDos.convert(dos, s, n), cDos::getResult,
				(t, s, o, d) -> new FileConvertUTF16_DOS().convert(t, s, o, d)),
			new Target("NHC", "TB_UCS4_NHC.bin", new byte[] {0x0E}, new byte[] {0x0F}, (s, n) -> cNhc.convert(nhc, s, n), cNhc::getResult,
				(t, s, o, d) -> new FileConvertUTF16_NHC().convert(t, s, o, d)),
			new Target("BUR", "TB_UCS4_BUR.bin", new byte[] {'+'}, new byte[] {','}, (s, n) -> cBur.convert(bur, s, n), cBur::getResult,
				(t, s, o, d) -> new FileConvertUTF16_BUR().convert(t, s, o, d)),
			new Target("GBK", "TB_UCS4_GBK.bin", null, null, (s, n) -> cGbk.convert(gbk, s, n), cGbk::getResult,
				(t, s, o, d) -> new FileConvertUTF16_GBK().convert(t, s, o, d)),
			new Target("SJIS", "TB_UCS4_SJIS.bin", null, null, (s, n) -> cSjis.convert(sjis, s, n), cSjis::getResult,
				(t, s, o, d) -> new FileConvertUTF16_SJIS().convert(t, s, o, d)));
	}

	@Test
	void convertsToEachTargetInMemoryAndFiles(@TempDir Path p_dir) throws Exception {
		String src = p_dir.resolve("src.txt").toString(), dest = p_dir.resolve("dest.txt").toString();
		for (Target t : targets()) {
			byte[] expected = CodeSets.encode(t.set(), TEXT, t.in(), t.out());
			assertEquals(0L, t.mem().run(SRC, SRC.length), t.set());
			assertArrayEquals(expected, t.result().get(), t.set());
			// A zero count must give 8.
			assertEquals(8L, t.mem().run(SRC, 0), t.set());
			String table = TestTables.path(t.table());
			for (int order = 0; order < 2; order++) {
				for (boolean mark : new boolean[] {false, true}) {
					Files.write(Path.of(src), ((mark ? "\uFEFF" : "") + TEXT).getBytes(order(order)));
					// With a BOM the order passed is the opposite of the file's real one, so the
					// BOM must win; without a BOM the real order is passed.
					assertEquals(0L, t.file().run(table, src, (short) (mark ? 1 - order : order), dest), t.set());
					assertArrayEquals(expected, Files.readAllBytes(Path.of(dest)), t.set() + order + mark);
				}
			}
			// A missing source gives 13.
			assertEquals(13L, t.file().run(table, src + ".none", (short) 0, dest), t.set());
		}
	}

	@Test
	void convertsToUCS2InMemoryAndFiles(@TempDir Path p_dir) throws Exception {
		ConvertUTF16_UCS2 cvt = new ConvertUTF16_UCS2();
		// A leading BOM char must be dropped, leaving the text alone.
		assertEquals(0L, cvt.convert(("\uFEFF" + TEXT).toCharArray(), (short) 1));
		assertEquals(TEXT, new String(cvt.getResult()));
		assertEquals(8L, cvt.convert(null, (short) 0));
		Path src = p_dir.resolve("src.txt"), dest = p_dir.resolve("dest.txt");
		for (int order = 0; order < 2; order++) {
			for (boolean mark : new boolean[] {false, true}) {
				// Unmarked sources are always little-endian, and marked ones use the order
				// opposite to the output. So the output order comes only from the order argument,
				// and the boolean decides whether the output starts with a BOM.
				Files.write(src, mark ? ("\uFEFF" + TEXT).getBytes(order(1 - order)) : TEXT.getBytes(StandardCharsets.UTF_16LE));
				assertEquals(0L, new FileConvertUTF16_UCS2().convert(src.toString(), dest.toString(), (short) order, mark));
				assertArrayEquals(((mark ? "\uFEFF" : "") + TEXT).getBytes(order(order)), Files.readAllBytes(dest));
			}
		}
		assertEquals(13L, new FileConvertUTF16_UCS2().convert(src + ".none", dest.toString(), (short) 0, false));
	}
}
