/*
 * Scans NHC bytes where 14 enters and 15 leaves double-byte mode, overwriting disallowed
 * double-byte codes in place; returns 5 for null, 9 when a pair's second byte is missing,
 * otherwise 0.
 */
package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class TBValidateNHC {
	public static long validate (byte[] NHCStr){
		long nDBCS = 0L ;
		int pos = 0;
		if ( NHCStr == null )  return 5;
		for (int i = 0; i < NHCStr.length; i++) {
			if ( NHCStr [ i ] == 14 ) nDBCS=1L;
			else if ( NHCStr [ i ] == 15 ) nDBCS=0L;
			else{
				if ( nDBCS == 1L ){
					if (NHCStr.length==i+1) return 9; /* DBCS is cross two Text*/
					int nCode = ST_TB_Header.byte2int( NHCStr[pos+1], NHCStr[pos] );
					// codes the table does not allow are replaced
					if(  (( nCode < 0xe2d5 ) || ( nCode > 0xe2fe )) && nCode >= 0x9200    )  {
						NHCStr[ pos   ]=0x44;
						NHCStr[ pos+1 ]=(byte) 0xe6;
					}	
					// Steps past the pair's second byte; pos advances with i, so both index the
					// same byte.
					pos++; i++;
				}
			}
			pos++;
		}
		return 0L;
	}
	
}
