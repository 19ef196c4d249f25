package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * [Application]
 * 		DOS to UCS2.
 * 
 */

public class FileConvertDOS_UCS2 {

	/* ---------------------------------------------------------------------------------------------- */
	/**
	 * [Description]
	 * 		Convert DOS Multi-byte file to Unicode file.
	 * 
	 * [Refer]
	 * 		ScPrt: Table  string Name Description
	 * 			   (0)	  Table  TB_DOS_UCS2	 p_Table	Code mapping table.
	 * 			   (1)		 Name  String	 p_DOSFile	Source name of Raw data.
	 * 			   (2)		 Name  String	 p_UCS2File	Destination name of Raw data.
	 * 			   (3)	 Integer  short	 p_ByteOrder	0 means big endian.
	 * 			   (4)	 Boolean  Null	 p_LeadingCode	True write leading code.
	 * 
	 * 		Return	long 	Return code.
	 * 
	 * 					0		Success.
	 * 					5		Invalid parameter.
	 * 					8		Filename is blank.
	 * 					9		Converting process is unexpectedly terminated.
	 * 					13		File not found.
	 * 					14		File I/O error.
	 */
	public	long	convert( TB_DOS_UCS2 p_Table, String p_DOSFile, String p_UCS2File
								, short p_ByteOrder, boolean p_LeadingCode )
	{

		long t_ret  = 6L;             // Procedure return code.

		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;  // Buffer size of source read in at each block
		int t_buf_dest_len;           // Buffer size of destination
									  // Additional 256 bytes are required in initialization
		byte t_buf_src[];             // Read in buffer of source.
		byte[] t_buf_dest;            // Write out buffer of destination.

		// *** Work variables related to Properties ***
		boolean t_dbcs = false;
		byte t_char1 = '\0';
		byte t_char2 = '\0';
		char t_text = '\0';

		// *** Variables related to working buffer ***
		int t_read_len = 0;           // Length of source read in to buffer.
		int t_cur_len = 0;            // Current length of source read in buffer.
		int t_src_size = 0;           // Size of source data.
		int t_remain = 0;             // Size of remained data.

		int t_char_pos = 0;           // Current position in the character set.
		int t_written_len = 0;        // Size of written data.
		int t_src_idx = 0;
		int t_dest_idx = 0;

		FileInputStream t_file_src = null;
		FileOutputStream t_file_dest = null;

		char t_value = '\0';
		
		boolean	t_convt_unexpected_source_end = false;
		
		// [Processing]
		// ----------------
		
		// Checking input parameters
		if( p_Table == null || p_DOSFile == null || p_UCS2File == null ) {
			// Invalid parameter.
			return 5L;
		}
		if( p_DOSFile.length() == 0 || p_UCS2File.length() == 0 ) {
			// Filename is blank.
			return 8L;
		}

		// Allocating buffer
		t_buf_src = new byte[ t_buf_src_len + 256 ];
		t_buf_dest_len = ( ConvertDOS_UCS2.predict( t_buf_src_len ) + 256 );
		// Every output code takes exactly two bytes, so the destination is twice the predicted
		// size plus 256.
		t_buf_dest = new byte[ t_buf_dest_len * 2 ];

		try {
			// The source is opened first, so a missing source returns 13 without creating the
			// destination. The size from available() is read once and bounds the read loop.
			t_file_src = new FileInputStream( p_DOSFile );
			t_src_size = t_file_src.available();
			t_file_dest = new FileOutputStream( p_UCS2File );
			
			// Write the leading code of BOM according to the paramter
			if( p_LeadingCode ) {
				t_char1 = (byte)0xFE;
				t_char2 = (byte)0xFF;
				// Byte order 0 writes FE FF and any other value writes FF FE. This matches the
				// pair order used for the data below.
				if( p_ByteOrder == 0 ) {
					t_file_dest.write( t_char1 );
					t_file_dest.write( t_char2 );
				} else {
					t_file_dest.write( t_char2 );
					t_file_dest.write( t_char1 );
				}
			}

			// Reading data from the source file and write out into destination buffer
			while( ( t_src_size - t_read_len ) > 0 && !t_convt_unexpected_source_end ) {
				// Step until no data to read 
				if( t_remain > 0 ) {
					// A lead byte left unpaired by the previous block moves to the front to pair
					// with the next read. t_remain is only ever 0 or 1.
					t_buf_src[0] = t_buf_src[t_src_idx];
				}

				// At most one block per pass: a 300000-byte file is read as 131072, 131072 and
				// 37856 bytes.
				t_cur_len = ( ( t_src_size - t_read_len ) >= t_buf_src_len ) ?
							t_buf_src_len : ( t_src_size - t_read_len );
				t_read_len += t_file_src.read( t_buf_src, t_remain, t_cur_len );

				t_src_idx = 0;
				t_dest_idx = 0;
				t_written_len = 0;
				
				// Start conversion
				for( t_char_pos = 0; t_char_pos < ( t_cur_len + t_remain ); t_char_pos++ ) {
					// Read each character 
					t_value = (char) ( t_buf_src[ t_src_idx ] & 0xFF );
					if( t_value < 128 ) {
						// Single Byte Character
						t_char1 = p_Table.m_table[ t_value * 2 ];
						t_char2 = p_Table.m_table[ t_value * 2 + 1 ];
						
						// The 0x04 and 0x07 markers are consumed and produce no output. No shift
						// codes are written in this format.
						if( t_value == 0x04 ) {
							// Start double byte
							t_dbcs = true;

						} else if( t_value == 0x07 ) {
							// Change to single byte
							t_dbcs = false;
						} else {
							// Write single-byte data
							if( p_ByteOrder == 0 ) {
								// Order 0 keeps the table's byte order, and any other value swaps
								// each pair. Single-byte codes also become two bytes here.
								t_buf_dest[ t_dest_idx ] = t_char1;
								t_buf_dest[ t_dest_idx + 1 ] = t_char2;
							} else {
								t_buf_dest[ t_dest_idx ] = t_char2;
								t_buf_dest[ t_dest_idx + 1 ] = t_char1;
							}
							t_dest_idx += 2;
							t_written_len += 2;
						}

					} else {
						// Double-Byte Character: 2 bytes incremented
						if( t_cur_len + t_remain - t_char_pos <= 1 )
							// Remained at the buffer
							break;

						// Checking over the buffer variable length
						if( t_src_idx + 1 >= t_buf_src.length ) {
							// Unexpectedly terminated conversion
							t_convt_unexpected_source_end = true;
							break;
						}
						
						// Getting defined Unicode corresponding to the character code
						t_text = (char) ST_TB_Header.byte2int(
										t_buf_src[ t_src_idx + 1 ], t_buf_src[ t_src_idx ] );
						// The two source bytes together form the 16-bit index. Each code's two
						// table bytes sit at n*2 and n*2+1.
						t_char1 = p_Table.m_table[ t_text * 2 ];
						t_char2 = p_Table.m_table[ t_text * 2 + 1 ];
						
						// Write double-byte data
						if( p_ByteOrder == 0 ) {
							t_buf_dest[ t_dest_idx ] = t_char1;
							t_buf_dest[ t_dest_idx + 1 ] = t_char2;
						} else {
							t_buf_dest[ t_dest_idx ] = t_char2;
							t_buf_dest[ t_dest_idx + 1 ] = t_char1;
						}
						t_dest_idx += 2;
						t_written_len += 2;
						
						t_src_idx++;
						t_char_pos++;
					}
					t_src_idx++;
				}
				
				// This is 1 when a lone lead byte was last in the block and waits for its partner,
				// otherwise 0.
				t_remain = t_cur_len + t_remain - t_char_pos;

				// Output file writing the character set 
				t_file_dest.write( t_buf_dest, 0, t_written_len );
			}

			// Return state parameter
			t_ret = ( t_convt_unexpected_source_end || t_remain > 0 ) ?
					9L : 0L;

		} catch( FileNotFoundException e ) {
			// FileNotFoundException is caught before IOException, its superclass, so that 13 stays
			// apart from 14.
			t_ret = 13L;
		} catch( IOException e ) {
			t_ret = 14L;
		}

		// This runs on every path. A close error turns any earlier code, even 0, into 14.
		try {
			if( t_file_src != null ) {
				t_file_src.close();
			}
			if( t_file_dest != null ) {
				t_file_dest.close();
			}
		} catch( IOException e ) {
			t_ret = 14L;
		}
		return( t_ret );
	}

	/**
	 * [Description]
	 * 		Convert DOS Multi-byte file to Unicode file.
	 * 
	 * [Refer]
	 * 		ScPrt: TableFile  string Name Description
	 * 			   (0) TableFile  String	 p_TableFile	Code mapping table name.
	 * 			   (1)	 	Name  String	 p_DOSFile	Source name of Raw data.
	 * 			   (2)	 	Name  String	 p_UCS2File	Destination name of Raw data.
	 * 			   (3)   Integer  short	  	 p_ByteOrder	0 means big endian.
	 * 			   (4)   Boolean  Null	 	 p_LeadingCode	True write leading code.
	 * 
	 * 		Return	long 	Return code.
	 * 
	 * 					5		Invalid parameter.
	 * 					8		Filename is blank.
	 * 					Other	Return code of table loading or conversion.
	 */
	public	long	convert( String p_TableFile, String p_DOSFile, String p_UCS2File
									, short p_ByteOrder, boolean p_LeadingCode )
	{
		TB_DOS_UCS2 t_table = null;
		long t_ret = 6L;             /* Procedure return code.                              */

		/* [Processing] */
		/* ---------------- */

		/* Choose parameter flow condition */
		if( p_TableFile == null || p_DOSFile == null || p_UCS2File == null ) {
			/* Invalid parameter. */
			t_ret = 5L;
		} else if(   p_TableFile.length() == 0 
				  || p_DOSFile.length() == 0 || p_UCS2File.length() == 0 ) {
			/* Filename is blank. */
			t_ret = 8L;
		} else {
			/* ---------------- */
			/* Loading Table */
			/* ---------------- */
			t_table = new TB_DOS_UCS2();
			t_ret = t_table.load( p_TableFile );
			// A non-zero load code is returned unchanged, and no conversion is tried.
			if( t_ret != 0 ) return( t_ret );
	
			/* Executing conversion */
			t_ret = convert( t_table, p_DOSFile, p_UCS2File, p_ByteOrder, p_LeadingCode );
			return( t_ret );
		}
		return( t_ret );
	}

}
