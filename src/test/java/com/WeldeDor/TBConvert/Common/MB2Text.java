/*
 * Builds expected byte arrays for converter tests from JDK charsets, and drives the Convert and
 * FileConvert classes of one source folder by reflection. code encodes one char in a set; encode
 * and cns turn a string into shifted double-byte form or CNS escape form. expect chooses among
 * UTF, CNS and plain set output, with U+FFFD turned into ☆. check loads each TB_ table by file
 * name, converts in memory and from a file, compares with expect and checks the 8 and 3 returns.
 * Classes are found by name under com.WeldeDor.TBConvert, so folder, class and table names must
 * follow the pattern check builds.
 */
package com.WeldeDor.TBConvert.Common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Expected bytes from the JDK charsets (sets: a charset name, "NHC", "BUR", "CNS"),
 * and the check of one source folder's Convert and FileConvert classes.
 */
public final class MB2Text {
	public static final String STAR = "☆";
	/**
	 * One code per set, written where the text has U+FFFD, that the tests expect to come out as ☆.
	 * Sets not listed here get null from the map and fall back to ☆.
	 */
	private static final Map<String, byte[]> UNASSIGNED = Map.of("GBK", new byte[] {(byte) 0x81, 0x7F},
		"windows-31j", new byte[] {(byte) 0x81, (byte) 0xAD}, "NHC", new byte[] {0x41, 0x59}, "Big5", new byte[] {(byte) 0x81, 0x40});

	/**
	 * in below 0 means no shift codes, as in encode.
	 */
	public record Target(String x, String set, int in, int out) {
	}

	private MB2Text() {
	}

	/**
	 * Returns null when the set cannot encode the char, since the encoder reports unmappable input
	 * by throwing. NHC and BUR map ASCII through a single-byte table; other chars go through
	 * x-IBM937 for NHC and x-EUC-TW for BUR and CNS. x-IBM937 wraps a double-byte code in shift
	 * bytes, four in all, so only the middle two are kept. For BUR any code that is not two bytes
	 * counts as missing.
	 */
	private static byte[] code(String p_set, char p_c) {
		boolean t_host = p_set.equals("NHC") || p_set.equals("BUR");
		if (p_c < 0x80 && t_host) {
			return new byte[] {(byte) (p_set.equals("BUR") ? TBConvertDefine.TB_ASCII_EBCDIC_BUR : TBConvertDefine.TB_ASCII_EBCDIC_NHC)[p_c]};
		}
		ByteBuffer t_buf;
		try {
			String t_cs = p_set.equals("NHC") ? "x-IBM937" : (p_set.equals("BUR") || p_set.equals("CNS")) ? "x-EUC-TW" : p_set;
			t_buf = Charset.forName(t_cs).newEncoder().encode(CharBuffer.wrap(new char[] {p_c}));
		} catch (CharacterCodingException e) {
			return null;
		}
		byte[] t_b = new byte[t_buf.remaining()];
		t_buf.get(t_b);
		if (p_set.equals("NHC") && t_b.length == 4) {
			return new byte[] {t_b[1], t_b[2]};
		}
		return (p_set.equals("BUR") && t_b.length != 2) ? null : t_b;
	}

	/** the text in the set with shift codes (p_in < 0: none); U+FFFD is an unassigned code, what the set lacks its ☆ */
	public static byte[] encode(String p_set, int p_in, int p_out, String p_text) {
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		boolean t_dbcs = false;
		// t_dbcs records whether the last code was two bytes. The in code is written on a switch
		// to two bytes and the out code on a switch back. For example, "Ab 中" with 0x0E and 0x0F
		// gives three single bytes, 0x0E, the two bytes of 中, and then 0x0F from the closing step
		// below.
		for (char t_c : p_text.toCharArray()) {
			byte[] t_b = (t_c == '\uFFFD') ? UNASSIGNED.get(p_set) : code(p_set, t_c);
			// A char the set lacks is replaced by the set's ☆.
			t_b = (t_b != null) ? t_b : code(p_set, '☆');
			if (p_in >= 0 && (t_b.length == 2) != t_dbcs) {
				t_dbcs = !t_dbcs;
				t_out.write(t_dbcs ? p_in : p_out);
			}
			t_out.writeBytes(t_b);
		}
		// Closes an open double-byte run so the output never ends shifted in.
		if (t_dbcs) {
			t_out.write(p_out);
		}
		return t_out.toByteArray();
	}

	/** the text as the CNS writers write it (SI, SO, ESC n for planes 0-2, ESC $ + p ESC O before each plane 3+ code; U+FFFD unassigned) */
	public static byte[] cns(String p_text) {
		// t_shift holds the switch into groups 0, 1 and 2; t_group starts at 0, so leading ASCII
		// writes no shift.
		byte[][] t_shift = {{0x0F}, {0x0E}, {0x1B, 'n'}};
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		int t_group = 0;
		for (char t_c : p_text.toCharArray()) {
			// U+FFFD becomes the pair 0xFE 0xFE, which is written below as 0x7E 0x7E in group 1.
			byte[] t_e = (t_c == '\uFFFD') ? new byte[] {(byte) 0xFE, (byte) 0xFE} : code("CNS", t_c);
			t_e = (t_e != null) ? t_e : code("CNS", '☆');
			// One-byte codes are face 0 and two-byte EUC-TW codes face 1; four-byte codes take the
			// plane from the second byte minus 0xA0, so a second byte of 0xA2 gives 2.
			int t_face = (t_e.length == 1) ? 0 : (t_e.length == 2) ? 1 : (t_e[1] & 0xff) - 0xA0;
			if (t_face < 3 && t_face != t_group) {
				t_out.writeBytes(t_shift[t_face]);
				t_group = t_face;
			}
			// Planes 3 and up leave t_group as it is. Each of their codes gets its own designator,
			// whose final byte is 0x2F plus the plane (0x32 for plane 3), followed by ESC O.
			if (t_face >= 3) {
				t_out.writeBytes(new byte[] {0x1B, '$', '+', (byte) (0x2F + t_face), 0x1B, 'O'});
			}
			// A non-ASCII code keeps only its last two bytes with the high bit cleared; for
			// example 0xA4 0xA4 becomes 0x24 0x24.
			t_out.writeBytes((t_face == 0) ? t_e : new byte[] {(byte) (t_e[t_e.length - 2] & 0x7F), (byte) (t_e[t_e.length - 1] & 0x7F)});
		}
		if (t_group != 0) {
			t_out.write(0x0F);
		}
		return t_out.toByteArray();
	}

	/** what the target should hold for the text: UTF-16BE, UTF-8, CNS or the set's bytes */
	public static byte[] expect(Target p_t, String p_text) {
		String t_text = p_text.replace("\uFFFD", STAR);
		if (p_t.set().startsWith("UTF")) {
			return t_text.getBytes(Charset.forName(p_t.set()));
		}
		return p_t.set().equals("CNS") ? cns(t_text) : encode(p_t.set(), p_t.in(), p_t.out(), t_text);
	}

	private static Object call(Object p_obj, Object... p_args) throws Exception {
		// Picks the first public convert method with the right parameter count whose first
		// parameter accepts the first argument. A table file name string and a table object
		// therefore reach different overloads. invoke unboxes the boxed ints and shorts.
		for (Method t_m : p_obj.getClass().getMethods()) {
			if (t_m.getName().equals("convert") && t_m.getParameterCount() == p_args.length
				&& t_m.getParameterTypes()[0].isInstance(p_args[0])) {
				return t_m.invoke(p_obj, p_args);
			}
		}
		throw new NoSuchMethodException(p_obj.getClass() + " " + p_args.length);
	}

	private static Object make(String p_class) throws Exception {
		return Class.forName("com.WeldeDor.TBConvert." + p_class).getConstructor().newInstance();
	}

	/**
	 * Gathers varargs into an array so a conditional can choose between argument lists of
	 * different lengths.
	 */
	private static Object[] args(Object... p_args) {
		return p_args;
	}

	/**
	 * Converts the text, as p_srcSet bytes, with Convert<p_src>_X in memory and FileConvert<p_src>_X (table file
	 * name overload, both byte orders with and without BOM), for every target; a count of 0 gives 8 and an
	 * unloaded table 3.
	 */
	public static void check(String p_src, String p_srcSet, String p_text, Path p_dir, Target... p_targets) throws Exception {
		// The source is written with -1 for the shift codes, so it holds no shift codes, and the
		// calls below pass no mode or shift codes.
		byte[] t_src = encode(p_srcSet, -1, -1, p_text);
		Path t_srcFile = p_dir.resolve("src");
		Files.write(t_srcFile, t_src);
		for (Target t_t : p_targets) {
			// A UTF8 target loads the UCS2 table, and the file name spells Big5 as BIG5 and UTF16
			// as UCS4. For example, p_src GBK with target UTF8 loads TB_GBK_UCS2.bin into
			// GBK.TB_GBK_UCS2 and converts with GBK.ConvertGBK_UTF8.
			String t_x = t_t.x().equals("UTF8") ? "UCS2" : t_t.x();
			String t_table = TestTables.path("TB_" + p_src + "_" + t_x.replace("Big5", "BIG5").replace("UTF16", "UCS4") + ".bin");
			String t_cls = p_src + "." + "%s" + p_src + "_";
			Object t_tb = make(String.format(t_cls, "TB_") + t_x);
			// Uses the load overload that takes only a path, with no label.
			assertEquals(0L, t_tb.getClass().getMethod("load", String.class).invoke(t_tb, t_table), t_t.x());
			Object t_cv = make(String.format(t_cls, "Convert") + t_t.x());
			boolean t_cns = t_t.set().equals("CNS");
			// CNS targets take one extra trailing int, passed as 0 here.
			assertEquals(0L, call(t_cv, t_cns ? args(t_tb, t_src, t_src.length, 0) : args(t_tb, t_src, t_src.length)), t_t.x());
			Object t_res = t_cv.getClass().getMethod("getResult").invoke(t_cv);
			// A char result is turned into UTF-16BE bytes so it compares with expect's UTF output.
			byte[] t_got = (t_res instanceof char[] t_chars) ? new String(t_chars).getBytes(StandardCharsets.UTF_16BE) : (byte[]) t_res;
			assertArrayEquals(expect(t_t, p_text), t_got, t_t.x());
			assertEquals(8L, call(t_cv, t_cns ? args(t_tb, t_src, 0, 0) : args(t_tb, t_src, 0)), t_t.x());
			// UTF8 targets get no file-converter check.
			if (t_t.x().equals("UTF8")) {
				continue;
			}
			Object t_fc = make(String.format(t_cls, "FileConvert") + t_t.x());
			String t_dest = p_dir.resolve(t_t.x()).toString();
			// A table object that is never loaded, used to get 3 from the file converter; passing
			// t_table instead reaches the overload that loads by file name.
			Object t_unloaded = make(String.format(t_cls, "TB_") + t_x);
			if (t_t.set().startsWith("UTF")) {
				// UTF targets are checked as big-endian with a BOM, then as little-endian without
				// one, overwriting the same file.
				assertEquals(0L, call(t_fc, t_table, t_srcFile.toString(), t_dest, (short) 0, true), t_t.x());
				assertArrayEquals(("\uFEFF" + p_text.replace("\uFFFD", STAR)).getBytes(StandardCharsets.UTF_16BE), Files.readAllBytes(Path.of(t_dest)), t_t.x());
				assertEquals(0L, call(t_fc, t_table, t_srcFile.toString(), t_dest, (short) 1, false), t_t.x());
				assertArrayEquals(p_text.replace("\uFFFD", STAR).getBytes(StandardCharsets.UTF_16LE), Files.readAllBytes(Path.of(t_dest)), t_t.x());
				assertEquals(3L, call(t_fc, t_unloaded, t_srcFile.toString(), t_dest, (short) 0, true), t_t.x());
				continue;
			}
			assertEquals(0L, call(t_fc, t_cns ? args(t_table, t_srcFile.toString(), t_dest, 0) : args(t_table, t_srcFile.toString(), t_dest)), t_t.x());
			assertArrayEquals(expect(t_t, p_text), Files.readAllBytes(Path.of(t_dest)), t_t.x());
			assertEquals(3L, call(t_fc, t_cns ? args(t_unloaded, t_srcFile.toString(), t_dest, 0) : args(t_unloaded, t_srcFile.toString(), t_dest)), t_t.x());
		}
	}
}
