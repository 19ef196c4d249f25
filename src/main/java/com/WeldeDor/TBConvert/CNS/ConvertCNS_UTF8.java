package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertUtil;

public class ConvertCNS_UTF8
{
	private byte[] m_result;
	private int m_length;

	public long convert(TB_CNS_UCS2 p_Table, byte[] p_Src, int p_CNSChar)
	{
		long t_ret=6;
        if (TBConvertTCB.isCustomize())
        {
            p_Table = (TB_CNS_UCS2) TBConvertTCB.getTable("TB_CNS_UCS2.BIN");
        }

		if(!(p_Table==null || p_Src==null))
		{
			if(p_CNSChar<=0)
				return 8;

			int t_index=0;
			char t_src='\u0000';
			int t_CurGroup=0;
            int t_Utf8Len=0;
			
			m_result=new byte[predict(p_CNSChar)];
			m_length=0;
            ST_CNS_ECC t_TB_CNS_ECC = new ST_CNS_ECC();

			int i=0;
			
			while(i<p_CNSChar)
			{
				t_src=(char)(p_Src[i] & 0xFF);
				
				switch(t_src)
				{
				case 0x0E: // SO
					t_CurGroup=1;
                    i++;
					continue;
				case 0x0F: // SI
					t_CurGroup=0;
                    i++;
					continue;
				
				case 0x1B: // ESC
					i++;
					if(i>=p_Src.length)
						return 9;
					t_src=(char)(p_Src[i] & 0xFF);
					if(p_Src.length-i<3)
                    {
                        t_ret=9;
                        break;
					}
					switch (t_src)
					{
						case '$':
							int nFace=-1;//the normalized Face
							if((p_Src[i+1] & 0xFF)!='+')
                            {
                                t_ret=8;
                                continue;
							}
							i+=2;

							t_src=(char)(p_Src[i] & 0xFF);
							if(p_Src.length-i<5)
							{
								t_ret=9;
                                continue;
							}

							if(t_src >= '0' && t_src <= '?')//0x30~0x3f
                            {
                                nFace= t_src - '0' + 1;
                                if(nFace<1 || nFace>16)
                                {
                                    t_ret = 8;
                                    continue;
                                }
                                else
                                    i++;
							}
							else if(t_src >= 'G' && t_src <= 'V')
								// 'G'=0x47                 'V' = 0x56
							{
								nFace= t_src - 'G' + 1;
								if(nFace<1 || nFace>16)
                                {
                                    t_ret = 8;
                                    continue;
                                }
                                else
									i++;
							}
							else if(t_src > '!')//0x21
                            {
                                nFace = (t_src - '!') * 16 + ((p_Src[i+1] & 0xFF) -'0')+17;
                                i+=2;
                                if(p_Src.length-i < 2)
                                {
                                    t_ret=9;
                                    continue;
                                }
                                else
                                {
                                    if(nFace<17 || nFace>16)
                                    {
                                        t_ret=8;
                                        continue;
                                    }
                                }

                            }
                            else
                            {
								t_ret = 8;
                                continue;
							}


							t_src=(char)(p_Src[i] & 0xFF);
							if(t_src!=t_TB_CNS_ECC.m_LS[3][0])
							{
								t_ret=8;
                                continue;
							}

							if((p_Src[i+1] & 0xFF)==t_TB_CNS_ECC.m_LS[3][1])
							{
								// locking shift: following codes belong to this face
								t_CurGroup=nFace;
								i+=2;
								continue;
							}
							else if ((p_Src[i+1] & 0xFF)==t_TB_CNS_ECC.m_SS[3][1])
							{
								// single shift: only the next code belongs to this face
								i+=2;

								if(i+1>=p_Src.length)
                                {
                                    return 9;
                                }

								t_index = ST_TB_Header.byte2int(p_Src[i+1], p_Src[i]);
								if(t_index<0x2121 || nFace>p_Table.m_table.length || t_index-0x2121>=p_Table.m_table[nFace-1].length)
                                {
                                    return 8;
                                }
								char t_ucs2=(char)ST_TB_Header.byte2int(p_Table.m_table[nFace-1][t_index-0x2121][1],p_Table.m_table[nFace-1][t_index-0x2121][0]);
								t_Utf8Len=TBUCS22UTF8(t_ucs2, m_result, m_length);
								if(t_Utf8Len==TBUCS22UTF8_ERR_NULL_PARAM)
                                {
                                    t_ret=5;
                                    continue;
                                }
								else if(t_Utf8Len==TBUCS22UTF8_ERR_BUFFER_INSUFFICIENT)
                                {
                                    t_ret=4;
                                    continue;
                                }
								else
									m_length+=t_Utf8Len;
								
								i+=2;
								
								continue;
							}
							else
                            {
                                t_ret=8;
                                continue;
							}


						case 'N':
							if(i+1 >= p_Src.length)
                            {
                                t_ret=9;
                                continue;
							}
						
							t_index = ST_TB_Header.byte2int(p_Src[i+2], p_Src[i+1]);
							if(t_index<0x2121 || p_Table.m_table.length<2 || t_index-0x2121>=p_Table.m_table[1].length)
                            {
                                return 8;
                            }
							char t_ucs2=(char)ST_TB_Header.byte2int(p_Table.m_table[1][t_index-0x2121][1],p_Table.m_table[1][t_index-0x2121][0]);
							t_Utf8Len=TBUCS22UTF8(t_ucs2, m_result, m_length);
							if(t_Utf8Len==TBUCS22UTF8_ERR_NULL_PARAM)
                            {
                                t_ret=5;
                                continue;
                            }
							else if(t_Utf8Len==TBUCS22UTF8_ERR_BUFFER_INSUFFICIENT)
                            {
                                t_ret=4;
                                continue;
                            }
							else
								m_length+=t_Utf8Len;
						
							i+=3;
						
							continue;

						case 'n':
							t_CurGroup=2;
							i++;
							continue;

						default:
							t_ret=8;
                            continue;
						}//end of switch
				default:
					//here either single byte or double bytes' beginning
					if((t_CurGroup==0 && p_Src.length-i<1) || (t_CurGroup>0 && p_Src.length-i<2))
					{
						t_ret=9;
                    }
					break;
				}//end of switch{analyze the control code}
				if (t_CurGroup==0)
				{
					m_result[m_length]=p_Src[i];

					i++;
					
					m_length++;
					continue;
				}
				
			
				if(i+1>=p_Src.length)
					//analyze the length of last code is enough or not
				{
					return 9;
				}
				t_index = ST_TB_Header.byte2int(p_Src[i+1],p_Src[i]);
				if(t_index<0x2121 || t_CurGroup>p_Table.m_table.length || t_index-0x2121>=p_Table.m_table[t_CurGroup-1].length)
				{
					return 8;
				}
				char t_ucs2=(char)ST_TB_Header.byte2int(p_Table.m_table[t_CurGroup-1][t_index-0x2121][1],p_Table.m_table[t_CurGroup-1][t_index-0x2121][0]);
				t_Utf8Len=TBUCS22UTF8(t_ucs2, m_result, m_length);
				if(t_Utf8Len==TBUCS22UTF8_ERR_NULL_PARAM)
                {
                    t_ret=5;
                    break;
                }
                else if(t_Utf8Len==TBUCS22UTF8_ERR_BUFFER_INSUFFICIENT)
                {
                    t_ret=4;
                    break;
                }
                else
					m_length+=t_Utf8Len;

				i+=2;
				   
			}//end of while{i<p_CNSChar}
			if(t_ret==6)
				t_ret=0;
		}
		else
			return  5;
		
		return t_ret;
	}
	
	private int predict(int p_CNSChar)
	{
		return p_CNSChar*3/2;
	}

   private static int TBUCS22UTF8_ERR_NULL_PARAM = -1;
   private static int TBUCS22UTF8_ERR_BUFFER_INSUFFICIENT = -2;

    // writes one UCS-2 char as UTF-8 at p_pos, returns the byte count or an error code
    private int TBUCS22UTF8(char p_ucs2, byte[] p_utf8, int p_pos)
    {
       int t_len=0;
       byte t_byte;
       
       if (p_utf8==null)
       {
           return TBUCS22UTF8_ERR_NULL_PARAM;
       }
       
       if(p_ucs2 < 0x0080)
       {
           t_byte = TBConvertUtil.LO_BYTE(p_ucs2);
           if(p_pos >= p_utf8.length)
           {
               return TBUCS22UTF8_ERR_BUFFER_INSUFFICIENT;
           }
           else
           {
               p_utf8[p_pos] = t_byte;
               t_len = 1;
           }
       }
       else if(p_ucs2 < 0x0800)
       {
           if(p_pos+1 >= p_utf8.length)
           {
               return TBUCS22UTF8_ERR_BUFFER_INSUFFICIENT;
           }
           else
           {
               p_utf8[p_pos] = (byte) (0xC0 | (p_ucs2 >> 6));
               p_utf8[p_pos+1] = (byte) (0x80 | (p_ucs2 & 0x3F));
               t_len = 2;
           }
       }
       else
       {
           if(p_pos+2 >= p_utf8.length)
           {
               return TBUCS22UTF8_ERR_BUFFER_INSUFFICIENT;
           }
           else
           {
               p_utf8[p_pos] = (byte) (0xE0 | (p_ucs2 >> 12));
               p_utf8[p_pos+1] = (byte) (0x80 | ((p_ucs2 >> 6) & 0x3F));
               p_utf8[p_pos+2] = (byte) (0x80 | (p_ucs2 & 0x3F));
               t_len = 3;
           }
       }
       
       return t_len;
    }

	public byte[] getResult()
	{
		byte[] dest=new byte[m_length];
		System.arraycopy(m_result, 0, dest, 0, m_length);
		
		return dest;
	}
}
