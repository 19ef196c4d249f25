package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;

/********************************************************************************************************************
Convertor (DOS to UTF8) class.
This class is used for converting an DOS encoding format buffer to an UTF8 encoding format buffer.
This object can be reused to convert buffer many times.
The result buffer is seprated with an ASCII encoding part and an UTF8 encoding part. 
For example, the DOS Shift-In and Shift-Out code is not added to the UTF8 result buffer.
UTF8 does not have such code.
********************************************************************************************************************/
public class ConvertDOS_UTF8
{
	/*****************
	Private variants
	*****************/
	private byte[] m_result;							// Result buffer with UTF8 encoding format byte length
	private int m_length;								// The length of the result buffer

	/****************
	Conversion rouitne
	****************/
	/********************************************************************************************************************
     * Description		: Do conversion
     * @param			: p_Table		(IN) reference to DOS to UCS2 loaded mapping table
	 * @param			: p_Src			(IN) DOS encoding format buffer
	 * @param			: p_DOSChar		(IN) maximum char length in the DOS buffer
    * @return 			: 0L	: 			succesful
	*					: 5L	: 			NULL pointer
	*					: 8L	: 			error char length
	*					: 9L	: 			source text is not paired correctly.
    ********************************************************************************************************************/
	public long convert(TB_DOS_UCS2 p_Table, byte[] p_Src, int p_DOSChar)
	{
		/*******************
		Variants definition
		*******************/
		long t_ret = 6L;								// Return value 

		boolean t_dbcs = false;							// DBCS flag
		byte t_char1 = 0;								// UCS2 value: byte 1
		byte t_char2 = 0;								// UCS2 value: byte 2
		int t_index = 0;								// For next char
		char t_src = 0;

		int t_int = 0;

		int i;											// Loop index

		/*********************
		Require valid pointer
		*********************/
		if ((p_Table == null) || (p_Src == null))
		{
			return 5L;
		}

		/*******************************
		Check if DOS char length is <=0
		*******************************/
		if (p_DOSChar <= 0)
		{
			return 8L;
		}

		/**************************************
		Allocate result buffer with UTF8 length
		**************************************/
		m_result = new byte[predict(p_DOSChar)];

		// Reset on every call so the same object can be reused; getResult only sees bytes written
		// by the latest convert.
		m_length = 0;

		/***************
		Start conversion
		***************/
		for (i = 0; i < p_DOSChar; i++)
		{
			// Masking with 0xFF keeps bytes 0x80..0xFF positive (128..255); without it they would
			// sign-extend and never reach the double-byte branch.
			t_src = (char)(p_Src[i] & 0xFF);		// Get current char DOS value

			/*****************************************
			Check if current char value is lower 0x80
			*****************************************/
			if (t_src < 0x80)
			{
				/***********************************
				1. Get current char UCS2 byte value
				***********************************/
				t_char1 = p_Table.m_table[t_src*2];
				t_char2 = p_Table.m_table[t_src*2 + 1];

				/***********************
				2. Check if Shift-in on
				***********************/
				if (t_src == 0x04)
				{
					// Shift-in and shift-out codes only toggle t_dbcs and are dropped, so they
					// never reach the UTF8 result.
					t_dbcs = true;
				}
				else if (t_src == 0x07)
				{								// Check if Shift-out on
					t_dbcs = false;
				}
				else
				{

					/******************************
					3. Otherwise, get UTF8 content
					******************************/
					t_int = ST_TB_Header.byte2int(t_char2, t_char1);

					// A single-byte char yields exactly one result byte, the low byte of its
					// two-byte table value.
					m_result[m_length] = (byte)t_int;
					m_length++;
				}
			}
			else
			{													// Check if dbcs char available
				// A lead byte of 0x80 or more needs a following trail byte; a lead byte in the
				// last counted slot ends conversion with 9.
				if ((i + 1) >= p_DOSChar)
				{
					return 9L;									// Return unexpected source text end immaturely
				}
				// Lead and trail byte together form the table index; the table holds two bytes per
				// entry, hence t_index*2.
				t_index = ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);// Get next char value

				/***********************************
				1. Get current char UCS2 byte value
				***********************************/
				t_char1 = p_Table.m_table[t_index*2];
				t_char2 = p_Table.m_table[t_index*2 + 1];

				char t_ucs2 = (char)ST_TB_Header.byte2int(t_char2, t_char1);

				// UTF8 form of the table value: below 0x800 gives two bytes (0x00E9 -> C3 A9),
				// otherwise three bytes (0x4E2D -> E4 B8 AD).
				if (t_ucs2 < 0x800)
				{
					m_result[m_length] = (byte)(0xC0 | t_ucs2 >> 6);
					m_length++;
					m_result[m_length] = (byte)(0x80 | t_ucs2 & 63);
					m_length++;
				}
				else
				{
					m_result[m_length] = (byte)(0xE0 | t_ucs2 >> 12);
					m_length++;
					m_result[m_length] = (byte)(0x80 | (t_ucs2 >> 6) & 63);
					m_length++;
					m_result[m_length] = (byte)(0x80 | t_ucs2 & 63);
					m_length++;
				}

				/******************************
				2. Sign next char is processed
				******************************/
				i++;
			}
		}

		// Reached only after all p_DOSChar bytes are consumed; each pair counts as two of them.
		t_ret = 0L;									// Return successful

		return t_ret;
	};

	/********************************************************************************************************************
     * Description		: Predict result buffer length
     * @param			: p_DOSChar				(IN) maximum source DOS encoding format char length
	* @return 			: buffer lenght on successful
     ********************************************************************************************************************/
	public static int predict(int p_DOSChar)
	{
		// A pair yields at most 3 bytes and a single byte yields 1, so 1.5 bytes per source byte
		// is enough; e.g. 10 -> (11*3)/2 = 16.
		return (p_DOSChar+1)*3/2;						// Predicting the result buffer length
	};

	/********************************************************************************************************************
     * Description		: Get result 
     * @param			: none
	* @return 			: pointer pointed to UTF8 encoding format result
     ********************************************************************************************************************/
	public byte[] getResult()
	{
		/***********************
		Allocate exact length
		***********************/
		byte[] dest = new byte[m_length];
		// Only the filled part is copied, since the working buffer is sized by predict and is
		// usually longer.
		System.arraycopy(m_result, 0, dest, 0, m_length);

			return dest;
	};

};
