package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/********************************************************************************************************************
Convertor (DOS to BUR) class.
This class is used for converting a DOS encoding format file to a BUR encoding format file.
DBCS parts of the result are opened with '+' and closed with ','.
********************************************************************************************************************/
public class FileConvertDOS_BUR
{

	/********************************************************************************************************************
     * Description		: Convert DOS file to BUR file
     * @param			: p_Table		(IN) Value-filled table to be used.
	 * @param			: p_DOSFile		(IN) name of source DOS encoding format file
	 * @param			: p_BURFile		(IN) name of result BUR encoding format file
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
    ********************************************************************************************************************/
	public long convert(TB_DOS_BUR p_Table, String p_DOSFile, String p_BURFile)
	{
		/*******************
		Variants definition
		*******************/
		long t_ret = 6L;							// Return value 
		
		/**************************
		DOS and BUR content record
		**************************/
		boolean t_dbcs = false;						// DBCS flag
		byte t_char1 = 0;							// BUR value: byte 1
		byte t_char2 = 0;							// BUR value: byte 2
		char t_text;								// Temp (integer) text value

		/********************
		Temp buffer variables
		********************/
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;				// Source buffer size
		// Sized from ConvertDOS_BUR.predict for a full source chunk, plus 256 bytes of margin.
		int t_buf_dest_len = ConvertDOS_BUR.predict(t_buf_src_len) + 256;

		// The 256 extra bytes leave room for a lead byte carried over from the last round in front
		// of a full 128K read.
		byte[] t_buf_src = new byte[t_buf_src_len + 256];
		byte[] t_buf_dest = new byte[t_buf_dest_len];

		int t_read_len = 0; 				// Save the accumulated length of src-file's index that has been read already
		int t_cur_len = 0;					// The current read length of each read 
		int t_src_size = 0;					// The file length of source file

		int t_remain = 0;					// Save the size of remaining char left at last proccessing
		int t_processed = 0;				// The length of processed char in a buffer-round
		int t_written_len = 0;				// The content length of result buffer after a round of processing

		int t_src_idx = 0;					// Tmp index for the source buffer
		int t_dest_idx = 0;					// Tmp index for the dest buffer

		FileInputStream t_file_src = null;			// Source stream buffer
		FileOutputStream t_file_dest = null;			// Dest stream buffer

		/***********************
		Temp variants
		***********************/
		char t_value;
		boolean t_convt_unexpected_source_end = false;	// Flag as source file can not paired

		/**************************
		Check parameter validity
		**************************/
		if ((p_Table == null) || (p_DOSFile == null) || (p_BURFile == null))
		{
			return 5L;
		}
		if ( (p_DOSFile.length() == 0) || (p_BURFile.length() == 0) )
		{
			return 8L;
		}
		try
		{
		/***********************
		Open source file
		***********************/
		t_file_src = new FileInputStream(p_DOSFile);
		// available() is taken as the whole file size; it drives how many rounds the loop runs.
		t_src_size = t_file_src.available();

		t_file_dest = new FileOutputStream(p_BURFile);

		/*****************
		Start loop of run
		*****************/
		while (((t_src_size - t_read_len) > 0) && (!t_convt_unexpected_source_end))
		{
			/****************************************
			Save last remaining char to buffer header
			****************************************/
			if (t_remain > 0)
			{
				// A lead byte left unpaired at the end of the last round moves to slot 0, so it
				// pairs with the first byte of this read.
				t_buf_src[0] = t_buf_src[t_src_idx];
			}

			/*****************************************************************
			The read length depends if the file left content is larger than
			the buffer length
			*****************************************************************/
			t_cur_len = ((t_src_size - t_read_len) >= t_buf_src_len)?t_buf_src_len:(t_src_size - t_read_len);

			/**************************************
			Reading as much as possible to the end
			of the source buffer
			**************************************/
			t_read_len += t_file_src.read(t_buf_src, t_remain, t_cur_len);

			// The dest buffer is written out and reused each round, so all per-round indices start
			// again at 0.
			t_src_idx = 0;
			t_dest_idx = 0;
			t_written_len = 0;
			t_processed = 0;

			/*************************
			Processing buffer content
			*************************/
			while (t_processed < t_cur_len + t_remain)
			{
				// The 0xFF mask keeps high bytes positive so they take the double-byte branch.
				t_value = (char)(t_buf_src[t_src_idx] & 0xFF);


				/*****************************************
				Check if current char value is lower 0x80
				*****************************************/
				if (t_value < 0x80)
				{
					/***********************************
					1. Get current char BUR byte value
					***********************************/
					t_char1 = p_Table.m_table[t_value*2];
					t_char2 = p_Table.m_table[t_value*2 + 1];

					/***********************
					2. Check if Shift-in on
					***********************/
					if (t_value == 0x04)
					{	// Check if Shift-in on
						// A shift-in while a DBCS part is already open writes nothing, so '+' is
						// never doubled.
						if (t_dbcs == false)
						{
							
							/**************************************
							Enter dbcs part
							**************************************/
							t_dbcs = true;
					
							/**************************************
							Shift-in change to (+)
							**************************************/
							t_buf_dest[t_dest_idx] = 0x2B;
							t_dest_idx++;
							t_written_len++;
						}
					}
					else if (t_value == 0x07)
					{	// Check if Shift-out on
						if (t_dbcs == true)
						{
							t_dbcs = false;
						
							/**************************************
							Shift-out change to (,)
							**************************************/
							t_buf_dest[t_dest_idx] = 0x2C;
							t_dest_idx++;
							t_written_len++;
						}
					}
					else
					{
						/*****************************
						3. Otherwise, get BUR content
						*****************************/
						// Check if previously shift-in on, need add a , before 
						if (t_dbcs == true)
						{
							// A single-byte char after double-byte ones first closes the open DBCS
							// part with ','.
							t_dbcs = false;
							
							/**************************************
							Close dbcs part with (,)
							**************************************/
							t_buf_dest[t_dest_idx] = 0x2C;
							t_dest_idx++;
							t_written_len++;
						}

						/**************************************
						Normal DOS char, add its BUR byte
						**************************************/
						t_buf_dest[t_dest_idx] = t_char2;
						// For single-byte chars only the second table byte is written; t_char1 is
						// not used here.
						t_dest_idx++;
						t_written_len++;
					}
				}
				else
				{	
					/*****************************************************************
					Handling incomplete DBCS char remaining due to buffer length limit
					*****************************************************************/
					if ( (t_cur_len + t_remain - t_processed) <= 1)
					{
						// Only one byte is left in this round, so the lead byte stays unprocessed;
						// t_remain becomes 1 and it is carried to the next round.
						break;
					}

					// Check if dbcs char available
					if ( (t_src_idx + 1) >= t_buf_src.length )
					{
						// Sets the flag that ends the outer loop; the method then returns 9.
						t_convt_unexpected_source_end = true;
						break;									// Return unexpected source text end immaturely		
					}
					t_text = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx+1], t_buf_src[t_src_idx]);// Get next char value
				
					/***********************************
					1. Get current char BUR byte value
					***********************************/
					t_char1 = p_Table.m_table[t_text*2];
					t_char2 = p_Table.m_table[t_text*2 + 1];

					/****************************
					2. Content is put into the
					result buffer
					****************************/
					// Check if previously shift-in off, need add a + before
					if ( ! t_dbcs)
					{
						// A double-byte char opens a DBCS part with '+' even when no shift-in code
						// came before it.
						t_dbcs = true;

						t_buf_dest[t_dest_idx] = 0x2B;
						t_dest_idx++;
						t_written_len++;
					}
					t_buf_dest[t_dest_idx] = t_char1;
					t_dest_idx++;
					t_written_len++;
					t_buf_dest[t_dest_idx] = t_char2;
					t_dest_idx++;
					t_written_len++;
					
					// Together with the shared increments below, this moves past both lead and
					// trail byte.
					t_src_idx++;
					t_processed++;
				}

				t_processed++;
				t_src_idx++;

			}	// While
			
			/**************************************
			Check if any remaining char for next round
			**************************************/
			t_remain = t_cur_len + t_remain - t_processed;

			/******************************
			Write to destination file
			******************************/
			t_file_dest.write(t_buf_dest, 0, t_written_len);
		}	// While

		/****************************
		Set return result
		****************************/
		if (t_convt_unexpected_source_end || (t_remain > 0))
		{
			t_ret = 9L;
		}
		else
		{
			t_ret = 0L;

			/**************************************
			Close open dbcs part with (,)
			**************************************/
			if (t_dbcs == true)
			{
				// If the file ends inside a DBCS part, a final ',' is written so every '+' section
				// is closed.
				t_file_dest.write(0x2C);			// For ','
			}

		}

	}	// Try
	catch (FileNotFoundException e)
	{
		// FileNotFoundException extends IOException, so this catch must stay ahead of the
		// IOException one.
		t_ret = 13L;
	}
	catch (IOException e)
	{
		t_ret = 14L;
	}

	/**************************
	Close source and dest files
	**************************/
	try
	{
		// Both streams are closed on every path; a failed close replaces any earlier result with
		// 14.
		if (t_file_src != null) {t_file_src.close();}
		if (t_file_dest != null) {t_file_dest.close();}
	}
	catch (IOException e)
	{
		t_ret = 14L;
	}

	/******************
	Return with errcode
	******************/
	return t_ret;
	};

	/********************************************************************************************************************
     * Description		: Convert DOS file to BUR file
     * @param			: p_TableFile	(IN) name of table to be loaded.
	 * @param			: p_DOSFile		(IN) name of source DOS encoding format file
	 * @param			: p_BURFile		(IN) name of result BUR encoding format file
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 6L	: 			file open error
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
	*					: 16L	: 			convertor fails in converting to result buffer
    ********************************************************************************************************************/
	public long convert(String p_TableFile, String p_DOSFile, String p_BURFile)
	{
		/*******************
		Variants definition
		*******************/
		TB_DOS_BUR t_table = null;				// Used table (loading from p_TableFile)
		long t_ret = 6L;

		/*************************
		Check obligation
		*************************/
		if ((p_TableFile == null) || (p_DOSFile == null) || (p_BURFile == null) )
		{
			t_ret = 5L;
			return t_ret;
		};
		if ( (p_TableFile.length() == 0) || (p_DOSFile.length() == 0) || (p_BURFile.length() == 0) )
		{
			t_ret = 8L;
			return t_ret;
		}

		/*************************
		Load table
		*************************/
		t_table = new TB_DOS_BUR();
		// Any table load failure code is returned unchanged and no file is opened.
		t_ret = t_table.load(p_TableFile);
		if (t_ret != 0L)
		{
			return t_ret;
		}

		/*****************
		Call sub-routine
		*****************/
		t_ret = this.convert(t_table, p_DOSFile, p_BURFile);

		/*****************
		Return with errcode
		*****************/
		return t_ret;
	};

};
