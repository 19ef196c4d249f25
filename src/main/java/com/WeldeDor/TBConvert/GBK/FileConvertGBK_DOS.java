package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * GBK轉DOS File轉檔程式。
 *
 */
public class FileConvertGBK_DOS
{

    /**
     * GBK轉DOS。
     *
     * @param p_Table TB_GBK_DOS物件。
     * @param p_GBKFile GBK檔案名稱。
     * @param p_DOSFile DOS檔案名稱。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_DOS p_Table, String p_GBKFile, String p_DOSFile)
    {
        // A new converter is used per call. The tag and byte arguments match ConvertGBK_DOS.
        FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();

        return tCvt.convert(p_Table, "&GBK_DOS", p_GBKFile, 2, (byte)0x00, (byte)0x00,
                            p_DOSFile, 1, (byte)0x04, (byte)0x07);
    }


    /**
     * 透過GBK轉DOS轉換程式，transform GBK to DOS。
     *
     * @param p_TableFile GBK轉DOS參照表檔案完整路徑。
     * @param p_GBKFile GBK File
     * @param p_DOSFile DOS File
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(String p_TableFile, String p_GBKFile, String p_DOSFile)
    {
        TB_GBK_DOS t_table = null;
        long t_ret = 6L;
        // Null paths return 5 and empty paths return 8, both before the table is loaded.
        if ((p_TableFile == null) || (p_GBKFile == null) || (p_DOSFile == null))
        {
            return 5L;
        }
        if ((p_TableFile.length() == 0) || (p_GBKFile.length() == 0) ||
            (p_DOSFile.length() == 0))
        {
            return 8L;
        }
        t_table = new TB_GBK_DOS();
        // A load failure code is returned unchanged, and neither file is touched.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }
        // The call delegates to the table overload, so a loaded table can be reused there
        // directly.
        t_ret = convert(t_table,p_GBKFile,p_DOSFile);
        return t_ret;
    }

}
