package com.WeldeDor.TBConvert.ASCIIEX;

/**
 * Only null is rejected. Any array, including an empty one, returns 0.
 */
public class TBValidateASCIIEX
{
	/**
	 * @param ASCIIEXStr byte[] ASCIIEXStr
	 * @return long 0x0000 Format OK<br>
	 *                        <br>
	 *              0x0005 The string to convert is null<br>
	 */
	public static long validate(byte[] ASCIIEXStr) {
		//check for null string
		if( ASCIIEXStr == null ) return 0x05L;
		return 0x0000L;
	}
}
