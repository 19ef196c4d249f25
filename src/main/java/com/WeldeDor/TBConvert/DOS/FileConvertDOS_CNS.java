package com.WeldeDor.TBConvert.DOS;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/********************************************************************************************************************
Convertor (DOS to CNS) class.
This class is used for converting a DOS encoding format file to a CNS encoding format file.
********************************************************************************************************************/

public class FileConvertDOS_CNS
{
	/********************************************************************************************************************
     * Description		: Convert DOS file to CNS file
     * @param			: p_Table		(IN) Value-filled table to be used.
	 * @param			: p_DOSFile		(IN) name of source DOS encoding format file
	 * @param			: p_CNSFile		(IN) name of result CNS encoding format file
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
	public long convert(TB_DOS_CNS p_Table, String p_DOSFile, String p_CNSFile)
	{
		/********************************
		File stream objects for buffers
		********************************/
		FileInputStream t_file_src = null;			// Source stream buffer
		FileOutputStream t_file_dest = null;		// Dest stream buffer

		int t_src_size = 0;							// Buffer size

		long t_ret = 6L;							// Return value 
		
		byte[] t_buf_src = null;					// Buffer extracted from t_file_src
	
		ConvertDOS_CNS t_ct = null;			// For DOS to CNS conversion
		byte[] tResult = null;						// Result after conversion

		/**************************
		Check parameter validity
		**************************/
		if ((p_Table == null) || (p_DOSFile == null) || (p_CNSFile == null))
		{
			return 5L;
		}
		if ( (p_DOSFile.length() == 0) || (p_CNSFile.length() == 0) )
		{
			return 8L;
		}

		/************************
		Extract from t_file_src
		************************/
		try
		{
			t_file_src = new FileInputStream(p_DOSFile);
			// available() is taken as the file size; an empty source returns 0 and no CNS file is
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
				// The whole source is read into memory in one buffer; an OutOfMemoryError is
				// mapped to 100.
				t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

				/************************
				Do conversion
				************************/
				t_ct = new ConvertDOS_CNS();
				// A non-zero converter code is returned as it is, and the output file is never
				// opened.
				t_ret = t_ct.convert(p_Table, t_buf_src, t_buf_src.length);
				if (t_ret == 0)
				{
					// The result file is created only after the conversion succeeds.
					t_file_dest = new FileOutputStream(p_CNSFile);
					try
					{
						tResult = t_ct.getResult();
						t_file_dest.write(tResult, 0, tResult.length);

						t_ret = 0L;
					}
					catch (IOException e)
					{
						// Write failures give 16 here instead of 14, since this inner catch sees
						// them first.
						t_ret = 16L;
					}
				}
			}

		}	/* try */
		catch (FileNotFoundException e)
		{
			// FileNotFoundException extends IOException, so this catch must come before the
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
			// Streams are closed on every path; a close failure overrides the result with 14.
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
     * Description		: Convert DOS file to CNS file
     * @param			: p_TableFile			(IN) name of table to be loaded.
	 * @param			: p_DOSFile				(IN) name of source DOS encoding format file
	 * @param			: p_CNSFile				(IN) name of result CNS encoding format file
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
	public long convert(String p_TableFile, String p_DOSFile, String p_CNSFile)
	{
		/*******************
		Variants definition
		*******************/
		TB_DOS_CNS t_table = null;				// Used table (loading from p_TableFile)
		long t_ret = 6L;

		/*************************
		Check obligation
		*************************/
		if ((p_TableFile == null) || (p_DOSFile == null) || (p_CNSFile == null) )
		{
			t_ret = 5L;
			return t_ret;
		};
		if ( (p_TableFile.length() == 0) || (p_DOSFile.length() == 0) || (p_CNSFile.length() == 0) )
		{
			t_ret = 8L;
			return t_ret;
		}

		/*************************
		Load table
		*************************/
		t_table = new TB_DOS_CNS();
		// A table load error is returned unchanged and no file is touched.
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
			p_CNSFile);

		/*****************
		Return with errcode
		*****************/
		return t_ret;
	};
	

};
