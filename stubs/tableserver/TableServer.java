/*
 * STAND-IN: a small stand-in for the TBConvert table server (DownloadTB.aspx), which cannot be had.
 * It is not the real server and serves no real tables: it builds each code table on request from
 * the JDK charsets that stand in for the code sets, writes the 64-byte table header in front of it
 * and serves it over HTTP on this machine (loopback).
 *   GET /DownloadTB.aspx?TB=<name>[&Version=<v>]
 *   version.bin: "Version=<hex>"; a table: 200 with the table, 304 when <v> is the server's version;
 *   an unknown name: 404.
 * Start: java tableserver.TableServer <port> [<version>]   (version defaults to 1)
 */
package tableserver;

import com.WeldeDor.TBConvert.TBConvertDefine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TableServer {
	private static final int STAR_OPEN = 0x2606;	// unmapped
	private static final int STAR_FULL = 0x2605;	// user-defined, unmapped
	private static final List<String> SETS = Arrays.asList("B5", "DOS", "NHC", "BUR", "CNS", "GBK", "SJIS", "JIS", "U2", "U4");
	private static final List<String> SELF_MAPS = Arrays.asList("&B5_WEB", "&U2_WEB", "&U2_EUDC", "&U2_SYS",
		"&MAP_B5", "&MAP_DOS", "&MAP_NHC", "&MAP_BUR", "&MAP_U2");

	private final HttpServer m_server;
	private final int m_version;
	private final Map<String, byte[]> m_cache = new HashMap<>();

	public static void main(String[] args) throws IOException {
		TableServer t_server = start(Integer.parseInt(args[0]), (args.length > 1) ? Integer.parseInt(args[1]) : 1);
		System.out.println("Table server stand-in on http://127.0.0.1:" + t_server.getPort() + "/ version " + t_server.m_version);
	}

	/** start on the port (0: a free one) with the table version */
	public static TableServer start(int p_port, int p_version) throws IOException {
		return new TableServer(p_port, p_version);
	}

	private TableServer(int p_port, int p_version) throws IOException {
		m_version = p_version;
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p_port), 0);
		m_server.createContext("/DownloadTB.aspx", this::handle);
		m_server.start();
	}

	public int getPort() {
		return m_server.getAddress().getPort();
	}

	public void stop() {
		m_server.stop(0);
	}

	private void handle(HttpExchange p_ex) throws IOException {
		Map<String, String> t_query = new HashMap<>();
		String t_raw = p_ex.getRequestURI().getRawQuery();
		for (String t_pair : (t_raw == null) ? new String[0] : t_raw.split("&")) {
			int t_eq = t_pair.indexOf('=');
			if (t_eq > 0) {
				t_query.put(t_pair.substring(0, t_eq).toUpperCase(Locale.ROOT), URLDecoder.decode(t_pair.substring(t_eq + 1), "UTF-8"));
			}
		}
		String t_name = t_query.getOrDefault("TB", "");
		byte[] t_body;
		if (t_name.equalsIgnoreCase("version.bin")) {
			t_body = ("Version=" + Integer.toHexString(m_version) + "\n").getBytes(StandardCharsets.US_ASCII);
		} else {
			t_body = table(t_name);
			if (t_body != null && String.valueOf(m_version).equals(t_query.get("VERSION"))) {
				p_ex.sendResponseHeaders(304, -1);
				p_ex.close();
				return;
			}
		}
		if (t_body == null) {
			p_ex.sendResponseHeaders(404, -1);
			p_ex.close();
			return;
		}
		p_ex.sendResponseHeaders(200, t_body.length);
		try (OutputStream t_out = p_ex.getResponseBody()) {
			if (!p_ex.getRequestMethod().equals("HEAD")) {
				t_out.write(t_body);
			}
		}
	}

	/** the table file for a name such as TB_BIG5_UCS2_SYS.bin, or null for an unknown name */
	private synchronized byte[] table(String p_name) {
		String t_name = p_name.toUpperCase(Locale.ROOT);
		if (!t_name.startsWith("TB_") || !t_name.endsWith(".BIN")) {
			return null;
		}
		String[] t_part = t_name.substring(3, t_name.length() - 4).split("_");
		boolean t_sys = (t_part.length == 3) && t_part[2].equals("SYS");
		if ((t_part.length != 2) && !t_sys) {
			return null;
		}
		String t_label = "&" + tag(t_part[0]) + "_" + tag(t_part[1]);
		String[] t_sets = t_label.substring(1).split("_");
		if (!SELF_MAPS.contains(t_label) && !(SETS.contains(t_sets[0]) && SETS.contains(t_sets[1]) && !t_sets[0].equals(t_sets[1]))) {
			return null;
		}
		return m_cache.computeIfAbsent(t_name, k -> withHeader(t_label, build(t_sets[0], t_sets[1], t_sys)));
	}

	/** the set's tag in a table label: BIG5 is B5, UCS2 is U2, UCS4 is U4; a "75" (CNS 1986) is built as the plain set */
	private static String tag(String p_set) {
		String t_set = (p_set.endsWith("75") && !p_set.equals("75")) ? p_set.substring(0, p_set.length() - 2) : p_set;
		switch (t_set) {
			case "BIG5": return "B5";
			case "UCS2": return "U2";
			case "UCS4": return "U4";
			default: return t_set;
		}
	}

	private byte[] withHeader(String p_label, byte[] p_table) {
		byte[] t_file = new byte[64 + p_table.length];
		long t_sum = 0;
		for (byte t_b : p_table) {
			t_sum += t_b & 0xff;
		}
		put(t_file, 0, p_label);
		put(t_file, 16, String.valueOf(m_version));
		put(t_file, 32, String.format("%016X", t_sum));
		System.arraycopy(p_table, 0, t_file, 64, p_table.length);
		return t_file;
	}

	private static void put(byte[] p_dest, int p_offset, String p_text) {
		byte[] t_text = p_text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(t_text, 0, p_dest, p_offset, t_text.length);
	}

	// ---- building a table ----

	private static byte[] build(String p_src, String p_dst, boolean p_sys) {
		boolean t_self = p_src.equals("MAP") || p_dst.equals("WEB") || p_dst.equals("EUDC") || p_dst.equals("SYS");
		String t_set = p_src.equals("MAP") ? p_dst : p_src;
		if (t_self) {
			return selfMap(t_set, p_src.equals("MAP") && !t_set.equals("U2"));
		}
		if (p_src.equals("CNS")) {
			ByteArrayOutputStream t_out = new ByteArrayOutputStream(16 * 24288 * 2);
			for (int f = 1; f <= 16; f++) {
				for (int c = 0x2121; c <= 0x8000; c++) {
					write(t_out, p_dst.equals("U4") ? "U2" : p_dst, 2, ((c >> 8) <= 0x7E && (c & 0xFF) >= 0x21 && (c & 0xFF) <= 0x7E)
						? decodeCNS(f, c) : -1, p_sys);
				}
			}
			return t_out.toByteArray();
		}
		int t_count = (p_src.equals("U4") && !p_dst.equals("CNS")) ? 0x110000 : 0x10000;
		int t_width = p_dst.equals("CNS") ? 3 : (p_dst.equals("U4") ? 4 : 2);
		ByteArrayOutputStream t_out = new ByteArrayOutputStream(t_count * t_width);
		for (int i = 0; i < t_count; i++) {
			boolean t_unicode = p_src.equals("U2") || p_src.equals("U4");
			if (!t_unicode && i < 0x100) {
				writeSingle(t_out, p_dst, t_width, toAscii(p_src, i));
			} else if (t_unicode && i < 0x80) {
				writeSingle(t_out, p_dst, t_width, i);
			} else {
				write(t_out, p_dst, t_width, t_unicode ? ((i >= 0xD800 && i <= 0xDFFF) ? -1 : i) : decode(p_src, i), p_sys || t_unicode);
			}
		}
		return t_out.toByteArray();
	}

	/** identity, but private-use and user-defined codes go to the set's ★ */
	private static byte[] selfMap(String p_set, boolean p_map) {
		byte[] t_table = new byte[0x20000];
		int t_star = star(p_set, STAR_FULL);
		for (int i = 0; i < 0x10000; i++) {
			int t_cp = p_set.equals("U2") ? i : ((i < 0x100) ? -1 : decode(p_set, i));
			int t_value = isPrivate(t_cp) ? t_star : i;
			t_table[2 * i] = (byte) ((p_map && t_value < 0x100) ? t_value : (t_value >> 8));
			t_table[2 * i + 1] = (byte) ((p_map && t_value < 0x100) ? 0 : t_value);
		}
		return t_table;
	}

	private static void writeSingle(ByteArrayOutputStream p_out, String p_dst, int p_width, int p_ascii) {
		boolean t_bytes = !p_dst.equals("U2") && !p_dst.equals("U4") && !p_dst.equals("CNS");
		int t_value;
		if (t_bytes) {
			t_value = (p_ascii < 0) ? -1 : fromAscii(p_dst, p_ascii);
		} else {
			t_value = (p_ascii < 0x80) ? p_ascii : -1;
		}
		if (t_value < 0) {
			t_value = (p_dst.equals("NHC") || p_dst.equals("BUR")) ? 0x6F : 0x3F;
		}
		for (int k = 1; k < p_width; k++) {
			p_out.write(0);
		}
		p_out.write(t_value);
	}

	/** one double-byte entry for the code point (-1: none); a private-use one goes to ★ unless p_keepPrivate */
	private static void write(ByteArrayOutputStream p_out, String p_dst, int p_width, int p_cp, boolean p_keepPrivate) {
		int t_value = -1;
		if (isPrivate(p_cp) && !p_keepPrivate) {
			p_cp = STAR_FULL;
		}
		if (p_cp >= 0) {
			t_value = p_dst.equals("U4") ? p_cp : (p_dst.equals("U2") ? ((p_cp <= 0xFFFF) ? p_cp : -1) : encode(p_dst, p_cp));
			if (t_value < 0 && isPrivate(p_cp)) {
				t_value = star(p_dst, STAR_FULL);
			}
		}
		if (t_value < 0) {
			t_value = star(p_dst, STAR_OPEN);
		}
		for (int k = p_width - 1; k >= 0; k--) {
			p_out.write(t_value >> (8 * k));
		}
	}

	/** ☆ or ★ in the set */
	private static int star(String p_set, int p_star) {
		return (p_set.equals("U2") || p_set.equals("U4")) ? p_star : encode(p_set, p_star);
	}

	private static boolean isPrivate(int p_cp) {
		return (p_cp >= 0xE000 && p_cp <= 0xF8FF) || p_cp >= 0xF0000;
	}

	// ---- the JDK charsets that stand in for the code sets ----

	public static Charset charset(String p_set) {
		switch (p_set) {
			case "B5": return Charset.forName("x-windows-950");
			case "DOS": return Charset.forName("Big5");
			case "NHC": return Charset.forName("x-IBM937");
			case "BUR": case "CNS": return Charset.forName("x-EUC-TW");
			case "GBK": return Charset.forName("GBK");
			case "SJIS": return Charset.forName("windows-31j");
			default: return Charset.forName("x-JIS0208");
		}
	}

	/** the single byte as ASCII (-1: none); NHC and BUR through TBConvertDefine's EBCDIC tables */
	private static int toAscii(String p_set, int p_byte) {
		if (p_set.equals("BUR")) {
			return TBConvertDefine.TB_EBCDIC_BUR_ASCII[p_byte];
		}
		if (p_set.equals("NHC")) {
			for (int a = 0; a < 0x100; a++) {
				if (TBConvertDefine.TB_ASCII_EBCDIC_NHC[a] == p_byte) {
					return a;
				}
			}
			return -1;
		}
		return p_byte;
	}

	private static int fromAscii(String p_set, int p_ascii) {
		if (p_set.equals("BUR")) {
			return TBConvertDefine.TB_ASCII_EBCDIC_BUR[p_ascii];
		}
		return p_set.equals("NHC") ? TBConvertDefine.TB_ASCII_EBCDIC_NHC[p_ascii] : p_ascii;
	}

	/** the code point of a double-byte code, -1 when the set has none */
	private static int decode(String p_set, int p_code) {
		byte t_hi = (byte) (p_code >> 8), t_lo = (byte) p_code;
		if (p_set.equals("NHC")) {
			return decode(charset(p_set), new byte[] {0x0E, t_hi, t_lo, 0x0F});
		}
		if (p_set.equals("BUR") && ((t_hi & 0xff) < 0xA1 || (t_lo & 0xff) < 0xA1)) {
			return -1;
		}
		return decode(charset(p_set), new byte[] {t_hi, t_lo});
	}

	private static int decodeCNS(int p_plane, int p_code) {
		byte t_hi = (byte) ((p_code >> 8) | 0x80), t_lo = (byte) (p_code | 0x80);
		return decode(charset("CNS"), (p_plane == 1) ? new byte[] {t_hi, t_lo} : new byte[] {(byte) 0x8E, (byte) (0xA0 + p_plane), t_hi, t_lo});
	}

	private static final Map<Charset, CharsetDecoder> DECODERS = new HashMap<>();
	private static final Map<Charset, CharsetEncoder> ENCODERS = new HashMap<>();

	private static int decode(Charset p_cs, byte[] p_bytes) {
		CharsetDecoder t_dec = DECODERS.computeIfAbsent(p_cs, cs -> cs.newDecoder()
			.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT));
		try {
			String t_text = t_dec.reset().decode(ByteBuffer.wrap(p_bytes)).toString();
			// a double-byte code never stands for an ASCII character
			return (t_text.codePointCount(0, t_text.length()) == 1 && t_text.codePointAt(0) >= 0x80) ? t_text.codePointAt(0) : -1;
		} catch (CharacterCodingException e) {
			return -1;
		}
	}

	/** the double-byte code of the code point in the set, -1 when it has none or only a single byte */
	private static int encode(String p_set, int p_cp) {
		Charset t_cs = charset(p_set);
		CharsetEncoder t_enc = ENCODERS.computeIfAbsent(t_cs, cs -> cs.newEncoder()
			.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT));
		byte[] t_bytes;
		try {
			ByteBuffer t_buf = t_enc.reset().encode(CharBuffer.wrap(Character.toChars(p_cp)));
			t_bytes = Arrays.copyOf(t_buf.array(), t_buf.limit());
		} catch (CharacterCodingException e) {
			return -1;
		}
		if (p_set.equals("NHC") && t_bytes.length == 4 && t_bytes[0] == 0x0E) {
			t_bytes = new byte[] {t_bytes[1], t_bytes[2]};
		}
		if (p_set.equals("CNS")) {
			if (t_bytes.length == 2 && (t_bytes[0] & 0xff) >= 0xA1) {
				return 0x10000 | ((t_bytes[0] & 0x7F) << 8) | (t_bytes[1] & 0x7F);
			}
			return (t_bytes.length == 4) ? (((t_bytes[1] & 0xff) - 0xA0) << 16) | ((t_bytes[2] & 0x7F) << 8) | (t_bytes[3] & 0x7F) : -1;
		}
		if (p_set.equals("BUR") && (t_bytes.length != 2 || (t_bytes[0] & 0xff) < 0xA1)) {
			return -1;
		}
		return (t_bytes.length == 2) ? ((t_bytes[0] & 0xff) << 8) | (t_bytes[1] & 0xff) : -1;
	}
}
