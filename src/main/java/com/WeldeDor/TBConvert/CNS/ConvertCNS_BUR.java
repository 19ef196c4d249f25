/*
 * Converts a byte stream that switches between a single-byte group and numbered double-byte groups
 * into a byte sequence for another encoding. convert walks the input once, and t_CurGroup records
 * which group the following bytes belong to. Group 0 bytes go through TB_ASCII_EBCDIC_BUR. Bytes
 * in other groups are read in pairs and looked up in the supplied table. Byte 43 is written before
 * each run of double-byte output and byte 44 after it. Results accumulate in m_result and
 * m_length, so getResult is only meaningful after convert has run.
 */
package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.ST_CNS_ECC;
import com.WeldeDor.TBConvert.ST_TB_Header;
import com.WeldeDor.TBConvert.TBConvertDefine;

public class ConvertCNS_BUR
{
  /**
   * Reallocated by every convert call at the size given by predict; only the first m_length bytes
   * hold output.
   */
  private byte[] m_result;
  
  private int m_length;
  
  public long convert(TB_CNS_BUR p_Table, byte[] p_Src, int p_CNSChar)
  {

    // 6 means nothing has failed yet; it becomes 0 at the end unless a branch stored 8 (bad
    // sequence) or 9 (input too short).
    long t_ret = 6L;
    if ((p_Table == null) || (p_Src == null)) {
      return 5L;
    }
    if (p_CNSChar <= 0) {
      return 8L;
    }
    boolean t_dbcs = false;
    
    int t_index = 0;
    
    char t_src = '\000';
    
    int t_CurGroup = 0;
    
    this.m_result = new byte[predict(p_CNSChar)];
    this.m_length = 0;
    
    ST_CNS_ECC t_TB_CNS_ECC = new ST_CNS_ECC();
    
    // The loop walks only the first p_CNSChar bytes, but lookahead bounds checks use p_Src.length,
    // so escape and pair reads may run past p_CNSChar.
    for (int i = 0; i < p_CNSChar;)
    {
      t_src = (char)(p_Src[i] & 0xFF);
      switch (t_src)
      {
      // Bytes 0x0E and 0x0F switch between group 1 and group 0 and produce no output.
      case '\016': 
        t_CurGroup = 1;
        i++; continue;
      case '\017': 
        t_CurGroup = 0;
        i++; continue;
      // After the escape byte, the next byte picks the form: '$' carries an explicit face, 'N'
      // converts one pair from group 2, and 'n' locks group 2.
      case '\033': 
        i++;
        if (i >= p_Src.length) {
          return 9L;
        }
        t_src = (char)(p_Src[i] & 0xFF);
        if (p_Src.length - i < 3)
        {
          t_ret = 9L;
          break;
        }
        switch (t_src)
        {
        case '$': 
        {
          int nFace = -1;
          if ((p_Src[(i + 1)] & 0xFF) != 43)
          {
            t_ret = 8L;
            continue;
          }
          i += 2;
          t_src = (char)(p_Src[i] & 0xFF);
          
          if (p_Src.length - i < 5)
          {
            t_ret = 9L;
            continue;
          }
          // A face character in '0'..'?' or 'G'..'V' maps to faces 1..16, e.g. '3' gives 4 and 'H'
          // gives 2.
          if ((t_src >= '0') && (t_src <= '?')) {
            nFace = t_src - '0' + 1;
            if ((nFace < 1) || (nFace > 16))
            {
              t_ret = 8L;
              continue;
            }
            i++;
          }
          else if ((t_src >= 'G') && (t_src <= 'V')) {
            nFace = t_src - 'G' + 1;
            if ((nFace < 1) || (nFace > 16))
            {
              t_ret = 8L;
              continue;
            }
            i++;
          }
          else
          {
            if (t_src <= '!') {
              t_ret = 8L;
              continue;
            }
            nFace = (t_src - '!') * 16 + ((p_Src[(i + 1)] & 0xFF) - '0') + 17;
            
            i += 2;
            
            if (p_Src.length - i < 2)
            {
              t_ret = 9L;
              continue;
            }
            if ((nFace < 17) || (nFace > 16)) {
              t_ret = 8L;
              continue;
            }
          }
          t_src = (char)(p_Src[i] & 0xFF);
          // The face must be followed by m_LS[3][0]. If the next byte matches m_LS[3][1], the face
          // becomes the current group. If it matches m_SS[3][1], only the following two bytes are
          // converted in that face, and t_CurGroup is left unchanged.
          if (t_src != t_TB_CNS_ECC.m_LS[3][0]) {
            t_ret = 8L;
            continue;
          }
          if ((p_Src[(i + 1)] & 0xFF) == t_TB_CNS_ECC.m_LS[3][1])
          {
            t_CurGroup = nFace;
            i += 2;
            continue;
          }
          if ((p_Src[(i + 1)] & 0xFF) == t_TB_CNS_ECC.m_SS[3][1])
          {
            i += 2;
            if (i + 1 >= p_Src.length) {
              return 9L;
            }
            t_index = ST_TB_Header.byte2int(p_Src[(i + 1)], p_Src[i]);
            
            i += 2;
            // Table rows are offset by 8481, so an index of 8483 reads row 2 of face nFace-1;
            // smaller or out-of-range indexes end the call with 8.
            if ((t_index < 8481) || (nFace > p_Table.m_table.length) || (t_index - 8481 >= p_Table.m_table[(nFace - 1)].length)) {
              return 8L;
            }
            // A nonzero first byte means a double-byte result and opens the 43 run if it is not
            // already open. A zero first byte closes an open run, and only the second byte is
            // emitted.
            if (p_Table.m_table[(nFace - 1)][(t_index - 8481)][0] != 0)
            {
              if (!t_dbcs)
              {
                t_dbcs = true;
                this.m_result[this.m_length] = 43;
                this.m_length += 1;
              }
              this.m_result[this.m_length] = p_Table.m_table[(nFace - 1)][(t_index - 8481)][0];
              
              this.m_length += 1;
            } else if (t_dbcs)
            {
              t_dbcs = false;
              this.m_result[this.m_length] = 44;
              this.m_length += 1;
            }
            this.m_result[this.m_length] = p_Table.m_table[(nFace - 1)][(t_index - 8481)][1];
            
            this.m_length += 1;
            continue;
          }
          t_ret = 8L;
          continue;
        }
        // Converts exactly one pair using table row 1 (group 2) and consumes the 'N' plus two
        // bytes, so i advances by 3.
        case 'N': 
          if (i + 1 >= p_Src.length) {
            t_ret = 9L;
            continue;
          }
          t_index = ST_TB_Header.byte2int(p_Src[(i + 2)], p_Src[(i + 1)]);
          
          i += 3;
          if ((t_index < 8481) || (p_Table.m_table.length < 2) || (t_index - 8481 >= p_Table.m_table[1].length)) {
            return 8L;
          }
          if (p_Table.m_table[1][(t_index - 8481)][0] != 0)
          {
            if (!t_dbcs)
            {
              t_dbcs = true;
              this.m_result[this.m_length] = 43;
              this.m_length += 1;
            }
            this.m_result[this.m_length] = p_Table.m_table[1][(t_index - 8481)][0];
            
            this.m_length += 1;
          } else if (t_dbcs)
          {
            t_dbcs = false;
            this.m_result[this.m_length] = 44;
            this.m_length += 1;
          }
          this.m_result[this.m_length] = p_Table.m_table[1][(t_index - 8481)][1];
          
          this.m_length += 1;
          continue;
        // Locks group 2 for the following bytes.
        case 'n': 
          t_CurGroup = 2;
          i++;
          continue;
        default: 
          t_ret = 8L;
          continue;
        }
      default: 
        // Any other byte is data; 9 is recorded if too few bytes remain for the current group's
        // unit width.
        if (((t_CurGroup == 0) && (p_Src.length - i < 1)) || ((t_CurGroup > 0) && (p_Src.length - i < 2)))
        {

          t_ret = 9L;
        }
        break; }
      if (t_CurGroup == 0)
      {
        if (t_dbcs)
        {
          t_dbcs = false;
          this.m_result[this.m_length] = 44;
          this.m_length += 1;
        }
        // The byte is used as an index into the translation table, so that table must cover all
        // values 0..255.
        this.m_result[this.m_length] = (byte)TBConvertDefine.TB_ASCII_EBCDIC_BUR[t_src];
        
        i++;
        this.m_length += 1;
      }
      else {
        if (i + 1 >= p_Src.length) {
          return 9L;
        }
        t_index = ST_TB_Header.byte2int(p_Src[(i + 1)], p_Src[i]);
        
        i += 2;
        // Group numbers are 1-based while table faces are 0-based, so group 1 reads m_table[0].
        if ((t_index < 8481) || (t_CurGroup > p_Table.m_table.length) || (t_index - 8481 >= p_Table.m_table[(t_CurGroup - 1)].length)) {
          return 8L;
        }
        if (p_Table.m_table[(t_CurGroup - 1)][(t_index - 8481)][0] != 0)
        {
          if (!t_dbcs)
          {
            t_dbcs = true;
            this.m_result[this.m_length] = 43;
            this.m_length += 1;
          }
          this.m_result[this.m_length] = p_Table.m_table[(t_CurGroup - 1)][(t_index - 8481)][0];
          
          this.m_length += 1;
        } else if (t_dbcs)
        {
          t_dbcs = false;
          this.m_result[this.m_length] = 44;
          this.m_length += 1;
        }
        this.m_result[this.m_length] = p_Table.m_table[(t_CurGroup - 1)][(t_index - 8481)][1];
        
        this.m_length += 1;
      }
    }
    if (t_ret == 6L) {
      t_ret = 0L;
    }
    // Closes a double-byte run left open at the end of input so that every 43 has a matching 44.
    if (t_dbcs)
    {
      this.m_result[this.m_length] = 44;
      this.m_length += 1;
    }
    return t_ret;
  }
  
  /**
   * Allows three output bytes per input byte for the shift markers plus the mapped bytes.
   */
  private int predict(int p_CNSChar)
  {
    return p_CNSChar * 3;
  }
  
  /**
   * Returns a trimmed copy of the first m_length bytes; convert must have been called first.
   */
  public byte[] getResult()
  {
    byte[] dest = new byte[this.m_length];
    System.arraycopy(this.m_result, 0, dest, 0, this.m_length);
    return dest;
  }
}
