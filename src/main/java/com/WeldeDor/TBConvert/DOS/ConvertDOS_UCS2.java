/*
 * Converts DOS bytes to 16-bit chars, building each one from the two bytes of its table entry,
 * whether the source code is one byte or a two-byte pair. Source bytes 0x04 and 0x07 produce no
 * output. getResult returns the first m_length chars.
 */
package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertDOS_UCS2
{
	private char[] m_result;
	private int m_length;

	/**
	 * Returns 0 on success, 5 for a null table or source, 8 for a non-positive count and 9 for a
	 * dangling lead byte.
	 */
	public long convert(TB_DOS_UCS2 p_Table, byte[] p_Src, int p_DOSChar)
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
	    
	    m_result=new char[predict(p_DOSChar)];
	    
	    m_length=0;
	    for(int i=0; i< p_DOSChar; i++)
	    {
	    	t_src=(char)(p_Src[i]&0x00ff);
		    if(t_src<0x80)
		    {
		    	t_char1=p_Table.m_table[t_src*2]; 
		    	t_char2=p_Table.m_table[t_src*2+1]; 
		    	if(t_src==0x04)
		    	{
		    		t_dbcs=true;	 
		    	}
		    	else if(t_src==0x07)
				{
					t_dbcs=false;	 
				}
				else{	 
					// Example: source 0x41 combines m_table[0x83] and m_table[0x82] through
					// byte2int into one char.
					m_result[m_length]=(char)ST_TB_Header.byte2int(t_char2, t_char1);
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
				 m_result[m_length]=(char)ST_TB_Header.byte2int(t_char2, t_char1);
				 m_length++; 
		         i++;
			 }
	     } // for
	     t_ret=0L;
	        return t_ret;
	}        
	
    public static int predict(int p_DOSChar)
    {
        // Each input byte yields at most one char, so the count itself bounds the output.
        return p_DOSChar;
    }
    
    public char[] getResult()
    {
    	char[] dest=new char[m_length];
	    System.arraycopy(m_result, 0, dest, 0, m_length);  
	    return dest;
    }
	
}
