package com.WeldeDor.TBConvert.NHC;

import com.WeldeDor.TBConvert.Customize.TBConvertTCB;
import com.WeldeDor.TBConvert.ST_CNS_DATA;
import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;

/**
 * <p>Title: ConvertNHC_CNS</p>
 * <p>Description: TB_NHC_CNS NHC to CNS.</p>
 */

public class ConvertNHC_CNS {
    /**
     * Constructor.
     */
    public ConvertNHC_CNS() {
    }

    /**
     * Convert NHC to CNS
     * @param p_Table
     *      The table
     * @param p_Src
     *      The source NHC string.
     * @param p_NHCChar
     *      The source NHC string length
     * @return long
     *      the return code
     */
    public long convert(TB_NHC_CNS p_Table, byte[] p_Src, int p_NHCChar) {
        // check the table first
        long t_ret = 6L;
        if (TBConvertTCB.isCustomize())
            p_Table = (TB_NHC_CNS) TBConvertTCB.getTable("TB_NHC_CNS.BIN");
        if (p_Table == null || p_Src == null)
            return 5L;	// bad table or source
        if (p_NHCChar <= 0)
            return 8L;	// bad input length
        if (!p_Table.m_header.CheckTableName("&NHC_CNS"))
            return 3L;	// table name mismatch
        // define the temp variable
        ST_CNS_DATA t_CNSChar        = new ST_CNS_DATA();	// one character data. face and code
        ST_CNS_ECC  t_TB_CNS_ECC     = new ST_CNS_ECC();	// get the control code in ASCII format.
        int         t_index          = 0;	// the lookup table index
        char        t_src            = '\0';	// the chracter now processing
        int         t_CurGroup       = 0;	// the current group number
        //   boolean chack who Single = false, Double = true; it means Shift Status.
        //   reset and allocate the buffer
        m_result = new byte[predict(p_NHCChar)];
        //   start to get the characters
        m_length = 0;
        int j = 0;
        // escape sequences; the set selector is filled in at offset 3 (and 4)
        byte[] t_ctrlCode1 =
        new byte[]{(byte) 0x1b, (byte) 0x24, (byte) 0x2b, 0,
                   (byte) 0x1b, (byte) 0x4f};
        byte[] t_ctrlCode2 =
        new byte[]{(byte) 0x1b, (byte) 0x24, (byte) 0x2b, 0, 0,
                   (byte) 0x1b, (byte) 0x4f};
        byte t_quot = 0;
        byte t_rem = 0;
        boolean t_DBCS = false;
        //store the data
        ST_CNS_DATA stCNS = new ST_CNS_DATA();
        for (int i = 0; i < p_NHCChar; i++) {
            t_src = (char) (p_Src[i] & 0xff);
            if (t_src == '\u000e') {	// shift to double byte
                t_DBCS = true;
            }
            else if (t_src == '\u000f') {	// shift back to single byte
                t_DBCS = false;
            }
            else {
                if(t_DBCS == false) {
                    t_index = t_src;
                    t_CNSChar = p_Table.m_table[t_index];
                    // single byte character: keep its code, or '?' if it has none
                    if(t_CNSChar.m_FontFace == 0) {
                        stCNS.m_FontFace = 0;
                        stCNS.m_Code[0]     = 0;
                        stCNS.m_Code[1]     = 0;
                        if (t_CNSChar.m_Code[1] != 0){
                            stCNS.m_Code[1]     = t_CNSChar.m_Code[1];
                        }else{	// else insert a question mark
                            stCNS.m_Code[1] = 0x3f;
                        }
                        t_CNSChar = stCNS;
                    }
                }
                else {
                    if ( i + 1 >= p_NHCChar)
                        return 9L;	// bad input data format
                    t_index =
                    ST_TB_Header.byte2int( p_Src[i+1], p_Src[i]);
                    t_CNSChar = p_Table.m_table[t_index];
                    i++;
                }
                // If Character type is control character, then: Copy control character
                if(t_CNSChar.m_FontFace == 0   ||
                        t_CNSChar.m_FontFace == 1   ||
                        t_CNSChar.m_FontFace == 2  )
                {
                    //  switch plane
                    if (t_CurGroup != t_CNSChar.m_FontFace) {
                        //   save new type current group number
                        t_CurGroup = t_CNSChar.m_FontFace;
                        //   insert the control character to represent the new plane
                        for (j = 0; t_TB_CNS_ECC.m_LS[t_CurGroup][j] != 0; j++) {
                            m_result[m_length] = t_TB_CNS_ECC.m_LS[t_CurGroup][j];
                            m_length++;
                        }
                    }
                    if (t_CNSChar.m_FontFace == 0 ) {
                        m_result[m_length] = t_CNSChar.m_Code[1];
                        m_length++;
                    }
                    else	{ //all GRPH LV 1 & 2
                        m_result[m_length]  = t_CNSChar.m_Code[0];
                        m_result[m_length + 1] = t_CNSChar.m_Code[1];
                        m_length +=2;
                    }
                }
                else {
                    //printable character: first, generate escape code
                    if(t_CNSChar.m_FontFace<=16){
                        System.arraycopy(t_ctrlCode1, 0, m_result, m_length, t_ctrlCode1.length);
                        m_result[m_length+3] = (byte)(t_CNSChar.m_FontFace + 47);
                        m_length += t_ctrlCode1.length;
                    }
                    else{
                        System.arraycopy(t_ctrlCode2, 0, m_result, m_length, t_ctrlCode2.length);
                        t_quot = (byte)((t_CNSChar.m_FontFace-17) / 16);
                        t_rem  = (byte)((t_CNSChar.m_FontFace-17) % 16);
                        m_result[m_length+3] = (byte)(t_quot+33);
                        m_result[m_length+4] = (byte)(t_rem+48);
                        m_length += t_ctrlCode2.length;
                    }
                    m_result[m_length + 0] = t_CNSChar.m_Code[0];
                    m_result[m_length + 1] = t_CNSChar.m_Code[1];
                    m_length += 2;
                }
            }
        }
        // we add 'LS 0' directive at the end of conversion
        if (t_CurGroup != 0) { // final direction is 0-G0
            m_result[m_length] = t_TB_CNS_ECC.m_LS[0][0];
            m_length++;
        }
        t_ret = 0L;
        return t_ret;
    }
    /**
     * predict the size of result
     * @param p_NHCChar
     *        The source NHC string length
     * @return int
     *        The new size
     */
    public static int predict(int p_NHCChar){
        return p_NHCChar * 8;
    }
    /**
     * get the result
     * @return byte[]
     *      the result bytes.
     */
    public byte[] getResult(){
        byte[] dest = new byte[m_length];
        System.arraycopy(m_result, 0, dest, 0, m_length);
        return dest;
    }
    //-------------------------------- private data ---------------------------------
    private byte   m_result[];
    private int    m_length;
    //-------------------------------------------------------------------------------
}
