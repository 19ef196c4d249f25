/*
 * Converts a Big5 file to GBK by handing a TB_Big5_GBK table, the tag "&B5_GBK" and fixed settings
 * for both files to FileConvertMB2_MB2. The String overload first loads the table from a file and
 * returns early on a null or empty name or a failed load.
 */
package com.WeldeDor.TBConvert.Big5;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
* Convert from DBCS Big5 to DBCS GBK through a TB_Big5_GBK table.
*/
public class FileConvertBig5_GBK {

    public FileConvertBig5_GBK () {

   }
    
    public long convert (TB_Big5_GBK p_Table, String p_Big5File, 
                        String p_GBKFile) {
        
        FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2 ();
        return tCvt.convert (p_Table, "&B5_GBK", p_Big5File, 
                        2, (byte)0, (byte)0, p_GBKFile, 
                        2, (byte)0, (byte)0);
    }
    
    public long convert (String p_TableFile, 
            String p_Big5File, String p_GBKFile) {
            TB_Big5_GBK t_table;
            long t_ret = 6L;
            if (p_TableFile==null ||
                p_Big5File==null ||
                p_GBKFile==null ) {
                return 5L;
            }
            // The file names should not be empty.
            if (p_TableFile.length()==0 ||
                p_Big5File.length()==0 ||
                p_GBKFile.length()==0){
                return 8L;
            }
             
            // load the table
            t_table = new TB_Big5_GBK ();
            // A nonzero load result is returned as is, while 5 and 8 above mark a null or an empty
            // name.
            t_ret = t_table.load(p_TableFile);
            if (t_ret!=0L) {
                 return t_ret;
            }
             t_ret=convert(t_table, p_Big5File, p_GBKFile);
             return t_ret;
    }
}
