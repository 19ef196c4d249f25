/*
 * Checks the UTF-16 converters against bytes made by CodeSets.encode. MB2 bytes are converted to
 * UTF-16 through a TB_MB2_UCS4 table, and UTF-16 chars to NHC bytes through a TB_UCS4_MB2 table,
 * each in memory and through files in both byte orders, with and without a BOM. One test patches a
 * table entry so a code maps above U+FFFF, and checks that a surrogate pair comes out. The error
 * returns checked are 3 for an unloaded label, 8 for a zero count or an empty label, 9 for a
 * cut-off code and 5 for null input.
 */
package com.WeldeDor.TBConvert.Common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.TestTables;
import com.WeldeDor.TBConvert.UTF8.CodeSets;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonUTF16Test {
	/**
	 * The text mixes single-byte ASCII with two double-byte characters, so the converters have to
	 * switch between the two widths.
	 */
	private static final String TEXT = "Ab 1中文.";

	/**
	 * in and out are the shift codes; encode passes in only when bit 0 of mode is set.
	 */
	record Source(String set, String table, String label, int mode, byte in, byte out) {
	}

	private static Charset order(int p_order) {
		// Order 0 means big-endian and any other value little-endian, matching the short order
		// argument the file converters are given.
		return (p_order == 0) ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_16LE;
	}

	private static TB_MB2_UCS4 mb2Ucs4(String p_name, String p_label) throws Exception {
		TB_MB2_UCS4 t_table = new TB_MB2_UCS4();
		assertEquals(0L, t_table.load(TestTables.path(p_name), p_label));
		return t_table;
	}

	private static byte[] encode(Source p_src) {
		return CodeSets.encode(p_src.set(), TEXT, (p_src.mode() & 1) != 0 ? new byte[] {p_src.in()} : null, new byte[] {p_src.out()});
	}

	@Test
	void convertsMB2ToUTF16InEachShiftMode(@TempDir Path p_dir) throws Exception {
		String src = p_dir.resolve("src.txt").toString(), dest = p_dir.resolve("dest.txt").toString();
		Source[] sources = {
			new Source("NHC", "TB_NHC_UCS4.bin", "&NHC_U4", 1, (byte) 0x0E, (byte) 0x0F),
			new Source("GBK", "TB_GBK_UCS4.bin", "&GBK_U4", 2, (byte) 0, (byte) 0),
			new Source("DOS", "TB_DOS_UCS4.bin", "&DOS_U4", 3, (byte) 4, (byte) 7)};
		for (Source s : sources) {
			TB_MB2_UCS4 table = mb2Ucs4(s.table(), s.label());
			byte[] bytes = encode(s);
			ConvertMB2_UTF16 cvt = new ConvertMB2_UTF16();
			assertEquals(0L, cvt.convert(table, s.label(), bytes, bytes.length, s.mode(), s.in(), s.out()));
			assertEquals(TEXT, new String(cvt.getResult()), s.set());
			assertEquals(3L, cvt.convert(table, "&B5_U4", bytes, bytes.length, s.mode(), s.in(), s.out()));
			assertEquals(8L, cvt.convert(table, s.label(), bytes, 0, s.mode(), s.in(), s.out()));
			// The shift-in code followed by a lone lead byte 0xA4 gives 9; for GBK the in code is
			// 0.
			assertEquals(9L, cvt.convert(table, s.label(), new byte[] {s.in(), (byte) 0xA4}, 2, s.mode(), s.in(), s.out()));
			Files.write(Path.of(src), bytes);
			for (int order = 0; order < 2; order++) {
				for (boolean mark : new boolean[] {false, true}) {
					// The four order and mark combinations each overwrite dest and are checked one
					// by one.
					assertEquals(0L, new FileConvertMB2_UTF16().convert(table, s.label(), src, s.mode(), s.in(), s.out(), dest, (short) order, mark));
					assertArrayEquals(((mark ? "\uFEFF" : "") + TEXT).getBytes(order(order)), Files.readAllBytes(Path.of(dest)), s.set());
				}
			}
			assertEquals(3L, new FileConvertMB2_UTF16().convert(table, "&B5_U4", src, s.mode(), s.in(), s.out(), dest, (short) 0, false));
			assertEquals(5L, new FileConvertMB2_UTF16().convert(table, s.label(), null, s.mode(), s.in(), s.out(), dest, (short) 0, false));
		}
	}

	@Test
	void writesU10000AsSurrogatePair(@TempDir Path p_dir) throws Exception {
		TB_MB2_UCS4 table = mb2Ucs4("TB_GBK_UCS4.bin", "&GBK_U4");
		byte[] bytes = CodeSets.encode("GBK", TEXT, null, null);
		// Each table entry is four bytes, indexed by the two-byte code. "Ab 1" takes four single
		// bytes, so bytes 4 and 5 are the GBK code of 中. Setting entry+1..3 to 1, 0, 0 makes the
		// big-endian value 0x010000, provided entry+0 is already 0, which the expected pair relies
		// on.
		int entry = 4 * (((bytes[4] & 0xff) << 8) | (bytes[5] & 0xff));
		table.m_table[entry + 1] = 1;
		table.m_table[entry + 2] = 0;
		table.m_table[entry + 3] = 0;
		// U+10000 in UTF-16 is the pair D800 DC00.
		String expected = TEXT.replace("中", "\uD800\uDC00");
		ConvertMB2_UTF16 cvt = new ConvertMB2_UTF16();
		assertEquals(0L, cvt.convert(table, "&GBK_U4", bytes, bytes.length, 2, (byte) 0, (byte) 0));
		assertEquals(expected, new String(cvt.getResult()));
		Path src = Files.write(p_dir.resolve("src.txt"), bytes), dest = p_dir.resolve("dest.txt");
		for (int order = 0; order < 2; order++) {
			assertEquals(0L, new FileConvertMB2_UTF16().convert(table, "&GBK_U4", src.toString(), 2, (byte) 0, (byte) 0, dest.toString(), (short) order, false));
			assertArrayEquals(expected.getBytes(order(order)), Files.readAllBytes(dest));
		}
	}

	@Test
	void convertsUTF16ToMB2WithAndWithoutShiftCodes(@TempDir Path p_dir) throws Exception {
		// A Hangul syllable and an emoji written as a surrogate pair are added, so the pair has to
		// be joined into one code point for the UCS4 lookup.
		String text = TEXT + "한\uD83D\uDE00";
		char[] chars = text.toCharArray();
		TB_UCS4_MB2 table = new TB_UCS4_MB2();
		assertEquals(0L, table.load(TestTables.path("TB_UCS4_NHC.bin"), "&U4_NHC"));
		String src = p_dir.resolve("src.txt").toString(), dest = p_dir.resolve("dest.txt").toString();
		for (int mode = 0; mode < 2; mode++) {
			// With mode 1 CodeSets gets 0x0E as the shift-in code; with mode 0 it gets none.
			byte[] expected = CodeSets.encode("NHC", text, (mode == 1) ? new byte[] {0x0E} : null, new byte[] {0x0F});
			ConvertUTF16_MB2 cvt = new ConvertUTF16_MB2();
			assertEquals(0L, cvt.convert(table, "&U4_NHC", chars, chars.length, mode, (byte) 0x0E, (byte) 0x0F));
			assertArrayEquals(expected, cvt.getResult());
			assertEquals(3L, cvt.convert(table, "&U4_GBK", chars, chars.length, mode, (byte) 0x0E, (byte) 0x0F));
			assertEquals(5L, cvt.convert(table, "&U4_NHC", null, chars.length, mode, (byte) 0x0E, (byte) 0x0F));
			// A high surrogate at the end with no low one gives 9.
			assertEquals(9L, cvt.convert(table, "&U4_NHC", new char[] {'A', '\uD83D'}, 2, mode, (byte) 0x0E, (byte) 0x0F));
			for (int order = 0; order < 2; order++) {
				for (boolean mark : new boolean[] {false, true}) {
					Files.write(Path.of(src), ((mark ? "\uFEFF" : "") + text).getBytes(order(order)));
					// With a BOM the order argument is set opposite to the file's real order, so
					// the BOM has to win; without a BOM the argument matches the file.
					assertEquals(0L, new FileConvertUTF16_MB2().convert(table, "&U4_NHC", src, (short) (mark ? 1 - order : order), dest, mode, (byte) 0x0E, (byte) 0x0F));
					assertArrayEquals(expected, Files.readAllBytes(Path.of(dest)));
				}
			}
			assertEquals(3L, new FileConvertUTF16_MB2().convert(table, "&U4_GBK", src, (short) 0, dest, mode, (byte) 0x0E, (byte) 0x0F));
			// An empty label gives 8, where the wrong label above gave 3.
			assertEquals(8L, new FileConvertUTF16_MB2().convert(table, "", src, (short) 0, dest, mode, (byte) 0x0E, (byte) 0x0F));
		}
	}
}
