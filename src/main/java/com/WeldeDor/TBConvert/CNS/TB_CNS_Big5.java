package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.TB_Table_CNSToOther;

/**
 * This class provides a function to load table data directly.
 */
public class TB_CNS_Big5 extends TB_Table_CNSToOther
{

    // load table data from specified file
    public long load(String p_file_name)
    {
        // The tag is "&CNS_B5", not the class name, and load and checkVersion must keep it
        // identical.
        return super.loadTable(p_file_name, "&CNS_B5");
    }

    // check table version
    public long checkVersion(String p_file_name)
    {
        return super.checkVersion(p_file_name, "&CNS_B5");
    }
}
