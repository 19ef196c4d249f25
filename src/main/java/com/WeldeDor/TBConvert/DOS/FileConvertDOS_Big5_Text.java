package com.WeldeDor.TBConvert.DOS;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/********************************************************************************************************************
Convertor (DOS to BIG5_Text) class.
This class is used for converting a DOS encoding format text to a BIG5 encoding format text.
The core ConvertDOS_Big5_Text is used.

********************************************************************************************************************/

public class FileConvertDOS_Big5_Text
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
		m_shift_out = p_shift_out;

	};


	/********************************************************************************************************************
     * Description		: Convert DOS file to BIG5 file
     * @param			: p_Table		(IN) Value-filled table to be used.
	 * @param			: p_DOSFile		(IN) name of source DOS encoding format file
	 * @param			: p_Big5File	(OUT) name of result BIG5 encoding format file
	 * @param			: p_WantShiftInOut (IN) true: add valid shift-in&out 
	*					: false: without shift-in&out.
	 * @param			: p_Replacement (IN) replacement byte passed to the convertor
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 6L	: 			file open error
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
	*					: 16L	: 			convertor fails in converting to result buffer
	*					: 100L	: 			out of memory
    ********************************************************************************************************************/
	public long convert(TB_DOS_Big5 p_Table, String p_DOSFile, String p_Big5File, boolean p_WantShiftInOut, byte p_Replacement)
	{
		/********************************
		File stream objects for buffers
		********************************/
		FileInputStream t_file_src = null;			// Source stream buffer
		FileOutputStream t_file_dest = null;		// Dest stream buffer

		int t_src_size = 0;							// Buffer size

		long t_ret = 6L;							// Return value 
		
		byte[] t_buf_src = null;					// Buffer extracted from t_file_src
	
		ConvertDOS_Big5_Text t_ct = null;			// For DOS to Big5 text conversion
		byte[] tResult = null;						// Result after conversion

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

		/************************
		Extract from t_file_src
		************************/
		try
		{
			t_file_src = new FileInputStream(p_DOSFile);
			// available() is taken as the file size; an empty file returns 0 and no output file is
			// created.
			t_src_size = t_file_src.available();
			if (t_src_size <= 0)
			{
				// Nothing to convert
				t_ret = 0;
			}
			else
			{
				/************************
				Extract the whole buffer
				************************/
				t_buf_src = new byte[t_src_size];
				// The whole file is held in memory at once; an OutOfMemoryError from this
				// allocation is mapped to 100.
				t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

				/************************
				Do conversion
				************************/
				t_ct = new ConvertDOS_Big5_Text();
				// This object's shift codes must reach the converter before convert, or its own
				// codes are used.
				t_ct.setShiftIn_ShiftOut(m_shift_in, m_shift_out);
				// A non-zero converter result is returned as it is, and no output file is created.
				t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length, p_WantShiftInOut, p_Replacement);
				if (t_ret == 0)
				{
					// The output file is opened only after a successful conversion, so a failed
					// conversion leaves no file open.
					t_file_dest = new FileOutputStream(p_Big5File);
					try
					{
						tResult = t_ct.getResult();
						t_file_dest.write(tResult, 0, tResult.length);

						t_ret = 0L;
					}
					catch (IOException e)
					{
						// Write failures give 16 here rather than 14, as this inner catch takes
						// them first.
						t_ret = 16L;
					}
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
		catch (OutOfMemoryError e)
		{
			/**********************
			Source too large to hold in memory
			**********************/
			t_ret = 100L;
		}


		/**************************
		Close source and dest files
		**************************/
		try
		{
			// Both streams are closed on every path; a failed close replaces the result with 14.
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
	 * @param			: p_Replacement (IN) replacement byte passed to the convertor
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 6L	: 			file open error
	*					: 8L	: 			error file name
	*					: 9L	: 			source text is not paired correctly.
	*					: 13L	:			source or result file is not found
	*					: 14L	:			IO Exception happen
	*					: 16L	: 			convertor fails in converting to result buffer
	*					: 100L	: 			out of memory
    ********************************************************************************************************************/
	public long convert(String p_TableFile, String p_DOSFile, String p_Big5File, boolean p_WantShiftInOut, byte p_Replacement)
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
		// Table load errors are returned unchanged before any file is opened.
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
			p_WantShiftInOut, p_Replacement);

		/*****************
		Return with errcode
		*****************/
		return t_ret;
	};
	

};
