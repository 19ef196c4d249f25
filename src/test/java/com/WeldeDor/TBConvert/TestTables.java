package com.WeldeDor.TBConvert;

import com.WeldeDor.TBConvert.Customize.ASLog;
import com.WeldeDor.TBConvert.Customize.ASWebDownloader;
import tableserver.TableServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test helper: starts tableserver.TableServer on a free port at version 2 (a client that has no
 * table yet asks with Version=1) and fetches tables from it as a user would, TBConvertHttp where it
 * knows the name and ASWebDownloader for the rest.
 */
public final class TestTables {
	private static TableServer s_server;
	private static File s_dir;

	private TestTables() {
	}

	public static synchronized String url() throws IOException {
		if (s_server == null) {
			s_server = TableServer.start(0, 2);
			s_dir = Files.createTempDirectory("tables").toFile();
			s_dir.deleteOnExit();
		}
		return "http://127.0.0.1:" + s_server.getPort() + "/";
	}

	public static synchronized int port() throws IOException {
		url();
		return s_server.getPort();
	}

	/** the path of the served table file, e.g. "TB_BIG5_UCS2.bin", fetched once */
	public static synchronized String path(String p_name) throws IOException {
		String t_url = url();
		File t_file = new File(s_dir, p_name);
		if (!t_file.exists()) {
			long t_ret = new TBConvertHttp().downloadTable(t_url, p_name, t_file.getPath());
			if (t_ret == TBConvertHttp.TB_DL_INVALIDE_FILE) {
				ASLog t_log = new ASLog();
				t_log.setEnable(false);
				ASWebDownloader t_dl = new ASWebDownloader();
				t_dl.init("127.0.0.1", s_server.getPort(), t_log);
				t_ret = (t_dl.DownloadFile("DownloadTB.aspx?TB=" + p_name, t_file.getPath()) == ASWebDownloader.Result_Succeed) ? 0 : -1;
			}
			if (t_ret != 0) {
				throw new IOException("cannot fetch " + p_name + ": " + t_ret);
			}
		}
		return t_file.getPath();
	}
}
