package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UTF16;

/**
  * Convert from DBCS Big5 to UTF-16 through a TB_Big5_UTF16 table, in the
  * given byte order and optionally with a leading byte-order mark.
 */
public class FileConvertBig5_UTF16 {

    public FileConvertBig5_UTF16 () {

   }
    
    /**
     * Delegates to FileConvertMB2_UTF16 under the tag "&B5_U4". The byte order and the
     * leading-mark flag pass through unchanged.
     */
    public long convert (TB_Big5_UTF16 p_Table, String p_Big5File, 
                        String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode) {

        FileConvertMB2_UTF16 tCvt = new FileConvertMB2_UTF16 ();
        return tCvt.convert (p_Table, "&B5_U4", p_Big5File, 
                        2, (byte)0, (byte)0, p_UTF16File, 
                        p_ByteOrder, p_LeadingCode);
    }
    
    /**
     * Returns 5 for a null name, 8 for an empty one, or a nonzero load result before converting.
     */
    public long convert (String p_TableFile, String p_Big5File, 
            String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode) {
            TB_Big5_UTF16 t_table = null;
            long t_ret = 6L;
            if (p_TableFile==null ||
                p_Big5File==null ||
                p_UTF16File==null ) {
                return 5L;
            }
            // The file names should not be empty.
            if (p_TableFile.length()==0 ||
                p_Big5File.length()==0 ||
                p_UTF16File.length()==0) {
                return 8L;
            }
             
            // load the table
            t_table = new TB_Big5_UTF16 ();
            t_ret = t_table.load(p_TableFile);
            if (t_ret!=0L) {
                 return t_ret;
            }
             t_ret=convert(t_table, p_Big5File, p_UTF16File, p_ByteOrder, p_LeadingCode);
             return t_ret;
    }
}
