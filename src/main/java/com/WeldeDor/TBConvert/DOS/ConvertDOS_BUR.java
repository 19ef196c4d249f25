/*
 * Converts DOS bytes to a stream in which runs of two-byte characters are bracketed by 0x2b and
 * 0x2c, using a table of two bytes per entry. Source bytes 0x04 and 0x07 open and close such a run
 * explicitly. Any other single byte closes an open run before it is written. The output stays in
 * m_result until getResult copies it out.
 */
package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertDOS_BUR 
{
	private byte[] m_result;
	private int m_length;

	/**
	 * Returns 0 on success, 5 for a null table or source, 8 for a non-positive count and 9 for a
	 * dangling lead byte, in which case no closing 0x2c is written.
	 */
	public long convert(TB_DOS_BUR p_Table, byte[] p_Src, int p_DOSChar)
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
			    	// Single bytes emit only the second byte of their entry; for example, 0x41
			    	// writes m_table[0x83].
			    	t_char1=p_Table.m_table[t_src*2]; 
			    	t_char2=p_Table.m_table[t_src*2+1]; 
			    	
			    	if((t_src==0x04))
			    	{
				        // A second 0x04 inside an open run writes nothing, so 0x2b never appears
				        // twice in a row.
				        if(t_dbcs==false)
				        {
				        	t_dbcs=true;	 
				            m_result[m_length]=0x2b;	
				            m_length++; 
				        }
			    	}
			    	else if((t_src==0x07))
					{
						if(t_dbcs==true)
						{
							t_dbcs=false;	 
							m_result[m_length]=0x2c;	
					       m_length++; 
						}
					}
			    	else
			    	{
							if(t_dbcs==true)
							{
								t_dbcs=false;	 
			 			        m_result[m_length]=0x2c;	
								m_length++;  
							}
							m_result[m_length]=t_char2;	 
				        	m_length++; 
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
			    
			    if(t_dbcs==false)
			    {
			    	t_dbcs=true;	 
		            m_result[m_length]=0x2b;	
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
	     if(t_dbcs==true)
	     {
	         m_result[m_length]=0x2c;	
	         m_length++; 
	     }
	        return t_ret;
	}        
	
    public static int predict(int p_DOSChar)
    {
        return p_DOSChar*2;
    }
    
    public byte[] getResult()
    {
    	byte[] dest=new byte[m_length];
	    System.arraycopy(m_result, 0, dest, 0, m_length);  
	    return dest;
    }
}
