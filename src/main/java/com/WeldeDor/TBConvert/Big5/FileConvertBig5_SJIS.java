/*
 * Converts a Big5 file to SJIS by handing a TB_Big5_SJIS table, the tag "&B5_SJIS" and fixed
 * settings for both files to FileConvertMB2_MB2. The String overload first loads the table from a
 * file and returns early on a null or empty name or a failed load.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * Convert from DBCS Big5 to DBCS SJIS through a TB_Big5_SJIS table.
 */
public class FileConvertBig5_SJIS {

    public FileConvertBig5_SJIS () {

    }
    
    public long convert (TB_Big5_SJIS p_Table, String p_Big5File, 
                        String p_SJISFile) {
        
        FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2 ();
        return tCvt.convert (p_Table, "&B5_SJIS", p_Big5File, 
                        2, (byte)0, (byte)0, p_SJISFile, 
                        2, (byte)0, (byte)0);
    }
    
    public long convert (String p_TableFile, 
            String p_Big5File, String p_SJISFile) {
            TB_Big5_SJIS t_table = null;
            long t_ret = 6L;
            if (p_TableFile==null ||
                p_Big5File==null ||
                p_SJISFile==null ) {
                return 5L;
            }
            // The file names should not be empty.
            if (p_TableFile.length()==0 ||
                p_Big5File.length()==0 ||
                p_SJISFile.length()==0) {
                return 8L;
            }
             
            // load the table
            t_table = new TB_Big5_SJIS ();
            // A nonzero load result is returned as is, while 5 and 8 above mark a null or an empty
            // name.
            t_ret = t_table.load(p_TableFile);
            if (t_ret!=0L) {
                 return t_ret;
            }
             t_ret=convert(t_table, p_Big5File, p_SJISFile);
             return t_ret;
    }
}
