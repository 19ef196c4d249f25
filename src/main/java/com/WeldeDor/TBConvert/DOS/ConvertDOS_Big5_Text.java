/*
 * Converts DOS bytes to Big5 as a plain Big5 pass does, but single bytes other than 0x00 and 0x20
 * to 0x7F are replaced by a caller-supplied byte. A dangling lead byte is reported without
 * discarding the output built so far. Results stay in m_result for getResult.
 */
package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertDOS_Big5_Text {
	private byte[] m_result;
	private int m_length;
	private byte m_shift_in=(byte)0x04; 
	private byte m_shift_out=(byte)0x07; 
	
	public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
	{
		m_shift_in=p_shift_in;
		m_shift_out=p_shift_out;
	}

	/**
	 * Returns 0 on success, 5 for a null table or source, 8 for a non-positive count, and 9 when
	 * the last counted byte is a lead byte.
	 */
	public long convert(TB_DOS_Big5 p_Table, byte[] p_Src, int p_DOSChar, boolean p_WantShiftInOut, byte p_Replacement)
	{
		long t_ret = 6L;
			
		if(p_Table == null || p_Src == null)
		{
			return 5L;
		}
		
	    if(p_DOSChar <= 0)
	    {
	    	return 8L;
	    }

	    boolean t_dbcs=false;
	    byte t_char1=0, t_char2=0;
	    int t_index=0;
	    char t_src=0;
	    m_result=new byte[predict(p_DOSChar)];
	    
	    m_length=0;
	    boolean t_IsMBCS  = false;
	    for(int i=0; i< p_DOSChar; i++)
	    {
	    	t_IsMBCS = false;
	    	t_src=(char)(p_Src[i]&0x00ff);

	    	// Only bytes above 0x80 start a two-byte code; 0x80 itself takes the single-byte path
	    	// and is replaced.
	    	if(t_src > 0x80)
	    	{
	    		if(i > p_DOSChar-2)
	    		{
	    			t_ret  = 9L;
	    			// Breaking instead of returning lets the closing shift-out below still be
	    			// written, and the 9 survives because only the initial 6 is turned into 0.
	    			break;
	    		}else if((p_Src[i]&0x00ff)>=0x40)
	    		{
	    			t_IsMBCS = true;
	    		}
	    	}
	    	
	    	if(!t_IsMBCS)
	    	{		
	    		//Single-byte	
		    	if((t_src==0x04)||(t_src==0x07))
		    	{
		    		//skip it!   
		    	}
		    	else
		    	{
					if(t_dbcs && p_WantShiftInOut)
					{
 			            m_result[m_length]=m_shift_out;	 
 				        m_length++; 
					}
					
					// Example: 0x41 is copied as is, while 0x0D becomes p_Replacement.
					if(t_src==0x0 ||(t_src>=0x20&&t_src < 0x80))
					{
						m_result[m_length]=p_Src[i];
					}else
					{
						m_result[m_length]=p_Replacement;
					}
					m_length++; 
					t_dbcs=false;      
		    	}
	    	}else
	    	{
	    		//Multi-byte
	    		if(i+1 >= p_Src.length)
	    			return 9L;
	    		
	    		t_index=ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
	    		t_char1=p_Table.m_table[t_index*2];
	    		t_char2=p_Table.m_table[t_index*2+1];
	    		
	    		if(!t_dbcs && p_WantShiftInOut)
	    		{
	    			t_dbcs=true;
	    			m_result[m_length]=m_shift_in;
	    			m_length++;
	    		}
	    		
	    		m_result[m_length]=t_char1;
	    		m_length++;
	    		m_result[m_length]=t_char2;
	    		m_length++;
	    		i++;
	    	}
	     } // for
	        
		if(t_ret == 6L)
		{
			t_ret = 0L;
		}

		if(t_dbcs && p_WantShiftInOut)
		{
 			m_result[m_length]=m_shift_out;	 
 			m_length++; 
		}
		
		return t_ret;
	}        
	
    public static int predict(int p_DOSChar)
    {
        return p_DOSChar*3;
    }
    
    public byte[] getResult()
    {
    	byte[] dest=new byte[m_length];
	    System.arraycopy(m_result, 0, dest, 0, m_length);  
	    return dest;
    }
}
