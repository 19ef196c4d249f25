/*
 * Runs TBConvertTCB against a local TableServer. A first table set is downloaded through
 * ASWebDownloader, then init runs from a config that enables four tables. The test checks which
 * tables getTable hands out, and that ConvertBig5_UCS2 given a null table uses the customized one.
 * It then waits past the reload interval: first with the same server version, where the log shows
 * no new tables, then with the server restarted at version 3 on the same port. There, one blocked
 * download leaves version.bin at 2 until the next check. Each check follows a getTable call made
 * after a wait.
 */
package com.WeldeDor.TBConvert.Customize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.WeldeDor.TBConvert.Big5.ConvertBig5_UCS2;
import com.WeldeDor.TBConvert.Big5.TB_Big5_UCS2;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Big5;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import tableserver.TableServer;

/** Runs in a JVM of its own (surefire reuseForks=false): TBConvertTCB keeps static state. */
class TBConvertTCBTest {

	@TempDir
	Path m_dir;

	/**
	 * Joins every file in the log directory so a message is found whatever file it went to.
	 */
	private String log() throws Exception {
		StringBuilder t_text = new StringBuilder();
		for (File t_file : m_dir.resolve("log").toFile().listFiles()) {
			t_text.append(Files.readString(t_file.toPath()));
		}
		return t_text.toString();
	}

	private static void waitReload(long p_since) throws InterruptedException {
		// Sleeps until 61 s after p_since, returning at once if that time has already passed.
		Thread.sleep(Math.max(0, p_since + 61000 - System.currentTimeMillis()));
	}

	@Test
	void customizedTablesAreUsedAndReloaded() throws Exception {
		// Port 0 lets the server choose a free port; the second argument is the version it serves,
		// 2 here and 3 after the restart.
		TableServer t_server = TableServer.start(0, 2);
		int t_port = t_server.getPort();
		String t_tables = m_dir.resolve("tables").toString() + File.separator;
		new File(t_tables).mkdirs();
		ASLog t_log = new ASLog();
		t_log.setEnable(false);
		ASWebDownloader t_dl = new ASWebDownloader();
		// The downloader reports success as 1, unlike the 0 returns of the converters.
		assertEquals(1, t_dl.init("127.0.0.1", t_port, t_log));
		for (String t_name : new String[] {"version.bin", TBConvertTCB.TABLE_BIG5_UCS2, TBConvertTCB.TABLE_BIG5_UCS2_SYS,
				TBConvertTCB.TABLE_UCS2_BIG5, TBConvertTCB.TABLE_CNS_UCS2}) {
			assertEquals(1, t_dl.DownloadFile("DownloadTB.aspx?TB=" + t_name, t_tables + t_name));
		}
		Path t_config = m_dir.resolve("tcb.ini");
		Files.write(t_config, java.util.Arrays.asList("# TBConvertTCB", "[TBConvert]",
			"LOG_PATH=" + m_dir.resolve("log"), "LOG_VERBOSITY=3", "TABLE_PATH=" + t_tables, "RELOAD_SECONDS=1",
			"TABLE_SERVER_HOST=127.0.0.1", "TABLE_SERVER_PORT=" + t_port, "TEMP_PATH=" + m_dir.resolve("temp"),
			"USE_TB_BIG5_UCS2=true", "USE_TB_BIG5_UCS2_SYS=true", "USE_TB_UCS2_BIG5=true", "USE_TB_CNS_UCS2=true"));

		assertFalse(TBConvertTCB.isCustomize());
		assertEquals(TBConvertTCB.Result_Succeed, TBConvertTCB.init(t_config.toString()));
		long t_init = System.currentTimeMillis();
		assertTrue(TBConvertTCB.isCustomize());
		assertSame(TBConvertTCB.getTable(TBConvertTCB.TABLE_BIG5_UCS2_SYS), TBConvertTCB.getTable(TBConvertTCB.TABLE_BIG5_UCS2));
		assertTrue(TBConvertTCB.getTable(TBConvertTCB.TABLE_UCS2_BIG5) instanceof TB_UCS2_Big5);
		assertSame(TBConvertTCB.getTable(TBConvertTCB.TABLE_CNS_UCS2), TBConvertTCB.getTable(TBConvertTCB.TABLE_CNS_UCS275));
		// NHC_BIG5 is not enabled in the config, so it has no table, and an unknown name also
		// gives null.
		assertNull(TBConvertTCB.getTable(TBConvertTCB.TABLE_NHC_BIG5));
		assertNull(TBConvertTCB.getTable("TB_X.BIN"));

		// the customized table is the _SYS one: a user-defined code keeps its private-use value
		byte[] t_big5 = "中文ABC\uE000".getBytes("x-windows-950");
		ConvertBig5_UCS2 t_cvt = new ConvertBig5_UCS2();
		// The null table argument makes the converter take its table from TBConvertTCB.
		assertEquals(0, t_cvt.convert(null, t_big5, t_big5.length));
		assertEquals("中文ABC\uE000", new String(t_cvt.getResult()));

		// after RELOAD_SECONDS (at least 60 s) the same server version brings no table
		waitReload(t_init);
		long t_check = System.currentTimeMillis();
		TBConvertTCB.getTable(TBConvertTCB.TABLE_BIG5_UCS2);
		assertTrue(log().contains("Table server responses no new table(s)"));
		// With no new version, nothing is downloaded into the temp directory.
		assertFalse(m_dir.resolve("temp").resolve(TBConvertTCB.TABLE_BIG5_UCS2).toFile().exists());

		// a higher server version: the tables are downloaded, moved into TABLE_PATH and reloaded
		t_server.stop();
		t_server = TableServer.start(t_port, 3);
		try {
			// a table that fails to download keeps the old version file for the next check
			File t_block = m_dir.resolve("temp").resolve(TBConvertTCB.TABLE_BIG5_CNS).toFile();
			assertTrue(t_block.mkdirs());
			waitReload(t_check);
			t_check = System.currentTimeMillis();
			TBConvertTCB.getTable(TBConvertTCB.TABLE_BIG5_UCS2);
			assertEquals("Version=2", Files.readAllLines(Path.of(t_tables, "version.bin")).get(0));
			assertTrue(t_block.delete());
			waitReload(t_check);
			TB_Big5_UCS2 t_table = (TB_Big5_UCS2) TBConvertTCB.getTable(TBConvertTCB.TABLE_BIG5_UCS2);
			// The reloaded table's header carries the served version 3.
			assertEquals("3", t_table.m_header.getTableVersion());
			assertTrue(log().contains("Reload table(s) as 1"));
			assertEquals("Version=3", Files.readAllLines(Path.of(t_tables, "version.bin")).get(0));
			// The CNS_NHC75 table was not in the first download, so its presence at the served
			// size shows that version 3 brought it into TABLE_PATH.
			assertEquals(777280, new File(t_tables, TBConvertTCB.TABLE_CNS_NHC75).length());
		} finally {
			t_server.stop();
		}
	}
}
