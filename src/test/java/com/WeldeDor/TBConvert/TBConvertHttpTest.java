/*
 * Tests TBConvertHttp against a local TableServer. A first download is followed by a repeat that
 * must leave the file alone, and then by a newer server version that must replace it. Argument
 * checks come next, and last a read timeout against a socket that never answers. Each downloaded
 * table's version is read back from its header through ST_TB_Header.
 */
package com.WeldeDor.TBConvert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import tableserver.TableServer;

class TBConvertHttpTest {

	@TempDir
	Path m_dir;

	/**
	 * Reads the whole file, hands the bytes to ST_TB_Header.Init and returns the version kept in
	 * the header.
	 */
	private static String version(File p_file) throws Exception {
		ST_TB_Header t_header = new ST_TB_Header();
		t_header.Init(java.nio.file.Files.readAllBytes(p_file.toPath()));
		return t_header.getTableVersion();
	}

	@Test
	void downloadsOnlyWhatIsNew() throws Exception {
		File t_file = m_dir.resolve("TB_BIG5_CNS.bin").toFile();
		TBConvertHttp t_http = new TBConvertHttp();
		// Port 0 lets the server pick a free port, and the second argument is the version it
		// serves, which the header must then show as "2".
		TableServer t_server = TableServer.start(0, 2);
		try {
			String t_url = "http://127.0.0.1:" + t_server.getPort();
			assertEquals(0, t_http.downloadTable(t_url, "TB_BIG5_CNS.bin", t_file.getPath()));
			assertEquals(196672, t_file.length());
			assertEquals("2", version(t_file));
			// Sets a known modification time, so the unchanged time after the next call shows that
			// an up-to-date table is not written again.
			assertTrue(t_file.setLastModified(1000000000L));
			// A trailing slash on the URL and the Ex variant with a 5000 timeout must still
			// succeed.
			assertEquals(0, t_http.downloadTableEx(t_url + "/", "TB_BIG5_CNS.bin", t_file.getPath(), 5000));
			assertEquals(1000000000L, t_file.lastModified());
		} finally {
			t_server.stop();
		}
		t_server = TableServer.start(0, 3);
		try {
			// A version-3 server must replace the file even when the name is asked for in other
			// letter case. No file with a trailing underscore may be left beside it.
			assertEquals(0, t_http.downloadTable("http://127.0.0.1:" + t_server.getPort(), "tb_big5_cns.BIN", t_file.getPath()));
			assertEquals("3", version(t_file));
			assertFalse(new File(t_file.getPath() + "_").exists());
		} finally {
			t_server.stop();
		}
	}

	@Test
	void badArgumentsAreRefused() {
		// Each bad argument has its own return code: a non-http scheme, a null URL, an empty name,
		// and a name that is not a known table.
		TBConvertHttp t_http = new TBConvertHttp();
		String t_file = m_dir.resolve("t.bin").toString();
		assertEquals(TBConvertHttp.TB_DL_INVALID_URL, t_http.downloadTable("ftp://127.0.0.1/", "TB_BIG5_UCS2.bin", t_file));
		assertEquals(TBConvertHttp.TB_DL_NULL_PARAM, t_http.downloadTable(null, "TB_BIG5_UCS2.bin", t_file));
		assertEquals(TBConvertHttp.TB_DL_NULL_PARAM, t_http.downloadTable("http://127.0.0.1/", "", t_file));
		assertEquals(TBConvertHttp.TB_DL_INVALIDE_FILE, t_http.downloadTable("http://127.0.0.1/", "TB_BIG5_XYZ.bin", t_file));
	}

	@Test
	void silentServerTimesOut() throws Exception {
		// The socket listens but is never accepted or answered, so only the 500 timeout can end
		// the download, well inside the 10-second limit; the result must be
		// TB_DL_CONNECT_IOEXCEPTION.
		try (ServerSocket t_silent = new ServerSocket(0)) {
			String t_url = "http://127.0.0.1:" + t_silent.getLocalPort();
			String t_file = m_dir.resolve("t.bin").toString();
			assertEquals(TBConvertHttp.TB_DL_CONNECT_IOEXCEPTION, assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> new TBConvertHttp().downloadTableEx(t_url, "TB_BIG5_UCS2.bin", t_file, 500)));
		}
	}
}
