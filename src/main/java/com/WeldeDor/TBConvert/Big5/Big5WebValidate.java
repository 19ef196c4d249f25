package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;

/**
Validate TB Big5 data for the web.

Double-byte characters in the invalid ranges are replaced by a character
taken from the TB_Big5_Web table and counted.
*/

public class Big5WebValidate
{
	private byte[] mResult;
	private int mLength;
	private int mInvalidCount;

	public long validate( TB_Big5_Web pTable, byte[] pSrc, int pBig5Char )
	{
		int i = 0;
		char t_src = 0;
		char t_src2 = 0;
		// the entry of FA40, the first user-defined Big5 code (U+E000), holds the replacement
		int nIndex = 0xFA40;

		if( TBConvertTCB.isCustomize() ){
			pTable = (TB_Big5_Web)TBConvertTCB.getTable( "TB_BIG5_WEB.BIN" );
		}

		if ((pTable == null) || (pSrc == null))
			return 5L;

		mResult = new byte[pSrc.length];
		mLength = 0;
		mInvalidCount = 0;

		for( i = 0; i < pBig5Char; i++ ){
			//Big5 code area = ASCII code area + DBCS code area
			t_src = (char)(pSrc[i] & 0xff);
			if ( t_src < 0x80 ){
				mResult[mLength] = pSrc[i];
				mLength++;
			} else {
				if (i + 1 >= pBig5Char)
					return 9L;
				
				t_src2 = (char)(pSrc[i+1] & 0xff);
				
				if (((t_src >= 0x81 && t_src2 >= 0x40 && t_src <= 0x8d && t_src2 <= 0xfe) )||
					((t_src >= 0x8e && t_src2 >= 0x40 && t_src <= 0xa0 && t_src2 <= 0xfe) ) ||
					((t_src >= 0xc6 && t_src2 >= 0xa1 && t_src <= 0xc8 && t_src2 <= 0xfe) ) ||
					((t_src >= 0xfa && t_src2 >= 0x40 && t_src <= 0xfe && t_src2 <= 0xfe)) ) {

						mResult[mLength] = pTable.m_table[nIndex*2];
						mLength++;

						mResult[mLength] = pTable.m_table[nIndex*2+1];
						mLength++;

						mInvalidCount++;
					} else {
						mResult[mLength] = pSrc[i];
						mLength++;
						
						mResult[mLength] = pSrc[i + 1];
						mLength++;
					}

				i++;
			}
		}

		return 0L;
	}


	public byte[] getResult()
	{
		byte[] dest = new byte[mLength];
		System.arraycopy(mResult, 0, dest, 0, mLength);
		return dest;
	}

	public int getInvalidCount()
	{
		return mInvalidCount;
	}
}
