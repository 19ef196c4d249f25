package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * GBK轉SJIS File轉檔程式。
 *
 */
public class FileConvertGBK_SJIS
{


    /**
     * GBK轉SJIS。
     *
     * @param p_Table TB_GBK_SJIS物件。
     * @param p_GBKFile GBK檔案名稱。
     * @param p_SJISFile SJIS檔案名稱。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_SJIS p_Table, String p_GBKFile, String p_SJISFile)
    {
        // A new converter is used per call. The tag and arguments match ConvertGBK_SJIS.
        FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();

        return tCvt.convert(p_Table, "&GBK_SJIS", p_GBKFile, 2, (byte)0x00, (byte)0x00,
                            p_SJISFile, 2, (byte)0x00, (byte)0x00);
    }


    /**
     * 透過GBK轉SJIS轉換程式，transform GBK to SJIS。
     *
     * @param p_TableFile GBK轉SJIS參照表檔案完整路徑。
     * @param p_GBKFile GBK File
     * @param p_SJISFile SJIS File
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(String p_TableFile, String p_GBKFile, String p_SJISFile)
    {
        TB_GBK_SJIS t_table = null;
        long t_ret = 6L;
        // Null paths return 5 and empty paths return 8, both before the table is loaded.
        if ((p_TableFile == null) || (p_GBKFile == null) || (p_SJISFile == null))
        {
            return 5L;
        }
        if ((p_TableFile.length() == 0) || (p_GBKFile.length() == 0) ||
            (p_SJISFile.length() == 0))
        {
            return 8L;
        }
        t_table = new TB_GBK_SJIS();
        // A load failure code is returned unchanged, and neither file is touched.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }
        // The call delegates to the table overload, so a loaded table can be reused there
        // directly.
        t_ret = convert(t_table,p_GBKFile,p_SJISFile);
        return t_ret;
    }

}
