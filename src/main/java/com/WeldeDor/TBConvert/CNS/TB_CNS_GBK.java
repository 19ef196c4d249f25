package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.Common.TB_CNS_MB2;

/**
 * This class provides a function to load table data directly.
 */
public class TB_CNS_GBK extends TB_CNS_MB2
{

    // load table data from specified file
    public long load(String p_file_name)
    {
        // FileConvertCNS_GBK passes this same tag to FileConvertCNS_MB2, so both must change
        // together.
        return super.loadTable(p_file_name, "&CNS_GBK");
    }

    // check table version
    public long checkVersion(String p_file_name)
    {
        return super.checkVersion(p_file_name, "&CNS_GBK");
    }
}
