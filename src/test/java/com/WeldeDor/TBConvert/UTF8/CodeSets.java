package com.WeldeDor.TBConvert.UTF8;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.function.Function;
import tableserver.TableServer;

/** The expected bytes of text in a code set, from the JDK charsets that tableserver.TableServer builds its tables from. */
public final class CodeSets {
	private CodeSets() {
	}

	public static <T> T load(T p_table, String p_name) throws Exception {
		Object t_ret = p_table.getClass().getMethod("load", String.class).invoke(p_table, TestTables.path(p_name));
		if (((Number) t_ret).longValue() != 0) {
			throw new IllegalStateException(p_name + " load " + t_ret);
		}
		return p_table;
	}

	/** one byte below U+0080, else the two-byte code (CNS: plane 1 code) or the set's ☆ */
	public static byte[] code(String p_set, int p_cp) {
		if (p_cp < 0x80) {
			short[] t_map = p_set.equals("NHC") ? TBConvertDefine.TB_ASCII_EBCDIC_NHC
				: (p_set.equals("BUR") ? TBConvertDefine.TB_ASCII_EBCDIC_BUR : null);
			return new byte[] {(byte) ((t_map == null) ? p_cp : t_map[p_cp])};
		}
		String t_ch = new String(Character.toChars(p_cp));
		CharsetEncoder t_enc = TableServer.charset(p_set).newEncoder();
		byte[] t_b = t_enc.canEncode(t_ch) ? t_ch.getBytes(t_enc.charset()) : new byte[0];
		if (t_b.length == 4 && t_b[0] == 0x0E) {
			t_b = new byte[] {t_b[1], t_b[2]};
		}
		boolean t_euc = p_set.equals("BUR") || p_set.equals("CNS");
		if (t_b.length != 2 || (t_euc && (t_b[0] & 0xff) < 0xA1)) {
			return code(p_set, 0x2606);
		}
		if (p_set.equals("CNS")) {
			t_b[0] &= 0x7F;
			t_b[1] &= 0x7F;
		}
		return t_b;
	}

	/** the text in the set, p_in before and p_out after each double-byte run (null: none) */
	public static byte[] encode(String p_set, String p_text, byte[] p_in, byte[] p_out) {
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		boolean t_dbcs = false;
		for (int t_cp : p_text.codePoints().toArray()) {
			byte[] t_code = code(p_set, t_cp);
			if ((t_code.length == 2) != t_dbcs && p_in != null) {
				t_out.writeBytes(t_dbcs ? p_out : p_in);
			}
			t_dbcs = (t_code.length == 2);
			t_out.writeBytes(t_code);
		}
		if (t_dbcs && p_in != null) {
			t_out.writeBytes(p_out);
		}
		return t_out.toByteArray();
	}

	/**
	 * the character in the charset (x-IBM937 without its 0E/0F), each byte of a pair masked;
	 * p_none for a character above 0x7F that is not a pair
	 */
	public static byte[] charsetCode(char p_c, String p_set, int p_mask, byte[] p_none) {
		byte[] t_b = String.valueOf(p_c).getBytes(Charset.forName(p_set));
		if (t_b.length == 4 && t_b[0] == 0x0E) {
			t_b = new byte[] {t_b[1], t_b[2]};
		}
		if (p_c >= 0x80 && t_b.length != 2) {
			return p_none;
		}
		for (int i = 0; i < t_b.length && t_b.length == 2; i++) {
			t_b[i] &= p_mask;
		}
		return t_b;
	}

	/** the codes of the text, p_in before and p_out after each double-byte run (p_in < 0: none) */
	public static byte[] shifted(String p_text, Function<Character, byte[]> p_code, int p_in, int p_out) {
		ByteArrayOutputStream t_out = new ByteArrayOutputStream();
		boolean t_dbcs = false;
		for (char t_c : p_text.toCharArray()) {
			byte[] t_b = p_code.apply(t_c);
			if ((t_b.length == 2) != t_dbcs && p_in >= 0) {
				t_out.write(t_dbcs ? p_out : p_in);
			}
			t_dbcs = (t_b.length == 2);
			t_out.write(t_b, 0, t_b.length);
		}
		if (t_dbcs && p_in >= 0) {
			t_out.write(p_out);
		}
		return t_out.toByteArray();
	}
}
