/*
 * Subclass of TB_Table_OtherToCNS whose load and checkVersion hand the file name and table label
 * to the inherited loadTable and checkVersion and return their codes unchanged.
 */
package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.TB_Table_OtherToCNS;

public class TB_UCS4_CNS extends TB_Table_OtherToCNS
{
    public TB_UCS4_CNS()
    {
        super();
    }

    public long load(String p_file_name, String p_TableLabel)
    {
        return super.loadTable(p_file_name, p_TableLabel);
    }

    @Override
    public long checkVersion(String p_file_name, String p_TableLabel)
    {
        return super.checkVersion(p_file_name, p_TableLabel);
    }
}
