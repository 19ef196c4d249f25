/*
 * Converts CNS input to GBK by passing the table, the tag "&CNS_GBK" and the caller's version to a
 * shared ConvertCNS_MB2 instance, which also holds the result.
 */
package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.Common.ConvertCNS_MB2;

public class ConvertCNS_GBK
{
  private ConvertCNS_MB2 mCvt = new ConvertCNS_MB2();
  
  public long convert(TB_CNS_GBK p_Table, byte[] p_Src, int p_CNSChar, int p_CNSVersion)
  {
    return this.mCvt.convert(p_Table, "&CNS_GBK", p_Src, p_CNSChar, p_CNSVersion, 2, (byte)0, (byte)0, null);
  }
  
  /**
   * Returns a buffer size of three bytes per input byte and uses no instance state.
   */
  public static int predict(int p_CNSChar) {
    return p_CNSChar * 3;
  }
  
  public byte[] getResult() {
    return this.mCvt.getResult();
  }
}
