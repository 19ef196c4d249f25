package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_MB2;

/**
 * GBK轉Big5 File轉檔程式。
 *
 */
public class FileConvertGBK_Big5
{

    /**
     * GBK轉Big5。
     *
     * @param p_Table TB_GBK_Big5物件。
     * @param p_GBKFile        GBK檔案名稱。
     * @param p_Big5File        Big5檔案名稱。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_Big5 p_Table, String p_GBKFile, String p_Big5File)
    {
        // A new converter is used per call. The tag and arguments match ConvertGBK_Big5.
        FileConvertMB2_MB2 tCvt = new FileConvertMB2_MB2();

        return tCvt.convert(p_Table, "&GBK_B5", p_GBKFile, 2, (byte)0x00, (byte)0x00,
                            p_Big5File, 2, (byte)0x00, (byte)0x00);
    }


    /**
     * 透過GBK to Big5轉換程式，transform GBK to Big5。
     *
     * @param p_TableFile GBK轉Big5參照表檔案完整路徑。
     * @param p_GBKFile GBK File
     * @param p_Big5File Big5 File
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(String p_TableFile, String p_GBKFile, String p_Big5File)
    {
        TB_GBK_Big5 t_table = null;
        long t_ret = 6L;
        // Null paths return 5 and empty paths return 8, both before the table is loaded.
        if ((p_TableFile == null) || (p_GBKFile == null) || (p_Big5File == null))
        {
            return 5L;
        }
        if ((p_TableFile.length() == 0) || (p_GBKFile.length() == 0) ||
            (p_Big5File.length() == 0))
        {
            return 8L;
        }
        t_table = new TB_GBK_Big5();
        // A load failure code is returned unchanged, and neither file is touched.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }
        // The call delegates to the table overload, so a loaded table can be reused there
        // directly.
        t_ret = convert(t_table,p_GBKFile,p_Big5File);
        return t_ret;
    }

}
