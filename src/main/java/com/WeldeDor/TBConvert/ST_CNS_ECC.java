package com.WeldeDor.TBConvert;

/**
 * ISO-2022 control codes of CNS 11643, each ends with 0x00.
 * m_LS: locking shift (SI, SO, ESC n, ESC o); m_SS: single shift (-, -, ESC N, ESC O)
 */
public class ST_CNS_ECC {
	public byte[][] m_LS = {{0x0F, 0}, {0x0E, 0}, {0x1B, 0x6E, 0}, {0x1B, 0x6F, 0}};
	public byte[][] m_SS = {{0}, {0}, {0x1B, 0x4E, 0}, {0x1B, 0x4F, 0}};
}
