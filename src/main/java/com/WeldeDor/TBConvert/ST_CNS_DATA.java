package com.WeldeDor.TBConvert;

/**
 * one CNS 11643 character: font face (plane) and code
 */
public class ST_CNS_DATA {
	public byte m_FontFace;
	public byte[] m_Code = new byte[2];
}
