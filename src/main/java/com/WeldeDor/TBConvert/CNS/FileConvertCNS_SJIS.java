package com.WeldeDor.TBConvert.CNS;

import com.WeldeDor.TBConvert.Common.FileConvertCNS_MB2;

/**
 * This class converts a CNS11643 code file into an SJIS code file.
 * TB_CNS_SJIS is valid to this code converting.
 */

public class FileConvertCNS_SJIS
{

    /**
     * Delegates to FileConvertCNS_MB2. The tag must match the one TB_CNS_SJIS loads with. This
     * overload does no null or empty checks of its own.
     */
    public long convert(TB_CNS_SJIS p_Table, String p_CNSFile, int p_CNSVersion, String p_SJISFile)
    {
        FileConvertCNS_MB2 tCvt = new FileConvertCNS_MB2();

        return tCvt.convert(p_Table, "&CNS_SJIS", p_CNSFile, p_CNSVersion, p_SJISFile, 2, (byte) 0, (byte) 0, null);
    }

    public long convert(String p_TableFile, String p_CNSFile, int p_CNSVersion, String p_SJISFile)
    {
        TB_CNS_SJIS t_table = null;
        long t_ret = 6L;

        if (p_TableFile == null || p_CNSFile == null || p_SJISFile == null)
        {
            return 5L; // invalid parameter
        }
        if (p_TableFile.length() == 0 || p_CNSFile.length() == 0 || p_SJISFile.length() == 0)
        {
            return 8L; // invalid work path
        }

        // load table
        t_table = new TB_CNS_SJIS();
        // A nonzero load result is returned unchanged.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0)
        {
            return t_ret;
        }
        // convert code
        t_ret = this.convert(t_table, p_CNSFile, p_CNSVersion, p_SJISFile);

        return t_ret;
    }
}
