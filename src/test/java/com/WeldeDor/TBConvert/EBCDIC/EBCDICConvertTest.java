/*
 * Tests single-byte conversion between extended ASCII and EBCDIC in both directions, in memory and
 * by file, using the NHC tables. The EBCDIC sample is each ASCIIEX byte passed through
 * TB_ASCII_EBCDIC_NHC, followed by 0x5A. The tests also pin the return codes for an unloaded
 * table, a zero length, a missing source file and null input.
 */
package com.WeldeDor.TBConvert.EBCDIC;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeldeDor.TBConvert.ASCIIEX.ConvertASCIIEX_EBCDIC;
import com.WeldeDor.TBConvert.ASCIIEX.FileConvertASCIIEX_EBCDIC;
import com.WeldeDor.TBConvert.ASCIIEX.TBValidateASCIIEX;
import com.WeldeDor.TBConvert.ASCIIEX.TB_ASCIIEX_EBCDIC;
import com.WeldeDor.TBConvert.TBConvertDefine;
import com.WeldeDor.TBConvert.TestTables;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EBCDICConvertTest {
	/** 0xE5 shares its EBCDIC byte 0x6A with '|', which comes first on the way back; 0x5A is no ASCII byte's */
	private static final byte[] ASCIIEX = "Ab 1z\u00E5".getBytes(StandardCharsets.ISO_8859_1);
	private static final byte[] EBCDIC = new byte[ASCIIEX.length + 1];

	static {
		for (int i = 0; i < ASCIIEX.length; i++) {
			// & 0xFF turns the signed byte for å (0xE5) into index 229 instead of a negative
			// index.
			EBCDIC[i] = (byte) TBConvertDefine.TB_ASCII_EBCDIC_NHC[ASCIIEX[i] & 0xFF];
		}
		EBCDIC[ASCIIEX.length] = 0x5A;
	}

	/**
	 * The seventh byte, 0x5A, comes back as '?', and å comes back as '|'.
	 */
	private static final byte[] BACK = "Ab 1z|?".getBytes(StandardCharsets.ISO_8859_1);

	@Test
	void ebcdicToAsciiEx(@TempDir Path p_dir) throws Exception {
		String t_path = TestTables.path("TB_NHC_BIG5.bin");
		TB_EBCDIC_ASCIIEX t_table = new TB_EBCDIC_ASCIIEX();
		assertEquals(0L, t_table.load(t_path));
		ConvertEBCDIC_ASCIIEX t_cvt = new ConvertEBCDIC_ASCIIEX();
		assertEquals(0L, t_cvt.convert(t_table, EBCDIC, EBCDIC.length));
		assertArrayEquals(BACK, t_cvt.getResult());
		// A table that was never loaded gives code 3.
		assertEquals(3L, t_cvt.convert(new TB_EBCDIC_ASCIIEX(), EBCDIC, EBCDIC.length));
		Path t_src = Files.write(p_dir.resolve("src"), EBCDIC);
		Path t_dest = p_dir.resolve("dest");
		assertEquals(0L, new FileConvertEBCDIC_ASCIIEX().convert(t_path, t_src.toString(), t_dest.toString()));
		assertArrayEquals(BACK, Files.readAllBytes(t_dest));
		// A source file that does not exist gives code 13.
		assertEquals(13L, new FileConvertEBCDIC_ASCIIEX().convert(t_path, p_dir.resolve("none").toString(), t_dest.toString()));
	}

	@Test
	void asciiExToEbcdic(@TempDir Path p_dir) throws Exception {
		String t_path = TestTables.path("TB_BIG5_NHC.bin");
		TB_ASCIIEX_EBCDIC t_table = new TB_ASCIIEX_EBCDIC();
		assertEquals(0L, t_table.load(t_path));
		ConvertASCIIEX_EBCDIC t_cvt = new ConvertASCIIEX_EBCDIC();
		// The forward direction has no 0x5A, so the expected bytes are EBCDIC without its last
		// byte.
		byte[] t_expected = Arrays.copyOf(EBCDIC, ASCIIEX.length);
		assertEquals(0L, t_cvt.convert(t_table, ASCIIEX, ASCIIEX.length));
		assertArrayEquals(t_expected, t_cvt.getResult());
		// A length of 0 gives code 8.
		assertEquals(8L, t_cvt.convert(t_table, ASCIIEX, 0));
		Path t_src = Files.write(p_dir.resolve("src"), ASCIIEX);
		Path t_dest = p_dir.resolve("dest");
		assertEquals(0L, new FileConvertASCIIEX_EBCDIC().convert(t_path, t_src.toString(), t_dest.toString()));
		assertArrayEquals(t_expected, Files.readAllBytes(t_dest));
		assertEquals(13L, new FileConvertASCIIEX_EBCDIC().convert(t_path, p_dir.resolve("none").toString(), t_dest.toString()));
	}

	/**
	 * Both validators return 0 for their sample and 5 for null.
	 */
	@Test
	void validatorsRejectOnlyNull() {
		assertEquals(0L, TBValidateEBCDIC.validate(EBCDIC));
		assertEquals(5L, TBValidateEBCDIC.validate(null));
		assertEquals(0L, TBValidateASCIIEX.validate(ASCIIEX));
		assertEquals(5L, TBValidateASCIIEX.validate(null));
	}
}
