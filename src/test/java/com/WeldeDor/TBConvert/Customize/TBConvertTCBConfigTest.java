/*
 * Feeds TBConvertTCB.init one bad or edge-case setting at a time and checks the result code it
 * returns. init writes a base config of five keys, and each given line replaces the base line with
 * the same key. A line with neither '=' nor a leading '#', such as "TABLE_PATH", only removes that
 * key.
 */
package com.WeldeDor.TBConvert.Customize;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs in a JVM of its own (surefire reuseForks=false): TBConvertTCB keeps static state. */
class TBConvertTCBConfigTest {

	@TempDir
	Path m_dir;

	private int init(String... p_lines) throws Exception {
		List<String> t_lines = new ArrayList<>(Arrays.asList("ENABLE_LOG=false", "TABLE_PATH=" + m_dir.resolve("tables"),
			"TABLE_SERVER_HOST=127.0.0.1", "TABLE_SERVER_PORT=8080", "TEMP_PATH=" + m_dir.resolve("temp")));
		for (String t_line : p_lines) {
			// The key is the text before the first '=', so "USE_TB_BIG5_UCS2=true=false" drops no
			// base line and is added whole.
			t_lines.removeIf(l -> l.startsWith(t_line.split("=")[0] + "="));
			if (t_line.contains("=") || t_line.startsWith("#")) {
				t_lines.add(t_line);
			}
		}
		Path t_config = Files.write(m_dir.resolve("tcb.ini"), t_lines);
		return TBConvertTCB.init(t_config.toString());
	}

	@Test
	void badConfigurationsAreRefused() throws Exception {
		assertEquals(TBConvertTCB.Result_InvalidConfigFile, init("USE_TB_BIG5_UCS2=true=false"));
		assertEquals(TBConvertTCB.Result_InvalidTablePath, init("TABLE_PATH"));
		assertEquals(TBConvertTCB.Result_InvalidServerHost, init("TABLE_SERVER_HOST"));
		// 70000 is above the largest TCP port number, 65535.
		assertEquals(TBConvertTCB.Result_InvalidServerPort, init("TABLE_SERVER_PORT=70000"));
		assertEquals(TBConvertTCB.Result_InvalidLogPath, init("ENABLE_LOG=true"));
		// Nothing writes a table file into the tables directory, so enabling a table has nothing
		// to load.
		assertEquals(TBConvertTCB.Result_LoadTableFail, init("USE_TB_NHC_BIG5=true"));
		assertEquals(TBConvertTCB.Result_Succeed, init("# no table"));
		assertEquals(TBConvertTCB.Result_Succeed, init("LOG_PATH=\n")); // an empty value, then a blank line
	}
}
