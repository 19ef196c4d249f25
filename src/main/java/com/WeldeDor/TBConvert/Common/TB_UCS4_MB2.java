/*
 * Subclass of TB_Table that allocates a table with two bytes per code point, then forwards load to
 * the inherited loadTable and checkVersion to the parent.
 */
package com.WeldeDor.TBConvert.Common;

import com.WeldeDor.TBConvert.TB_Table;

public class TB_UCS4_MB2 extends TB_Table
{
    public TB_UCS4_MB2()
    {
        super();
        // Entries cover code points 0 through 0x10FFFF at two bytes each. FileConvertUTF16_MB2
        // reads entry n at bytes n*2 and n*2+1.
        m_table = new byte[0x110000 * 2];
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
