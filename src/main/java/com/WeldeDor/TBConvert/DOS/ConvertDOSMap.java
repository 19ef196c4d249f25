/*
 * Maps a count of DOS bytes through a table of two bytes per entry into a buffer, and can wrap
 * runs of two-byte results in shift-in and shift-out bytes. convert checks its arguments and the
 * table name, then sizes m_result with predict and fills it, tracking the filled part in m_length.
 * getResult copies out that filled part, so it must follow a convert call. Markers set by
 * setShiftIn_ShiftOut stay in effect for later calls.
 */
package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertDOSMap
{
	private byte[] m_result;
	private int m_length;
	private byte m_shift_in=(byte)0x04; 
	private byte m_shift_out=(byte)0x07; 
	
	/**
	 * Only the bytes written to the output change here; convert still drops source bytes 0x04 and
	 * 0x07 whatever markers are set.
	 */
	public void setShiftIn_ShiftOut(byte p_shift_in, byte p_shift_out)
	{
		m_shift_in=p_shift_in;
		m_shift_out=p_shift_out;
	}

	/**
	 * Returns 0 on success, 5 for a null table or source, 8 for a non-positive count, 3 when the
	 * table is not named "&MAP_DOS", 9 when a lead byte is the last counted byte, and 4 when a
	 * room check fails. Returns 5, 8 and 3 come before the buffer is reset, so getResult then
	 * still gives the previous call's output; after 9 or 4 it gives the bytes written so far, with
	 * any open run already closed.
	 */
	public long convert(TB_DOSMap p_Table, byte[] p_Src, int p_DOSChar, boolean p_WantShiftInOut)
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

	    // 需 Check 傳入的 TB 正確性
	    if(!p_Table.m_header.CheckTableName("&MAP_DOS"))
	    {
	    	return 3L;
	    }
	    boolean t_dbcs=false;
	    byte t_char1=0, t_char2=0;
	    int t_index=0;
	    int i=0;
	    int j=0;
	    
	    int t_src=0;
	    boolean t_SrcIsDBCS=false;
	    boolean t_DestIsDBCS=false;
	    m_result=new byte[predict(p_DOSChar)];
	    
	    m_length=0;
	    for(i=0; i< p_DOSChar; )
	    {
		    t_src=p_Src[j]&0x000000ff;
		    if((t_src==0x04)||(t_src==0x07))
		    {
		    	//skip it!   
		    }
		    else
		    {
			    if(t_src<0x80)
			    {
			    	t_index=t_src;
			    	t_SrcIsDBCS=false;
			    }
			    else
			    {
			    	if(i>p_DOSChar-2)
			    	{
			    		if(t_dbcs && p_WantShiftInOut && i<m_result.length)
			    		{
  			    			    m_result[m_length]=m_shift_out;	 
			    		        m_length++; 
			    		}
			    			
			    		return 9L;
			    	}
			    	t_SrcIsDBCS=true;
			    	// A byte of 0x80 or above starts a two-byte code, and both bytes form the
			    	// table index; the extra increments step over the trailing byte.
			    	t_index=ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
			    	i++;
			    	j++;
			    }
				    
				t_char1=p_Table.m_table[t_index*2]; 
				t_char2=p_Table.m_table[t_index*2+1]; 
			    
			    // A zero second byte in the entry marks a one-byte result; for example, source
			    // 0x41 reads m_table[0x82] and m_table[0x83].
			    if(t_char2==0)
			    	t_DestIsDBCS=false;
			    else
			    	t_DestIsDBCS=true; 
				
				if(!t_DestIsDBCS)
				{
					if(t_dbcs && p_WantShiftInOut)
					{
					  	if(i>m_result.length-2)
					  	{			 		  
			 		    	 if(t_dbcs && p_WantShiftInOut && i<m_result.length)
					  			   {
	  			    			    m_result[m_length]=m_shift_out;	 
	  								m_length++;  
								   }
						
						  	return 4L;
					  	}
					    m_result[m_length]=m_shift_out;	 
					    m_length++; 
						
					}
					
					if(i>m_result.length-1)
				  	{                            
  			    			 if(t_dbcs && p_WantShiftInOut && i<m_result.length)
					  			   {
	  			    				   m_result[m_length]=m_shift_out;	 
	  								    m_length++;  
								   }
						
					  	return 4L;
				  	}
					m_result[m_length]=t_char1;	 
					m_length++; 
					t_dbcs=false;
				}
				else
				{
					if((!t_dbcs)&&(p_WantShiftInOut))
					{ 
					  	if(i>m_result.length-4)
					  	{	
  			    			 if(t_dbcs && p_WantShiftInOut && i<m_result.length)
					  			   {
	  			    				   m_result[m_length]=m_shift_out;	 
	  								    m_length++;  
								   }
						  	return 4L;
					  	}				     
					    // t_dbcs only becomes true when shift markers are wanted, so without them
					    // no shift byte is ever written.
					    t_dbcs=true;
					    m_result[m_length]=m_shift_in;	 
					    m_length++; 
					}
					
					if(p_WantShiftInOut)
					{
						if(i>m_result.length-3)
					 	{
							 if(t_dbcs && p_WantShiftInOut && i<m_result.length)
					  			   {
	  			    				   m_result[m_length]=m_shift_out;	 
	  								    m_length++;  
								   }
						    return 4L;
					 	}
					}
					else
					{
					  	if(i>m_result.length-2)
					  	{			
					  		if(t_dbcs && p_WantShiftInOut && i<m_result.length)
					  		{
					  			m_result[m_length]=m_shift_out;	 
					  			m_length++; 
					  		}
			  				  return 4L;
					  	}
					}				
					
					m_result[m_length]=t_char1;	 
					m_length++;
					m_result[m_length]=t_char2;	 
					m_length++; 
				}  // for else
		    }
			
			i++;
			j++;
	     } // for
	        
	     t_ret=0L;
	        
	    // Closes a run left open, so a completed conversion never ends inside one.
	    if(t_dbcs && p_WantShiftInOut && i<m_result.length)
	    {
	    	m_result[m_length]=m_shift_out;	 
	    	m_length++; 
	    }

	    return t_ret;
	}
	
    public static int predict(int p_DOSChar)
    {
        return p_DOSChar*4;
    }
    
    public byte[] getResult()
    {
    	byte[] dest=new byte[m_length];
	    System.arraycopy(m_result, 0, dest, 0, m_length);  
	    return dest;
    }
}
