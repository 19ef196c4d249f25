/*
 * Checks CNS 11643 input, seven-bit codes switched by ISO-2022 controls, against nine targets in
 * memory and from files. It also reads back what the UCS-2 to CNS and Big5 to CNS writers produce.
 * TEXT is what every target should read, with U+FFFD where the unknown 7E 7E pair stands.
 * MB2Text.expect derives each target's bytes from TEXT and the Target's charset and run bytes.
 */
package com.WeldeDor.TBConvert.CNS;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.Big5.ConvertBig5_CNS;
import com.WeldeDor.TBConvert.Big5.TB_Big5_CNS;
import com.WeldeDor.TBConvert.Common.MB2Text;
import com.WeldeDor.TBConvert.TestTables;
import com.WeldeDor.TBConvert.UCS2.ConvertUCS2_CNS;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_CNS;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CNSConvertTest {
	private static final Charset EUC = Charset.forName("x-EUC-TW");
	/**
	 * Per ST_CNS_ECC, ESC n is a locking shift and ESC N a single shift. In SRC, after ESC N only
	 * 亍 uses that shift and the following 文 does not.
	 */
	private static final byte[] SO = {0x0E}, SI = {0x0F}, ESC_n = {0x1B, 'n'}, ESC_N = {0x1B, 'N'};
	private static final byte[] ESC_3 = {0x1B, '$', '+', '2', 0x1B, 'O'};
	private static final byte[] SRC = cns("Hi ", SO, "中文", ESC_n, "乂", SI, "!", SO, "字", ESC_N, "亍", "文", SI, ESC_3, "丨",
		" ok", SO, new byte[] {0x7E, 0x7E}, SI, ".");
	private static final String TEXT = "Hi 中文乂!字亍文丨 ok\uFFFD.";

	interface Mem {
		Object run(String p_table, byte[] p_src) throws Exception;
	}

	interface Fil {
		long run(String p_table, String p_src, String p_dest) throws Exception;
	}

	/**
	 * in and out are the bytes the target puts around a double-byte run, -1 for the Unicode, GBK
	 * and SJIS targets. bom is written ahead of file output only. mem is null where only the file
	 * form is tested.
	 */
	record Target(String table, String set, int in, int out, byte[] bom, Mem mem, Fil file) {
	}

	private static final List<Target> TARGETS = List.of(
		new Target("TB_CNS_UCS2.bin", "UTF-16BE", -1, -1, new byte[0], (t, s) -> {
			TB_CNS_UCS2 tb = new TB_CNS_UCS2();
			tb.load(t);
			ConvertCNS_UCS2 c = new ConvertCNS_UCS2();
			long r = c.convert(tb, s, n(s));
			return r != 0 ? r : new String(c.getResult()).getBytes(StandardCharsets.UTF_16BE);
		}, (t, s, d) -> new FileConvertCNS_UCS2().convert(t, s, d, (short) 0, false)),
		new Target("TB_CNS_UCS2.bin", "UTF-16LE", -1, -1, new byte[] {(byte) 0xFF, (byte) 0xFE}, null,
			(t, s, d) -> new FileConvertCNS_UCS2().convert(t, s, d, (short) 1, true)),
		new Target("TB_CNS_UCS2.bin", "UTF-8", -1, -1, new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, (t, s) -> {
			TB_CNS_UCS2 tb = new TB_CNS_UCS2();
			tb.load(t);
			ConvertCNS_UTF8 c = new ConvertCNS_UTF8();
			long r = c.convert(tb, s, n(s));
			return r != 0 ? r : c.getResult();
		}, (t, s, d) -> new FileConvertCNS_UTF8().convert(t, s, d, true)),
		new Target("TB_CNS_BIG5.bin", "x-windows-950", 0x0E, 0x0F, new byte[0], (t, s) -> {
			TB_CNS_Big5 tb = new TB_CNS_Big5();
			tb.load(t);
			ConvertCNS_Big5 c = new ConvertCNS_Big5();
			// The Big5 target is told to use 0x0E and 0x0F, matching the in and out handed to
			// MB2Text, while DOS keeps 4 and 7.
			c.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
			long r = c.convert(tb, s, n(s), true);
			return r != 0 ? r : c.getResult();
		}, (t, s, d) -> {
			FileConvertCNS_Big5 f = new FileConvertCNS_Big5();
			f.setShiftIn_ShiftOut((byte) 0x0E, (byte) 0x0F);
			return f.convert(t, s, d, true);
		}),
		new Target("TB_CNS_DOS.bin", "Big5", 4, 7, new byte[0], (t, s) -> {
			TB_CNS_DOS tb = new TB_CNS_DOS();
			tb.load(t);
			ConvertCNS_DOS c = new ConvertCNS_DOS();
			long r = c.convert(tb, s, n(s), true);
			return r != 0 ? r : c.getResult();
		}, (t, s, d) -> new FileConvertCNS_DOS().convert(t, s, d, true)),
		new Target("TB_CNS_NHC.bin", "NHC", 0x0E, 0x0F, new byte[0], (t, s) -> {
			TB_CNS_NHC tb = new TB_CNS_NHC();
			tb.load(t);
			ConvertCNS_NHC c = new ConvertCNS_NHC();
			long r = c.convert(tb, s, n(s));
			return r != 0 ? r : c.getResult();
		}, (t, s, d) -> new FileConvertCNS_NHC().convert(t, s, d)),
		new Target("TB_CNS_BUR.bin", "BUR", 0x2B, 0x2C, new byte[0], (t, s) -> {
			TB_CNS_BUR tb = new TB_CNS_BUR();
			tb.load(t);
			ConvertCNS_BUR c = new ConvertCNS_BUR();
			long r = c.convert(tb, s, n(s));
			return r != 0 ? r : c.getResult();
		}, (t, s, d) -> new FileConvertCNS_BUR().convert(t, s, d)),
		new Target("TB_CNS_GBK.bin", "GBK", -1, -1, new byte[0], (t, s) -> {
			TB_CNS_GBK tb = new TB_CNS_GBK();
			tb.load(t);
			ConvertCNS_GBK c = new ConvertCNS_GBK();
			// GBK and SJIS take an extra int, passed as 0; in the file form it comes before the
			// destination path.
			long r = c.convert(tb, s, n(s), 0);
			return r != 0 ? r : c.getResult();
		}, (t, s, d) -> new FileConvertCNS_GBK().convert(t, s, 0, d)),
		new Target("TB_CNS_SJIS.bin", "windows-31j", -1, -1, new byte[0], (t, s) -> {
			TB_CNS_SJIS tb = new TB_CNS_SJIS();
			tb.load(t);
			ConvertCNS_SJIS c = new ConvertCNS_SJIS();
			long r = c.convert(tb, s, n(s), 0);
			return r != 0 ? r : c.getResult();
		}, (t, s, d) -> new FileConvertCNS_SJIS().convert(t, s, 0, d)));

	/**
	 * A null source gets count 1, so it is the null check that decides the result, expected to be
	 * 5.
	 */
	private static int n(byte[] p_src) {
		return p_src == null ? 1 : p_src.length;
	}

	private static byte[] cns(Object... p_parts) {
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		for (Object t_part : p_parts) {
			if (t_part instanceof byte[] t_bytes) {
				t_out.writeBytes(t_bytes);
				continue;
			}
			for (char t_c : ((String) t_part).toCharArray()) {
				byte[] t_e = String.valueOf(t_c).getBytes(EUC);
				// Single-byte results are kept. Otherwise the last two bytes of the x-EUC-TW code
				// are taken, which drops a four-byte code's plane prefix, and 0x7F clears their
				// high bits to give seven-bit codes.
				t_out.writeBytes(t_e.length == 1 ? t_e : new byte[] {(byte) (t_e[t_e.length - 2] & 0x7F), (byte) (t_e[t_e.length - 1] & 0x7F)});
			}
		}
		return t_out.toByteArray();
	}

	private static byte[] expect(Target p_t, String p_text) {
		return MB2Text.expect(new MB2Text.Target(p_t.table(), p_t.set(), p_t.in(), p_t.out()), p_text);
	}

	@Test
	void convertsToEveryTargetInMemory() throws Exception {
		for (Target t_t : TARGETS) {
			if (t_t.mem() != null) {
				String t_table = TestTables.path(t_t.table());
				assertArrayEquals(expect(t_t, TEXT), (byte[]) t_t.mem().run(t_table, SRC), t_t.set());
				assertEquals(5L, t_t.mem().run(t_table, null), t_t.set());
				// A lead byte with no trail, a lone ESC at the end, and ESC followed by 'B' at the
				// end each give 9. ESC followed by 'x' with bytes after it gives 8.
				assertEquals(9L, t_t.mem().run(t_table, new byte[] {0x41, 0x0E, 0x44}), t_t.set());
				assertEquals(9L, t_t.mem().run(t_table, new byte[] {0x41, 0x1B}), t_t.set());
				assertEquals(9L, t_t.mem().run(t_table, new byte[] {0x41, 0x1B, 0x42}), t_t.set());
				assertEquals(8L, t_t.mem().run(t_table, new byte[] {0x41, 0x1B, 'x', 0x42, 0x43}), t_t.set());
			}
		}
	}

	@Test
	void convertsFilesToEveryTarget(@TempDir Path p_dir) throws Exception {
		File t_src = p_dir.resolve("src.cns").toFile();
		Files.write(t_src.toPath(), SRC);
		for (Target t_t : TARGETS) {
			// Each target writes to a file named by its set, so every target writes a separate
			// file.
			File t_dest = p_dir.resolve(t_t.set() + ".out").toFile();
			assertEquals(0L, t_t.file().run(TestTables.path(t_t.table()), t_src.getPath(), t_dest.getPath()), t_t.set());
			ByteArrayOutputStream t_want = new ByteArrayOutputStream();
			// Expected file content is the target's BOM, which is empty for most targets, followed
			// by the same bytes as in memory.
			t_want.writeBytes(t_t.bom());
			t_want.writeBytes(expect(t_t, TEXT));
			assertArrayEquals(t_want.toByteArray(), Files.readAllBytes(t_dest.toPath()), t_t.set());
		}
	}

	@Test
	void readsBackWhatTheCNSWritersWrite() throws Exception {
		// TEXT without the replacement character.
		String t_text = "Hi 中文乂!字亍文丨 ok.";
		TB_UCS2_CNS t_u2cns = new TB_UCS2_CNS();
		assertEquals(0L, t_u2cns.load(TestTables.path("TB_UCS2_CNS.bin")));
		ConvertUCS2_CNS t_u2w = new ConvertUCS2_CNS();
		assertEquals(0L, t_u2w.convert(t_u2cns, t_text.toCharArray(), t_text.length()));
		// The UCS-2 to CNS output is fed to the first target's memory lambda, which must return
		// t_text in UTF-16BE.
		assertArrayEquals(t_text.getBytes(StandardCharsets.UTF_16BE), (byte[]) TARGETS.get(0).mem().run(TestTables.path("TB_CNS_UCS2.bin"), t_u2w.getResult()));

		// The Big5 round trip also leaves out 丨.
		byte[] t_big5 = "Hi 中文乂!字亍文 ok.".getBytes("x-windows-950");
		TB_Big5_CNS t_b5cns = new TB_Big5_CNS();
		assertEquals(0L, t_b5cns.load(TestTables.path("TB_BIG5_CNS.bin")));
		ConvertBig5_CNS t_b5w = new ConvertBig5_CNS();
		assertEquals(0L, t_b5w.convert(t_b5cns, t_big5, t_big5.length));
		TB_CNS_Big5 t_cnsb5 = new TB_CNS_Big5();
		assertEquals(0L, t_cnsb5.load(TestTables.path("TB_CNS_BIG5.bin")));
		ConvertCNS_Big5 t_b5r = new ConvertCNS_Big5();
		// false is passed here, where the memory target passes true, and the result must equal the
		// original Big5 bytes.
		assertEquals(0L, t_b5r.convert(t_cnsb5, t_b5w.getResult(), t_b5w.getResult().length, false));
		assertArrayEquals(t_big5, t_b5r.getResult());
	}
}
