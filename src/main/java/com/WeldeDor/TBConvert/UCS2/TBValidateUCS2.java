package com.WeldeDor.TBConvert.UCS2;

/**
 * <code>TBValidateUCS2</code> replaces UCS2 private use characters with ★.
 * 
 */
public class TBValidateUCS2 {

	public TBValidateUCS2() {
		super();
	}
	
	/**
	 * The method replaces UCS2 characters in U+E000..U+F8FF with ★ (U+2605).
	 * <p>
	 * 
	 * @param p_UCS2Str a source UCS2 to be validated.
	 *   To get the validate result, one can reference to this buffer after this method call.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public static long validate (
		char[] p_UCS2Str
	) {
		// Null gives 8; an empty array returns 0 unchanged.
		if (p_UCS2Str == null) {
			return 8L;
		}

		for (int i = 0; i < p_UCS2Str.length; i++) {
			// The upper bound is exclusive, so U+F8FF is replaced and U+F900 is kept. The array is
			// changed in place.
			if ((0xE000 <= p_UCS2Str[i]) && (p_UCS2Str[i] < 0xF900)) {
				p_UCS2Str[i] = 0x2605;
			}
		}
		return 0L;
	}
}
