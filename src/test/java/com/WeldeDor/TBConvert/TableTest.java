/*
 * Loads each kind of conversion table from files served by TableServer, checks checkVersion
 * against a newer download, and checks a few known entries. It then shows that a missing, cut,
 * padded or differently labelled file is refused. Last, it shows that TBValidateCheckSum reports a
 * single changed byte.
 */
package com.WeldeDor.TBConvert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.Big5.TB_Big5_CNS;
import com.WeldeDor.TBConvert.Big5.TB_Big5_NHC;
import com.WeldeDor.TBConvert.Big5.TB_Big5_UCS2;
import com.WeldeDor.TBConvert.Big5.TB_Big5_UTF16;
import com.WeldeDor.TBConvert.CNS.TB_CNS_UCS2;
import com.WeldeDor.TBConvert.Common.TB_UCS4_CNS;
import com.WeldeDor.TBConvert.UTF16.TB_UTF16_Big5;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import tableserver.TableServer;

class TableTest {

	@TempDir
	Path m_dir;

	/**
	 * Downloads p_name from a version-3 server into the temporary directory and returns its path,
	 * giving checkVersion a newer file to compare with. The download's return code is not checked,
	 * and the server is stopped in every case.
	 */
	private String newer(String p_name) throws Exception {
		TableServer t_server = TableServer.start(0, 3);
		try {
			String t_file = m_dir.resolve(p_name).toString();
			new TBConvertHttp().downloadTable("http://127.0.0.1:" + t_server.getPort(), p_name, t_file);
			return t_file;
		} finally {
			t_server.stop();
		}
	}

	@Test
	void everyKindOfTableLoadsAndComparesVersions() throws Exception {
		String t_b5u2 = TestTables.path("TB_BIG5_UCS2.bin");
		TB_Big5_UCS2 t_table = new TB_Big5_UCS2();
		assertEquals(0, t_table.load(t_b5u2));
		// checkVersion gives 0 for a file of the same version and 1 for the newer one.
		assertEquals(0, t_table.checkVersion(t_b5u2));
		assertEquals(1, t_table.checkVersion(newer("TB_BIG5_UCS2.bin")));
		// The bytes at 2 * code + 1 and 2 * code are passed to byte2int in that order, and Big5
		// 0xA4A4 must come out as U+4E2D.
		assertEquals(0x4E2D, ST_TB_Header.byte2int(t_table.m_table[2 * 0xA4A4 + 1], t_table.m_table[2 * 0xA4A4]));

		TB_Big5_CNS t_b5cns = new TB_Big5_CNS();
		assertEquals(0, t_b5cns.load(TestTables.path("TB_BIG5_CNS.bin")));
		assertEquals(1, t_b5cns.checkVersion(newer("TB_BIG5_CNS.bin")));
		assertEquals(1, t_b5cns.m_table[0xA4A4].m_FontFace);
		TB_CNS_UCS2 t_cnsu2 = new TB_CNS_UCS2();
		assertEquals(0, t_cnsu2.load(TestTables.path("TB_CNS_UCS2.bin")));
		assertEquals(0, t_cnsu2.checkVersion(TestTables.path("TB_CNS_UCS2.bin")));
		// The two UTF16 table classes load the UCS4 table files.
		assertEquals(0, new TB_Big5_UTF16().load(TestTables.path("TB_BIG5_UCS4.bin")));
		assertEquals(0, new TB_UTF16_Big5().load(TestTables.path("TB_UCS4_BIG5.bin")));
		TB_UCS4_CNS t_u4cns = new TB_UCS4_CNS();
		// This load takes the expected label as a second argument instead of knowing it itself.
		assertEquals(0, t_u4cns.load(TestTables.path("TB_UCS4_CNS.BIN"), TBConvertDefine.TB_LABEL_UCS4_CNS));
		assertEquals(1, t_u4cns.m_table[0x4E2D].m_FontFace);
		// U+4E2D must hold code 0x4463, built from m_Code[1] then m_Code[0], with m_FontFace 1.
		assertEquals(0x4463, ST_TB_Header.byte2int(t_u4cns.m_table[0x4E2D].m_Code[1], t_u4cns.m_table[0x4E2D].m_Code[0]));
	}

	@Test
	void missingFileOrOtherLabelIsRefused() throws Exception {
		String t_b5u2 = TestTables.path("TB_BIG5_UCS2.bin");
		// Given the Big5-to-UCS2 file, TB_Big5_NHC returns 2 while the two CNS tables return 3. A
		// missing file gives 2 to both loaders tried.
		assertEquals(2, new TB_Big5_NHC().load(t_b5u2));
		assertEquals(3, new TB_Big5_CNS().load(t_b5u2));
		assertEquals(3, new TB_CNS_UCS2().load(t_b5u2));
		assertEquals(2, new TB_Big5_UCS2().load(m_dir.resolve("none.bin").toString()));
		assertEquals(2, new TB_Big5_CNS().load(m_dir.resolve("none.bin").toString()));
		// checkVersion returns -1 when the file does not exist.
		assertEquals(-1, new TB_Big5_UCS2().checkVersion(m_dir.resolve("none.bin").toString()));
		Path t_cut = m_dir.resolve("cut.bin");
		// A valid file cut to its first 1000 bytes, or for TB_Big5_CNS padded with three zero
		// bytes, must still be refused with 3. So load checks the length as well as the label.
		Files.write(t_cut, Arrays.copyOf(Files.readAllBytes(Path.of(TestTables.path("TB_CNS_UCS2.bin"))), 1000));
		assertEquals(3, new TB_CNS_UCS2().load(t_cut.toString()));
		byte[] t_b5cns = Files.readAllBytes(Path.of(TestTables.path("TB_BIG5_CNS.bin")));
		Files.write(t_cut, Arrays.copyOf(t_b5cns, 1000));
		assertEquals(3, new TB_Big5_CNS().load(t_cut.toString()));
		Files.write(t_cut, Arrays.copyOf(t_b5cns, t_b5cns.length + 3));
		assertEquals(3, new TB_Big5_CNS().load(t_cut.toString()));
	}

	@Test
	void checkSumFindsAChangedByte() throws Exception {
		Path t_copy = m_dir.resolve("copy.bin");
		Files.copy(Path.of(TestTables.path("TB_CNS_UCS2.bin")), t_copy);
		TBValidateCheckSum t_check = new TBValidateCheckSum();
		assertEquals(0, t_check.CheckSum(t_copy.toString()));
		try (RandomAccessFile t_raf = new RandomAccessFile(t_copy.toFile(), "rw")) {
			t_raf.seek(1000);
			int t_b = t_raf.read();
			t_raf.seek(1000);
			// Flips the lowest bit of byte 1000, after which CheckSum must return 19.
			t_raf.write(t_b ^ 1);
		}
		assertEquals(19, t_check.CheckSum(t_copy.toString()));
		try (RandomAccessFile t_raf = new RandomAccessFile(t_copy.toFile(), "rw")) {
			// A freshly opened RandomAccessFile starts at offset 0, so this overwrites the first
			// byte, and CheckSum then returns 3 instead.
			t_raf.write('X');
		}
		assertEquals(3, t_check.CheckSum(t_copy.toString()));
		// A missing file gives 13 and a null path gives 5.
		assertEquals(13, t_check.CheckSum(new File(m_dir.toFile(), "none.bin").getPath()));
		assertEquals(5, t_check.CheckSum(null));
	}
}
