/*
 * Tests UTF-8 conversion to the double-byte targets, in memory and through files, against
 * CodeSets.encode. It then tests UTF-8 to UCS-2 files, private-use mapping and web validation.
 * Each Target has an in-memory run that returns either the result bytes or the boxed return code.
 * It also carries the code expected when that run is told to make a mistake, and an optional file
 * run. Tables are loaded once in targets and shared by reused converters.
 */
package com.WeldeDor.TBConvert.UTF8;

import static com.WeldeDor.TBConvert.UTF8.CodeSets.load;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.Big5.TB_Big5_JIS;
import com.WeldeDor.TBConvert.TestTables;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2Map;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_BUR;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Big5;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_CNS;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_DOS;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_GBK;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_NHC;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_SJIS;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Web;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UTF8ConvertTest {
	/**
	 * ASCII, a degree sign, two Han characters and a Hangul syllable; each needs at most three
	 * UTF-8 bytes.
	 */
	private static final String TEXT = "Ab 1°中文한";
	private static final byte[] SRC = TEXT.getBytes(StandardCharsets.UTF_8);
	private static final byte[] BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

	/**
	 * p_mistake asks the run to break one argument so its failure code can be checked.
	 */
	interface Mem {
		Object run(byte[] p_src, boolean p_mistake) throws Exception;
	}

	interface Fil {
		long run(String p_table, String p_src, String p_dest) throws Exception;
	}

	/**
	 * mistake is null where no failing run is checked, and file and table are null where there is
	 * no file converter.
	 */
	record Target(String set, String table, byte[] in, byte[] out, Mem mem, Long mistake, Fil file) {
	}

	/**
	 * Returns the result bytes on success and the boxed code otherwise, so one check covers either
	 * outcome.
	 */
	private static Object result(long p_ret, Supplier<byte[]> p_result) {
		return (p_ret == 0) ? p_result.get() : (Object) p_ret;
	}

	private static byte[] concat(byte[] p_a, byte[] p_b) {
		byte[] t_all = new byte[p_a.length + p_b.length];
		System.arraycopy(p_a, 0, t_all, 0, p_a.length);
		System.arraycopy(p_b, 0, t_all, p_a.length, p_b.length);
		return t_all;
	}

	private static List<Target> targets() throws Exception {
		TB_UCS2_Big5 big5 = load(new TB_UCS2_Big5(), "TB_UCS2_BIG5.bin");
		TB_UCS2_DOS dos = load(new TB_UCS2_DOS(), "TB_UCS2_DOS.bin");
		TB_UCS2_NHC nhc = load(new TB_UCS2_NHC(), "TB_UCS2_NHC.bin");
		TB_UCS2_BUR bur = load(new TB_UCS2_BUR(), "TB_UCS2_BUR.bin");
		TB_UCS2_CNS cns = load(new TB_UCS2_CNS(), "TB_UCS2_CNS.bin");
		TB_UCS2_GBK gbk = load(new TB_UCS2_GBK(), "TB_UCS2_GBK.bin");
		TB_UCS2_SJIS sjis = load(new TB_UCS2_SJIS(), "TB_UCS2_SJIS.bin");
		TB_Big5_JIS jis = load(new TB_Big5_JIS(), "TB_BIG5_JIS.bin");
		// Default shift bytes, 4 before and 7 after a double-byte run, as given to encode.
		byte[] si = {4}, so = {7};
		ConvertUTF8_Big5 cBig5 = new ConvertUTF8_Big5();
		// A second Big5 converter carries 0x0E/0x0F, so the shared default one is never changed.
		ConvertUTF8_Big5 cBig5Own = new ConvertUTF8_Big5();
		cBig5Own.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
		ConvertUTF8_DOS cDos = new ConvertUTF8_DOS();
		ConvertUTF8_NHC cNhc = new ConvertUTF8_NHC();
		ConvertUTF8_BUR cBur = new ConvertUTF8_BUR();
		ConvertUTF8_CNS cCns = new ConvertUTF8_CNS();
		ConvertUTF8_GBK cGbk = new ConvertUTF8_GBK();
		ConvertUTF8_SJIS cSjis = new ConvertUTF8_SJIS();
		ConvertUTF8_JIS cJis = new ConvertUTF8_JIS();
		// A zero count gives 8 and a null table 5, and JIS gives 8 for an empty source. JIS
		// converts with both the Big5 table and the Big5-to-JIS table, using 1A 70 and 1A 71 as
		// shift bytes.
		return List.of(
			new Target("B5", "TB_UCS2_BIG5.bin", si, so, (s, m) -> result(cBig5.convert(big5, s, m ? 0 : s.length, true), cBig5::getResult), 8L,
				(t, s, d) -> new FileConvertUTF8_Big5().convert(t, s, d, true)),
			new Target("B5", "TB_UCS2_BIG5.bin", null, null, (s, m) -> result(cBig5.convert(m ? null : big5, s, s.length, false), cBig5::getResult), 5L,
				(t, s, d) -> new FileConvertUTF8_Big5().convert(t, s, d, false)),
			new Target("B5", "TB_UCS2_BIG5.bin", new byte[] {0x0E}, new byte[] {0x0F},
				(s, m) -> result(cBig5Own.convert(big5, s, s.length, true), cBig5Own::getResult), null, (t, s, d) -> {
					// The file converter gets the same custom shift bytes before it converts.
					FileConvertUTF8_Big5 f = new FileConvertUTF8_Big5();
					f.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
					return f.convert(t, s, d, true);
				}),
			new Target("DOS", "TB_UCS2_DOS.bin", si, so, (s, m) -> result(cDos.convert(dos, s, m ? 0 : s.length, true), cDos::getResult), 8L,
				(t, s, d) -> new FileConvertUTF8_DOS().convert(t, s, d, true)),
			new Target("DOS", "TB_UCS2_DOS.bin", null, null, (s, m) -> result(cDos.convert(dos, s, s.length, false), cDos::getResult), null,
				(t, s, d) -> new FileConvertUTF8_DOS().convert(t, s, d, false)),
			new Target("NHC", "TB_UCS2_NHC.bin", new byte[] {0x0E}, new byte[] {0x0F},
				(s, m) -> result(cNhc.convert(nhc, s, m ? 0 : s.length), cNhc::getResult), 8L,
				(t, s, d) -> new FileConvertUTF8_NHC().convert(t, s, d)),
			new Target("BUR", "TB_UCS2_BUR.bin", new byte[] {'+'}, new byte[] {','},
				(s, m) -> result(cBur.convert(bur, s, m ? 0 : s.length), cBur::getResult), 8L,
				(t, s, d) -> new FileConvertUTF8_BUR().convert(t, s, d)),
			new Target("CNS", "TB_UCS2_CNS.bin", new byte[] {0x0E}, new byte[] {0x0F},
				(s, m) -> result(cCns.convert(cns, s, m ? 0 : s.length), cCns::getResult), 8L,
				(t, s, d) -> new FileConvertUTF8_CNS().convert(t, s, d)),
			new Target("GBK", null, null, null, (s, m) -> result(cGbk.convert(m ? null : gbk, s, s.length), cGbk::getResult), 5L, null),
			new Target("SJIS", null, null, null, (s, m) -> result(cSjis.convert(m ? null : sjis, s, s.length), cSjis::getResult), 5L, null),
			new Target("JIS", null, new byte[] {0x1A, 0x70}, new byte[] {0x1A, 0x71},
				(s, m) -> result(cJis.convert(big5, jis, m ? new byte[0] : s), cJis::getResult), 8L, null));
	}

	@Test
	void convertsToEachTargetInMemoryAndFiles(@TempDir Path p_dir) throws Exception {
		String src = p_dir.resolve("src.txt").toString(), dest = p_dir.resolve("dest.txt").toString();
		for (Target t : targets()) {
			byte[] expected = CodeSets.encode(t.set(), TEXT, t.in(), t.out());
			// The cast throws if the run returned a code instead of bytes.
			assertArrayEquals(expected, (byte[]) t.mem().run(SRC, false), t.set());
			if (t.mistake() != null) {
				assertEquals(t.mistake(), t.mem().run(SRC, true), t.set());
			}
			if (t.file() != null) {
				String table = TestTables.path(t.table());
				// Each file converter must give the same bytes whether or not the source starts
				// with a BOM.
				for (byte[] bom : List.of(new byte[0], BOM)) {
					Files.write(Path.of(src), concat(bom, SRC));
					assertEquals(0L, t.file().run(table, src, dest), t.set());
					assertArrayEquals(expected, Files.readAllBytes(Path.of(dest)), t.set());
				}
				assertEquals(13L, t.file().run(table, src + ".none", dest), t.set());
				// A four-byte sequence for U+1F600 must be handled as one code point, as encode
				// does.
				byte[] four = "中\uD83D\uDE00A".getBytes(StandardCharsets.UTF_8);
				assertArrayEquals(CodeSets.encode(t.set(), "中\uD83D\uDE00A", t.in(), t.out()), (byte[]) t.mem().run(four, false), t.set());
				// Dropping the last byte cuts the Hangul syllable's three-byte sequence, which
				// must give 9.
				assertEquals(9L, t.mem().run(Arrays.copyOf(SRC, SRC.length - 1), false), t.set());
			}
		}
	}

	@Test
	void convertsToUCS2InMemoryAndFiles(@TempDir Path p_dir) throws Exception {
		ConvertUTF8_UCS2 cvt = new ConvertUTF8_UCS2();
		// With the BOM in front and order 1, the result must be the text alone.
		assertEquals(0L, cvt.convert(concat(BOM, SRC), (short) 1));
		assertEquals(TEXT, new String(cvt.getResult()));
		assertEquals(8L, cvt.convert(null, (short) 0));
		Path src = p_dir.resolve("src.txt"), dest = p_dir.resolve("dest.txt");
		for (int order = 0; order < 2; order++) {
			for (boolean mark : new boolean[] {false, true}) {
				// The source carries a BOM exactly when one is asked for, and the output must hold
				// exactly one BOM, in the order chosen by order.
				Files.write(src, mark ? concat(BOM, SRC) : SRC);
				assertEquals(0L, new FileConvertUTF8_UCS2().convert(src.toString(), dest.toString(), (short) order, mark));
				String expected = (mark ? "\uFEFF" : "") + TEXT;
				assertArrayEquals(expected.getBytes((order == 0) ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_16LE),
					Files.readAllBytes(dest));
			}
		}
		assertEquals(13L, new FileConvertUTF8_UCS2().convert(src + ".none", dest.toString(), (short) 0, false));
	}

	@Test
	void mapsAndValidatesPrivateUse() throws Exception {
		// U+E000 and U+F8FF are the first and last BMP private-use characters, and both must
		// become ★ with the 'x' between them kept.
		byte[] src = (TEXT + "\uE000x\uF8FF").getBytes(StandardCharsets.UTF_8);
		byte[] expected = (TEXT + "★x★").getBytes(StandardCharsets.UTF_8);
		TB_UCS2Map map = load(new TB_UCS2Map(), "TB_MAP_UCS2.bin");
		ConvertUTF8Map cvt = new ConvertUTF8Map();
		assertEquals(0L, cvt.convert(map, src, src.length));
		assertArrayEquals(expected, cvt.getResult());
		assertEquals(8L, cvt.convert(map, src, 0));
		UTF8WebValidate web = new UTF8WebValidate();
		assertEquals(0L, web.validate(load(new TB_UCS2_Web(), "TB_UCS2_WEB.bin"), src, src.length));
		assertArrayEquals(expected, web.getResult());
		// Both replaced characters are counted.
		assertEquals(2, web.getInvalidCount());
		// A null table gives 8 here, where the Big5, GBK and SJIS converters give 5.
		assertEquals(8L, web.validate(null, src, src.length));
	}
}
