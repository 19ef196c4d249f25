package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.TB_Table_CNSToOther;

/**
 * This class provides a function to load table data directly.
 */
public class TB_CNS_DOS extends TB_Table_CNSToOther
{

    // load table data from specified file
    public long load(String p_file_name)
    {
        // load and checkVersion must use the same tag, or they refer to different tables.
        return super.loadTable(p_file_name, "&CNS_DOS");
    }

    // check table version
    public long checkVersion(String p_file_name)
    {
        return super.checkVersion(p_file_name, "&CNS_DOS");
    }
}
