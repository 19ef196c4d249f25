/*
 * Runs one Shift_JIS sample string through MB2Text.check. The sample is read with the JDK
 * windows-31j charset and checked against nine targets, with a temporary directory for the files
 * it writes.
 */
package com.WeldeDor.TBConvert.SJIS;

import com.WeldeDor.TBConvert.Common.MB2Text;
import com.WeldeDor.TBConvert.Common.MB2Text.Target;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SJISConvertTest {
	@Test
	void convertsShiftJISToEveryTarget(@TempDir Path p_dir) throws Exception {
		// The sample mixes ASCII, a space, kanji, a kana, a squared unit sign and U+FFFD, so both
		// single-byte and double-byte codes occur in one run.
		MB2Text.check("SJIS", "windows-31j", "Ab 日本ひ㍉\uFFFD", p_dir,
			new Target("UCS2", "UTF-16BE", -1, -1), new Target("UTF8", "UTF-8", -1, -1), new Target("UTF16", "UTF-16BE", -1, -1),
			new Target("Big5", "x-windows-950", -1, -1), new Target("DOS", "Big5", 0x04, 0x07), new Target("NHC", "NHC", 0x0E, 0x0F),
			new Target("BUR", "BUR", 0x2B, 0x2C), new Target("CNS", "CNS", -1, -1), new Target("GBK", "GBK", -1, -1));
	}
}
