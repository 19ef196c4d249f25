/*
 * Checks the table-driven converters of this package in memory and through files, against bytes
 * that MB2Text builds from the JDK charsets. Each test loads a TB_ table from TestTables under a
 * label and converts the case's source bytes with a Convert class, comparing getResult with the
 * expected bytes. It then writes the source to a temp file and repeats the conversion with the
 * matching FileConvert class. Alongside each success it makes calls with a wrong label, a zero
 * count, a cut-off input or a null or empty name and checks the nonzero return codes. A fresh
 * table object is loaded per case, and the files "src" and "dest" are overwritten on each pass of
 * a loop.
 */
package com.WeldeDor.TBConvert.Common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonConvertTest {
	/** the text in the src set (shift mode and codes) through the table under the label, to the dst set (shift mode and codes) */
	record Case(String table, String label, String src, int mode, int in, int out, String dst, int dstMode, int dstIn, int dstOut,
		String text) {
		/**
		 * Bit 0 of mode decides whether the source carries shift codes: with it clear, encode gets
		 * -1 and writes none, so the mode 2 windows-31j case gives bare double-byte codes. CNS
		 * sources go through MB2Text.cns, which writes its own escape sequences instead.
		 */
		byte[] source() {
			return src.equals("CNS") ? MB2Text.cns(text) : MB2Text.encode(src, (mode & 1) != 0 ? in : -1, out, text);
		}

		byte[] expect() {
			// Uses the same bit-0 rule on the destination fields, and expect reads only set, in
			// and out from the Target. U+FFFD in the text becomes the set's ☆ here, while source()
			// writes it as an unassigned code, so each case expects the converter to put ☆ for
			// that code.
			return MB2Text.expect(new MB2Text.Target("", dst, (dstMode & 1) != 0 ? dstIn : -1, dstOut), text);
		}

		String path() throws Exception {
			return TestTables.path(table);
		}
	}

	/**
	 * The three cases cover source modes 1, 2 and 3, each with a destination of a different set
	 * and shift setup, and each text ends in U+FFFD so an unassigned code is converted too.
	 */
	private static final List<Case> MB2_MB2 = List.of(
		new Case("TB_NHC_BIG5.bin", "&NHC_B5", "NHC", 1, 0x0E, 0x0F, "x-windows-950", 1, 0x04, 0x07, "Ab 中文ひ\uFFFD"),
		new Case("TB_SJIS_GBK.bin", "&SJIS_GBK", "windows-31j", 2, 0, 0, "GBK", 0, 0x2B, 0x2C, "Ab 日本㍉\uFFFD"),
		new Case("TB_DOS_NHC.bin", "&DOS_NHC", "Big5", 3, 0x04, 0x07, "NHC", 1, 0x0E, 0x0F, "Ab 中文彝\uFFFD"));

	private static Path write(Path p_dir, String p_name, byte[] p_data) throws Exception {
		// Overwrites any file of that name, so every loop pass reuses the same "src".
		return Files.write(p_dir.resolve(p_name), p_data);
	}

	@Test
	void convertsMB2ToMB2WithTheCallersLabelAndShiftCodes(@TempDir Path p_dir) throws Exception {
		for (Case t_c : MB2_MB2) {
			TB_MB2_MB2 t_tb = new TB_MB2_MB2();
			// A load result of 0 means the table took the label; convert must then be given that
			// same label.
			assertEquals(0L, t_tb.load(t_c.path(), t_c.label()));
			byte[] t_src = t_c.source();
			ConvertMB2_MB2 t_cv = new ConvertMB2_MB2();
			// Source and destination shift codes both go in, so one call decodes and re-encodes in
			// a single pass; the ints are narrowed to bytes because convert takes byte codes.
			assertEquals(0L, t_cv.convert(t_tb, t_c.label(), t_src, t_src.length, t_c.mode(), (byte) t_c.in(), (byte) t_c.out(),
				t_c.dstMode(), (byte) t_c.dstIn(), (byte) t_c.dstOut()), t_c.label());
			assertArrayEquals(t_c.expect(), t_cv.getResult(), t_c.label());
			// A count of 0 gives 8 even though the array holds data, so convert reads only as far
			// as the count argument says.
			assertEquals(8L, t_cv.convert(t_tb, t_c.label(), t_src, 0, t_c.mode(), (byte) 0, (byte) 0, 0, (byte) 0, (byte) 0));
			// A label other than the loaded one gives 3; the table stays usable, as the file
			// conversion below still succeeds with the right label.
			assertEquals(3L, t_cv.convert(t_tb, "&B5_U2", t_src, t_src.length, t_c.mode(), (byte) 0, (byte) 0, 0, (byte) 0, (byte) 0));

			// The file converters take path strings; "dest" is written by the converter and need
			// not exist first.
			String t_in = write(p_dir, "src", t_src).toString(), t_out = p_dir.resolve("dest").toString();
			FileConvertMB2_MB2 t_fc = new FileConvertMB2_MB2();
			assertEquals(0L, t_fc.convert(t_tb, t_c.label(), t_in, t_c.mode(), (byte) t_c.in(), (byte) t_c.out(), t_out,
				t_c.dstMode(), (byte) t_c.dstIn(), (byte) t_c.dstOut()), t_c.label());
			assertArrayEquals(t_c.expect(), Files.readAllBytes(Path.of(t_out)), t_c.label());
			// The wrong label gives 3 from the file path as well, here with mode 2 and zero shift
			// codes.
			assertEquals(3L, t_fc.convert(t_tb, "&B5_U2", t_in, 2, (byte) 0, (byte) 0, t_out, 0, (byte) 0, (byte) 0));
		}
	}

	@Test
	void convertsMB2ToUCS2(@TempDir Path p_dir) throws Exception {
		// The destination is UTF-16BE, but the Case's expect is not used here because the UCS-2
		// result is compared as chars.
		for (Case t_c : List.of(new Case("TB_NHC_UCS2.bin", "&NHC_U2", "NHC", 1, 0x0E, 0x0F, "UTF-16BE", 0, 0, 0, "Ab 中文ひ\uFFFD"),
			new Case("TB_SJIS_UCS2.bin", "&SJIS_U2", "windows-31j", 2, 0, 0, "UTF-16BE", 0, 0, 0, "Ab 日本㍉\uFFFD"),
			new Case("TB_DOS_UCS2.bin", "&DOS_U2", "Big5", 3, 0x04, 0x07, "UTF-16BE", 0, 0, 0, "Ab 中文彝\uFFFD"))) {
			TB_MB2_MB2 t_tb = new TB_MB2_MB2();
			assertEquals(0L, t_tb.load(t_c.path(), t_c.label()));
			byte[] t_src = t_c.source();
			// The result holds ☆ where the source had the unassigned code, so the expected text
			// swaps U+FFFD for STAR.
			String t_text = t_c.text().replace("\uFFFD", MB2Text.STAR);
			ConvertMB2_UCS2 t_cv = new ConvertMB2_UCS2();
			assertEquals(0L, t_cv.convert(t_tb, t_c.label(), t_src, t_src.length, t_c.mode(), (byte) t_c.in(), (byte) t_c.out()));
			assertEquals(t_text, new String(t_cv.getResult()), t_c.label());
			assertEquals(3L, t_cv.convert(t_tb, "&B5_U2", t_src, t_src.length, t_c.mode(), (byte) 0, (byte) 0));
			// A lone lead byte 0xA4 at the end of the input gives 9: it follows the shift-in code
			// in modes 1 and 3, and in mode 2, where in is 0, it follows a 0 byte.
			assertEquals(9L, t_cv.convert(t_tb, t_c.label(), new byte[] {(byte) t_c.in(), (byte) 0xA4}, 2, t_c.mode(), (byte) t_c.in(), (byte) t_c.out()));

			String t_in = write(p_dir, "src", t_src).toString(), t_out = p_dir.resolve("dest").toString();
			FileConvertMB2_UCS2 t_fc = new FileConvertMB2_UCS2();
			// Order 0 with the mark set must give big-endian bytes led by U+FEFF, as the next
			// assertion checks.
			assertEquals(0L, t_fc.convert(t_tb, t_c.label(), t_in, t_c.mode(), (byte) t_c.in(), (byte) t_c.out(), t_out, (short) 0, true));
			assertArrayEquals(("\uFEFF" + t_text).getBytes(StandardCharsets.UTF_16BE), Files.readAllBytes(Path.of(t_out)), t_c.label());
			// Order 1 without a mark must give little-endian bytes with no U+FEFF, overwriting the
			// same dest.
			assertEquals(0L, t_fc.convert(t_tb, t_c.label(), t_in, t_c.mode(), (byte) t_c.in(), (byte) t_c.out(), t_out, (short) 1, false));
			assertArrayEquals(t_text.getBytes(StandardCharsets.UTF_16LE), Files.readAllBytes(Path.of(t_out)), t_c.label());
			// A null input file name gives 5.
			assertEquals(5L, t_fc.convert(t_tb, t_c.label(), null, t_c.mode(), (byte) 0, (byte) 0, t_out, (short) 0, true));
		}
	}

	@Test
	void convertsUCS2ToMB2(@TempDir Path p_dir) throws Exception {
		// These sources are UTF-16BE chars with no unassigned code. The windows-31j case has
		// dstMode 0, so its 0x0E and 0x0F are passed to convert but expect writes no shift codes
		// for it.
		for (Case t_c : List.of(new Case("TB_UCS2_NHC.bin", "&U2_NHC", "UTF-16BE", 0, 0, 0, "NHC", 1, 0x0E, 0x0F, "Ab 中文们"),
			new Case("TB_UCS2_SJIS.bin", "&U2_SJIS", "UTF-16BE", 0, 0, 0, "windows-31j", 0, 0x0E, 0x0F, "Ab 日本们"))) {
			TB_MB2_MB2 t_tb = new TB_MB2_MB2();
			assertEquals(0L, t_tb.load(t_c.path(), t_c.label()));
			char[] t_src = t_c.text().toCharArray();
			ConvertUCS2_MB2 t_cv = new ConvertUCS2_MB2();
			assertEquals(0L, t_cv.convert(t_tb, t_c.label(), t_src, t_src.length, t_c.dstMode(), (byte) t_c.dstIn(), (byte) t_c.dstOut()));
			assertArrayEquals(t_c.expect(), t_cv.getResult(), t_c.label());
			assertEquals(3L, t_cv.convert(t_tb, "&B5_U2", t_src, t_src.length, 0, (byte) 0, (byte) 0));

			String t_out = p_dir.resolve("dest").toString();
			FileConvertUCS2_MB2 t_fc = new FileConvertUCS2_MB2();
			// Two files hold the same text, one little-endian with a BOM and one big-endian
			// without. Both are read with order 0, so for the first to pass the converter has to
			// follow the BOM rather than the order argument.
			for (byte[] t_file : List.of(("\uFEFF" + t_c.text()).getBytes(StandardCharsets.UTF_16LE), t_c.text().getBytes(StandardCharsets.UTF_16BE))) {
				String t_in = write(p_dir, "src", t_file).toString();
				assertEquals(0L, t_fc.convert(t_tb, t_c.label(), t_in, (short) 0, t_out, t_c.dstMode(), (byte) t_c.dstIn(), (byte) t_c.dstOut()));
				assertArrayEquals(t_c.expect(), Files.readAllBytes(Path.of(t_out)), t_c.label());
			}
			// An empty label gives 8; the input here is the previous dest file, which exists.
			assertEquals(8L, t_fc.convert(t_tb, "", t_out, (short) 0, t_out, 0, (byte) 0, (byte) 0));
			// A three-byte file cannot hold whole UTF-16 units, and the converter must report it
			// with 9.
			assertEquals(9L, t_fc.convert(t_tb, t_c.label(), write(p_dir, "odd", new byte[] {0, 0x41, 0}).toString(), (short) 0, t_out, 0, (byte) 0, (byte) 0));
		}
	}

	@Test
	void convertsMB2ToCNS(@TempDir Path p_dir) throws Exception {
		for (Case t_c : List.of(new Case("TB_DOS_CNS.bin", "&DOS_CNS", "Big5", 1, 0x04, 0x07, "CNS", 0, 0, 0, "Ab 中乂文\uFFFD"),
			new Case("TB_NHC_CNS.bin", "&NHC_CNS", "NHC", 1, 0x0E, 0x0F, "CNS", 0, 0, 0, "Ab 中文\uFFFD"))) {
			TB_MB2_CNS t_tb = new TB_MB2_CNS();
			assertEquals(0L, t_tb.load(t_c.path(), t_c.label()));
			byte[] t_src = t_c.source();
			ConvertMB2_CNS t_cv = new ConvertMB2_CNS();
			assertEquals(0L, t_cv.convert(t_tb, t_c.label(), t_src, t_src.length, t_c.mode(), (byte) t_c.in(), (byte) t_c.out(), 0));
			assertArrayEquals(t_c.expect(), t_cv.getResult(), t_c.label());
			// The label &B5_CNS was never loaded into this table, so 3 is expected.
			assertEquals(3L, t_cv.convert(t_tb, "&B5_CNS", t_src, t_src.length, t_c.mode(), (byte) 0, (byte) 0, 0));

			String t_in = write(p_dir, "src", t_src).toString(), t_out = p_dir.resolve("dest").toString();
			FileConvertMB2_CNS t_fc = new FileConvertMB2_CNS();
			assertEquals(0L, t_fc.convert(t_tb, t_c.label(), t_in, t_c.mode(), (byte) t_c.in(), (byte) t_c.out(), t_out, 0));
			assertArrayEquals(t_c.expect(), Files.readAllBytes(Path.of(t_out)), t_c.label());
			// A null table gives 5 from the CNS file converter.
			assertEquals(5L, t_fc.convert(null, t_c.label(), t_in, t_c.mode(), (byte) 0, (byte) 0, t_out, 0));
		}
	}

	@Test
	void convertsCNSToMB2(@TempDir Path p_dir) throws Exception {
		// The sources are CNS bytes built by MB2Text.cns. The GBK destination uses mode 2 (bit 0
		// clear, so no shift codes) and the NHC one uses mode 1 with 0x0E and 0x0F.
		for (Case t_c : List.of(new Case("TB_CNS_GBK.bin", "&CNS_GBK", "CNS", 0, 0, 0, "GBK", 2, 0, 0, "Ab 中乂文这\uFFFD"),
			new Case("TB_CNS_NHC.bin", "&CNS_NHC", "CNS", 0, 0, 0, "NHC", 1, 0x0E, 0x0F, "Ab 中乂文这\uFFFD"))) {
			// An NHC destination gets the ASCII-to-host single-byte table, the same one
			// MB2Text.code uses for NHC below 0x80; GBK gets null.
			short[] t_single = t_c.dst().equals("NHC") ? TBConvertDefine.TB_ASCII_EBCDIC_NHC : null;
			TB_CNS_MB2 t_tb = new TB_CNS_MB2();
			assertEquals(0L, t_tb.load(t_c.path(), t_c.label()));
			byte[] t_src = t_c.source();
			ConvertCNS_MB2 t_cv = new ConvertCNS_MB2();
			assertEquals(0L, t_cv.convert(t_tb, t_c.label(), t_src, t_src.length, 0, t_c.dstMode(), (byte) t_c.dstIn(), (byte) t_c.dstOut(), t_single));
			assertArrayEquals(t_c.expect(), t_cv.getResult(), t_c.label());
			assertEquals(3L, t_cv.convert(t_tb, "&CNS_B5", t_src, t_src.length, 0, 0, (byte) 0, (byte) 0, null));
			// A count of 3 cuts the input after 0x0E and the first byte of a two-byte code,
			// leaving half a pair, which gives 9.
			assertEquals(9L, t_cv.convert(t_tb, t_c.label(), new byte[] {0x41, 0x0E, 0x44, 0x21}, 3, 0, 0, (byte) 0, (byte) 0, null));
			// A lone ESC at the end gives 9.
			assertEquals(9L, t_cv.convert(t_tb, t_c.label(), new byte[] {0x41, 0x1B}, 2, 0, 0, (byte) 0, (byte) 0, null));
			// ESC followed by 0x78, a byte that cns never writes after ESC, gives 8 rather than 9.
			assertEquals(8L, t_cv.convert(t_tb, t_c.label(), new byte[] {0x41, 0x1B, 0x78, 0x41, 0x42}, 5, 0, 0, (byte) 0, (byte) 0, null));

			String t_in = write(p_dir, "src", t_src).toString(), t_out = p_dir.resolve("dest").toString();
			FileConvertCNS_MB2 t_fc = new FileConvertCNS_MB2();
			assertEquals(0L, t_fc.convert(t_tb, t_c.label(), t_in, 0, t_out, t_c.dstMode(), (byte) t_c.dstIn(), (byte) t_c.dstOut(), t_single));
			assertArrayEquals(t_c.expect(), Files.readAllBytes(Path.of(t_out)), t_c.label());
			// An empty input file name gives 8.
			assertEquals(8L, t_fc.convert(t_tb, t_c.label(), "", 0, t_out, 0, (byte) 0, (byte) 0, null));
		}
	}
}
