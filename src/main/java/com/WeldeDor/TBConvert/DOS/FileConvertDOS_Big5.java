package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/********************************************************************************************************************
Convertor (DOS to BIG5) class.
This class is used for converting a DOS encoding format file to a BIG5 encoding format file.
********************************************************************************************************************/

public class FileConvertDOS_Big5
{
	/*************************************
	For ShiftIn to put into result buffer
	*************************************/
	private byte m_shift_in = 0x04;

	/**************************************
	For ShiftOut to put into result buffer
	**************************************/
	private byte m_shift_out = 0x07;

	/********************************************************************************************************************
     * Description		: Set result shift-in & shift-out code
	 * @param			: p_shift_in						(IN) result ShiftIn code
	 * @param			: p_shift_out						(IN) result ShiftOut code
    ********************************************************************************************************************/
	public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
	{
		/************************************************************************
		Save the specified m_shift_in& m_shift_out to enable putting into result
		buffer later on
		************************************************************************/
		m_shift_in = p_shift_in;
		// These codes are written only by convert of this class when p_WantShiftInOut is true; the
		// source codes 0x04 and 0x07 are never copied.
		m_shift_out = p_shift_out;

	};


	/********************************************************************************************************************
     * Description		: Convert DOS file to BIG5 file
     * @param			: p_Table		(IN) Value-filled table to be used.
	 * @param			: p_DOSFile		(IN) name of source DOS encoding format file
	 * @param			: p_Big5File	(OUT) name of result BIG5 encoding format file
	 * @param			: p_WantShiftInOut (IN) true: add valid shift-in&out 
	*					: false: without shift-in&out.
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
    ********************************************************************************************************************/
	public long convert(TB_DOS_Big5 p_Table, String p_DOSFile, String p_Big5File, boolean p_WantShiftInOut)
	{
		long t_ret = 6L;							// Return value 
		
		/**************************
		DOS and Big5 content record
		**************************/
		boolean t_dbcs = false;						// DBCS flag
		byte t_char1 = 0;							// Big5 value: byte 1
		byte t_char2 = 0;							// Big5 value: byte 2
		char t_text;								// Tmp text value

		/********************
		Temp buffer variables
		********************/
		int t_buf_src_len = TBConvertDefine.TB_SIZE_FILE_READ_ONCE;				// Source buffer size
		// Output size comes from ConvertDOS_BUR.predict on a full chunk plus 256 bytes of margin.
		int t_buf_dest_len = ConvertDOS_BUR.predict(t_buf_src_len) + 256;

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
		FileOutputStream t_file_dest = null;		// Dest stream buffer

		/***********************
		Temp variants
		***********************/
		char t_value;
		boolean t_convt_unexpected_source_end = false;	// Flag as source file can not paired

		/**************************
		Check parameter validity
		**************************/
		if ((p_Table == null) || (p_DOSFile == null) || (p_Big5File == null))
		{
			return 5L;
		}
		if ( (p_DOSFile.length() == 0) || (p_Big5File.length() == 0) )
		{
			return 8L;
		}

		/***********************
		Open source file
		***********************/
		try
		{
			t_file_src = new FileInputStream(p_DOSFile);
			t_src_size = t_file_src.available();

			t_file_dest = new FileOutputStream(p_Big5File);

		while (((t_src_size - t_read_len) > 0) && (!t_convt_unexpected_source_end))
		{
			/****************************************
			Save last remaining char to buffer header
			****************************************/
			if (t_remain > 0)
			{
				// A lead byte left unpaired last round moves to slot 0 so it pairs with the first
				// newly read byte.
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

			t_src_idx = 0;
			t_dest_idx = 0;
			t_written_len = 0;
			t_processed = 0;

			/*************************
			Processing buffer content
			*************************/
			while (t_processed < t_cur_len + t_remain)
			{
				// Masking keeps bytes 0x80..0xFF positive so they reach the double-byte branch.
				t_value = (char)(t_buf_src[t_src_idx] & 0xFF);


				/*****************************************
				Check if current char value is lower 0x80
				*****************************************/
				if (t_value < 0x80)
				{
					/***********************************
					1. Get current char Big5 byte value
					***********************************/
					t_char1 = p_Table.m_table[t_value*2];
					// Table bytes are looked up here, but single-byte chars are copied from the
					// source byte itself below.
					t_char2 = p_Table.m_table[t_value*2 + 1];

					/***********************
					2. Check if Shift-in on
					***********************/
					if (t_value == 0x04)
					{
						// Remove the char, not put into buffer
					}
					else if (t_value == 0x07)
					{	
						// Remove the char, not put into buffer
					}
					else
					{
						/*****************************
						3. Otherwise, get Big5 content
						*****************************/
						if (t_dbcs && p_WantShiftInOut)
						{
							// With shift codes on, the first single-byte char after a DBCS run is
							// preceded by m_shift_out.
							t_dbcs = false;
							
							/**************************************
							Put the result Shift-out code
							**************************************/
							t_buf_dest[t_dest_idx] = m_shift_out;
							t_dest_idx++;
							t_written_len++;
						}

						/**************************************
						Normal DOS char, add directly
						**************************************/
						t_buf_dest[t_dest_idx] = t_buf_src[t_src_idx];
						t_dest_idx++;
						t_written_len++;

						// Any single-byte char ends the DBCS run, so the next double-byte char
						// opens a new one with m_shift_in.
						t_dbcs = false;
					}
				}
				else
				{	
					/*****************************************************************
					Handling incomplete DBCS char remaining due to buffer length limit
					*****************************************************************/
					if ( (t_cur_len + t_remain - t_processed) <= 1)
					{
						// With one byte left, the lead byte is kept for the next round as t_remain
						// = 1.
						break;
					}

					// Check if dbcs char available
					if ( (t_src_idx + 1) >= t_buf_src.length )
					{
						// Sets the flag that stops the outer loop; the method then returns 9.
						t_convt_unexpected_source_end = true;
						break;									// Return unexpected source text end immaturely		
					}
					// Lead and trail byte together form the table index; two table bytes per
					// entry, hence t_text*2.
					t_text = (char)ST_TB_Header.byte2int(t_buf_src[t_src_idx+1], t_buf_src[t_src_idx]);// Get next char value
				
					/***********************************
					1. Get current char Big5 byte value
					***********************************/
					t_char1 = p_Table.m_table[t_text*2];
					t_char2 = p_Table.m_table[t_text*2 + 1];

					/****************************
					2. Content is put into the
					result buffer
					****************************/
					if ( ! t_dbcs)
					{
						// With p_WantShiftInOut false, t_dbcs stays false and no shift code is
						// ever written.
						if (p_WantShiftInOut)
						{
							t_dbcs = true;

							t_buf_dest[t_dest_idx] = m_shift_in;
							t_dest_idx++;
							t_written_len++;
						}
					}
					// Each double-byte char always gives two result bytes, first t_char1 then
					// t_char2.
					t_buf_dest[t_dest_idx] = t_char1;
					t_dest_idx++;
					t_written_len++;
					t_buf_dest[t_dest_idx] = t_char2;
					t_dest_idx++;
					t_written_len++;
					
					// With the shared increments below, this steps past both lead and trail byte.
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
			Close open dbcs part with Shift-out
			**************************************/
			if (t_dbcs && p_WantShiftInOut)
			{
				// A file ending inside a DBCS run gets a closing m_shift_out so every shift-in is
				// paired.
				t_file_dest.write(m_shift_out);
			}

		}

		}	/* try */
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
			// Both streams are closed on every path; a failed close turns the result into 14.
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
	}

	/********************************************************************************************************************
     * Description		: Convert DOS file to BIG5 file
     * @param			: p_TableFile	(IN) name of table to be loaded.
	 * @param			: p_DOSFile		(IN) name of source DOS encoding format file
	 * @param			: p_Big5File	(IN) name of result BIG5 encoding format file
	 * @param			: p_WantShiftInOut (IN) true: add valid shift-in&out 
	*					: false: without shift-in&out.
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 6L	: 			file open error
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
	*					: 16L	: 			convertor fails in converting to result buffer
    ********************************************************************************************************************/
	public long convert(String p_TableFile, String p_DOSFile, String p_Big5File, boolean p_WantShiftInOut)
	{
		/*******************
		Variants definition
		*******************/
		TB_DOS_Big5 t_table = null;				// Used table (loading from p_TableFile)
		long t_ret = 6L;

		/*************************
		Check obligation
		*************************/
		if ((p_TableFile == null) || (p_DOSFile == null) || (p_Big5File == null) )
		{
			t_ret = 5L;
			return t_ret;
		};
		if ( (p_TableFile.length() == 0) || (p_DOSFile.length() == 0) || (p_Big5File.length() == 0) )
		{
			t_ret = 8L;
			return t_ret;
		}

		/*************************
		Load table
		*************************/
		t_table = new TB_DOS_Big5();
		// Table load errors are returned as they are, before any file is touched.
		t_ret = t_table.load(p_TableFile);
		if (t_ret != 0L)
		{
			return t_ret;
		}

		/*****************
		Call sub-routine
		*****************/
		t_ret = this.convert(t_table,
			p_DOSFile,
			p_Big5File,
			p_WantShiftInOut);

		/*****************
		Return with errcode
		*****************/
		return t_ret;
	};
	

};
