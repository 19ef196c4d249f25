/*
 * Converts DOS bytes to CNS codes by looking up each one- or two-byte source code in a table of
 * ST_CNS_DATA entries, each holding a font face and a two-byte code. Faces 0 to 2 are reached by
 * locking-shift sequences from ST_CNS_ECC. The current face is tracked in t_CurGroup, so a
 * sequence is written only when the group changes. Higher faces get a full escape sequence before
 * every character. The output stays in m_result for getResult.
 */
package com.WeldeDor.TBConvert.DOS;

import com.WeldeDor.TBConvert.ST_CNS_DATA;
import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;

public class ConvertDOS_CNS
{
	private byte[] m_result;
	private int m_length;
	
	/**
	 * Returns 0 on success, 5 for a null table or source, 8 for a non-positive count and 9 for a
	 * dangling lead byte.
	 */
	public long convert(TB_DOS_CNS p_Table, byte[] p_Src, int p_DOSChar)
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

	    ST_CNS_DATA t_CNSChar=new ST_CNS_DATA();
	    ST_CNS_ECC t_TB_CNS_ECC=new ST_CNS_ECC();

	    int t_index=0;
	    char t_src=0;
	    int t_CurGroup=0;
	    
	    m_result=new byte[predict(p_DOSChar)];
	    
	    m_length=0;
	    int j=0;
	    // byte 3 is filled in per character
	    byte[] t_ctrlCode1  = new byte[6];
	    	t_ctrlCode1[0] = 0x1b;
	    	t_ctrlCode1[1] = 0x24;
	    	t_ctrlCode1[2] = 0x2b;
	    	
	    	t_ctrlCode1[4] = 0x1b;
	    	t_ctrlCode1[5] = 0x4f;

	    // bytes 3 and 4 are filled in per character
	    byte[] t_ctrlCode2  = new byte[7];
	    	t_ctrlCode2[0] = 0x1b;
	    	t_ctrlCode2[1] = 0x24;
	    	t_ctrlCode2[2] = 0x2b;
	    	
	    	t_ctrlCode2[5] = 0x1b;
	    	t_ctrlCode2[6] = 0x4f;

	    byte t_quot=0;
	    byte t_rem=0;
	    for(int i=0; i< p_DOSChar; i++)
	    {
	    	t_src=(char)(p_Src[i]&0x00ff);
		    if(t_src<0x80)
		    {
		    	t_index=t_src;
		    	t_CNSChar=p_Table.m_table[t_index];
		    }
		    else
		    {
		        // The trailing byte must lie within the p_DOSChar counted bytes.
		        if((i+1)>= p_DOSChar)
		        	return 9L;
		        t_index=ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
		        	t_CNSChar=p_Table.m_table[t_index];
		        i++;
		    }
			    
			    
			// font face 0-2: switch group with the locking shift sequence if needed
			if((t_CNSChar.m_FontFace==0)||
			   (t_CNSChar.m_FontFace==1)||
			   (t_CNSChar.m_FontFace==2))
			{
				if(t_CurGroup!=t_CNSChar.m_FontFace)
				{
					t_CurGroup=t_CNSChar.m_FontFace;
						j=0;  
			        // Copies the group's sequence up to its first zero byte, so each m_LS row must
			        // hold a zero terminator.
			        while (t_TB_CNS_ECC.m_LS[t_CurGroup][j]!=0)
			        {
			        	m_result[m_length]=t_TB_CNS_ECC.m_LS[t_CurGroup][j];	
			        	m_length++; 
			        	j++;
			        }
				 }
				 if(t_CNSChar.m_FontFace==0)
					 // print out not CNS ECC 
				 {
				   // After a two-byte source, i has already been advanced, so p_Src[i] here is the
				   // trailing byte.
				   m_result[m_length]=p_Src[i];	 
				   m_length++; 
				 }
				 else
				 {
				   m_result[m_length]=t_CNSChar.m_Code[0];	 
				   m_result[m_length+1]=t_CNSChar.m_Code[1]; 
			   	   m_length+=2; 
				 }
		   }
		   else
		 	{
				   // These escape sequences leave t_CurGroup unchanged, so the next character in
				   // faces 0 to 2 is compared against the last locking shift written.
				   if(t_CNSChar.m_FontFace<=16)
				   {                                 // single-byte plane designator 
				        System.arraycopy(t_ctrlCode1, 0, m_result, m_length, t_ctrlCode1.length );	
			        	// Faces 3 to 16 put face+0x2f in the designator slot; for example, face 3
			        	// gives 0x32.
			        	m_result[m_length+3]=(byte)(t_CNSChar.m_FontFace+0x2f);	
			        	m_length+=t_ctrlCode1.length;         
				   }
				   else
				   {
				        // two-byte plane designator
				        System.arraycopy(t_ctrlCode2, 0, m_result, m_length, t_ctrlCode2.length );	
				        // Faces above 16 split face-17 into a base-16 pair; face 34 gives 17/16=1
				        // and 17%16=1, written as 0x22 and 0x31.
				        t_quot=(byte)((t_CNSChar.m_FontFace-17)/16);
				        t_rem=(byte)((t_CNSChar.m_FontFace-17)%16);
			        	m_result[m_length+3]=(byte)(t_quot+0x21);	
			        	m_result[m_length+4]=(byte)(t_rem+0x30);	
			        	m_length+=t_ctrlCode2.length;  
				   }
				   m_result[m_length]=t_CNSChar.m_Code[0];	 
				   m_result[m_length+1]=t_CNSChar.m_Code[1]; 
			   	   m_length+=2; 
			}
	     } // for
	        
	     t_ret=0L;
	        
	     // Only the first byte of group 0's sequence is written to return to it.
	     if(t_CurGroup!=0)
	     {
	    	 m_result[m_length]=t_TB_CNS_ECC.m_LS[0][0];
	    	 m_length++; 
	     }

	     return t_ret;
	}

	public static int predict(int p_DOSChar)
	{
	    return p_DOSChar*8;
	}
	    
    public byte[] getResult()
    {
    	byte[] dest=new byte[m_length];
	    System.arraycopy(m_result, 0, dest, 0, m_length);  
	    return dest;
    }
}
