/*
 * Tests the Big5 checks that rewrite user-defined codes: the table-free validator, the web
 * validator, the Big5 map converter and the run encapsulation. It reuses SRC and the byte helpers
 * from Big5ConvertTest.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.TestTables;
import org.junit.jupiter.api.Test;

import static com.WeldeDor.TBConvert.Big5.Big5ConvertTest.B5;
import static com.WeldeDor.TBConvert.Big5.Big5ConvertTest.SRC;
import static com.WeldeDor.TBConvert.Big5.Big5ConvertTest.bytes;
import static com.WeldeDor.TBConvert.Big5.Big5ConvertTest.cat;
import static com.WeldeDor.TBConvert.Big5.Big5ConvertTest.hex;
import static com.WeldeDor.TBConvert.Big5.Big5ConvertTest.res;
import static com.WeldeDor.TBConvert.Big5.Big5ConvertTest.tb;
import static org.junit.jupiter.api.Assertions.assertEquals;

class Big5CheckTest {
	/**
	 * ★ in x-windows-950, the code these checks are expected to write over user-defined codes.
	 */
	static final byte[] STAR = "★".getBytes(B5);
	/** SRC with its user-defined code FA40 read as ★ */
	static final byte[] SRC_STAR = cat("A中文€‧".getBytes(B5), STAR, bytes(0xA3, 0xC0, '1'));

	@Test
	void validateBig5MarksUserDefinedCodes() {
		// validate rewrites t_text in place, so the array itself is compared afterwards. The three
		// appended pairs are each expected to become STAR.
		byte[] t_text = cat(SRC, bytes(0x81, 0x40, 0x8E, 0x40, 0xC6, 0xA1));
		assertEquals(0L, TBValidateBig5.validate(t_text));
		assertEquals(hex(cat(SRC_STAR, STAR, STAR, STAR)), hex(t_text));
		assertEquals(5L, TBValidateBig5.validate(null));
	}

	@Test
	void webValidateReplacesUserDefinedCodesFromTheTable() throws Exception {
		TB_Big5_Web t_table = tb(TB_Big5_Web.class, TestTables.path("TB_BIG5_WEB.bin"));
		Big5WebValidate t_v = new Big5WebValidate();
		assertEquals(hex(SRC_STAR), res(t_v.validate(t_table, SRC, SRC.length), t_v::getResult));
		// For SRC, only one code is expected to count as invalid.
		assertEquals(1, t_v.getInvalidCount());
		assertEquals(9L, t_v.validate(t_table, bytes('A', 0xA4), 2));
	}

	@Test
	void mapWritesStarForUserDefinedCodes() throws Exception {
		ConvertBig5Map t_c = new ConvertBig5Map();
		TB_Big5Map t_table = tb(TB_Big5Map.class, TestTables.path("TB_MAP_BIG5.bin"));
		// 0x04 opens the double-byte run and 0x07 closes it before "1". A3C0 stays as it was, and
		// FA40 becomes STAR.
		byte[] t_want = cat("A", bytes(4), "中文€‧".getBytes(B5), STAR, bytes(0xA3, 0xC0, 7), "1");
		assertEquals(hex(t_want), res(t_c.convert(t_table, SRC, SRC.length, true), t_c::getResult));
		assertEquals(3L, t_c.convert(new TB_Big5Map(), SRC, SRC.length, true));
	}

	@Test
	void encapsulationWrapsDoubleByteRuns() {
		Big5Encapsulation t_c = new Big5Encapsulation();
		byte[] t_src = cat("A中文".getBytes(B5), bytes(7, 4), "中1".getBytes(B5));
		// The 0x07 0x04 pair between two runs is expected to disappear, so the runs merge: A 04
		// 中文中 07 1.
		assertEquals(hex(cat("A", bytes(4), "中文中".getBytes(B5), bytes(7), "1")), res(t_c.convert(t_src), t_c::getResult));
		assertEquals(5L, t_c.convert(null));
		assertEquals(9L, t_c.convert(cat("中".getBytes(B5), bytes(0xA4))));
	}

	@Test
	void encapsulationTakesALargeSource() {
		byte[] t_unit = "中A".getBytes(B5);
		byte[] t_src = new byte[50001];
		for (int i = 0; i < t_src.length; i++) {
			t_src[i] = t_unit[i % 3];
		}
		Big5Encapsulation t_c = new Big5Encapsulation();
		assertEquals(0L, t_c.convert(t_src));
		// Each 3-byte unit "中A" becomes 04, the pair, 07 and A, which is 5 bytes. 50001 bytes hold
		// exactly 16667 units, giving 83335 bytes.
		assertEquals(50001 / 3 * 5, t_c.getResult().length);
	}
}
