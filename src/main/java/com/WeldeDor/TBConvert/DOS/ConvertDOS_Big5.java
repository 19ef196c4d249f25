/*
 * Converts DOS bytes to Big5: bytes below 0x80 are copied unchanged, and each two-byte code is
 * mapped through a table of two bytes per entry. Source bytes 0x04 and 0x07 are dropped. When
 * p_WantShiftInOut is set, runs of mapped characters are wrapped in the configurable shift-in and
 * shift-out bytes. convert fills m_result and m_length for getResult.
 */
package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertDOS_Big5 
{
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
	 * Returns 0 on success, 5 for a null table or source, 8 for a non-positive count and 9 when a
	 * lead byte is the last counted byte; on 9, no closing shift-out is written.
	 */
	public long convert(TB_DOS_Big5 p_Table, byte[] p_Src, int p_DOSChar, boolean p_WantShiftInOut)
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
	    for(int i=0; i< p_DOSChar; i++)
	    {
	    	t_src=(char)(p_Src[i]&0x00ff);
		    if(t_src<0x80)
		    {
		    	t_char1=p_Table.m_table[t_src*2]; 
		    	t_char2=p_Table.m_table[t_src*2+1]; 
		    	
		    	if((t_src==0x04)||(t_src==0x07))
		    	{
		    		//skip it!   
		    	}
		    	else
		    	{
					// A single byte after a run closes it first, so shift-out always comes before
					// the copied byte.
					if(t_dbcs && p_WantShiftInOut)
					{
 			            m_result[m_length]=m_shift_out;	 
 				        m_length++; 
					}
					
					m_result[m_length]=p_Src[i];	 
					m_length++; 
					t_dbcs=false;      
		    	}
		     }
		     else
		     {
		    	 // The trailing byte must lie within the p_DOSChar counted bytes.
		    	 if((i+1)>= p_DOSChar)
		    		return 9L;
		    	t_index=ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
			    t_char1=p_Table.m_table[t_index*2]; 
			    t_char2=p_Table.m_table[t_index*2+1]; 			    
			    
			    // The shift-in is written only at the start of a run; later two-byte codes in the
			    // same run add just their two table bytes.
			    if((t_dbcs==false)&&(p_WantShiftInOut))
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
	        
	     t_ret=0L;
	        
	     // Closes a run left open, so a completed conversion never ends inside one.
	     if((t_dbcs==true)&&(p_WantShiftInOut))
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
