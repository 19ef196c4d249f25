/*
 * Subclass of TB_Table that allocates its table up front, then forwards load to the inherited
 * loadTable and checkVersion to the parent, returning their codes.
 */
package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_MB2_UCS4 extends TB_Table
{
    public TB_MB2_UCS4()
    {
        super();
        // Four bytes for each of the 65536 possible two-byte codes, 262144 bytes in all.
        m_table = new byte[65536 * 4];
    }

    public long load(String p_file_name, String p_TableLabel)
    {
        return super.loadTable(p_file_name,p_TableLabel);
    }

    @Override
    public long checkVersion(String p_file_name, String p_TableLabel)
    {
        return super.checkVersion(p_file_name, p_TableLabel);
    }
}
