package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_CNS;

/**
 * GBK轉CNS File轉檔程式。
 *
 */
public class FileConvertGBK_CNS
{

    /**
     * GBK轉CNS。
     *
     * @param p_Table TB_GBK_CNS物件。
     * @param p_GBKFile GBK檔案名稱。
     * @param p_CNSFile CNS檔案名稱。
     * @param p_CNSVersion CNS版號。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_CNS p_Table, String p_GBKFile, String p_CNSFile, int p_CNSVersion)
    {
        // A new converter is used per call. The tag matches ConvertGBK_CNS, and the version is
        // forwarded unchanged.
        FileConvertMB2_CNS tCvt = new FileConvertMB2_CNS();

        return tCvt.convert(p_Table, "&GBK_CNS", p_GBKFile, 2, (byte)0x00, (byte)0x00,
                            p_CNSFile, p_CNSVersion);
    }


    /**
     * 透過GBK轉CNS轉換程式，transform GBK to CNS。
     *
     * @param p_TableFile GBK轉CNS參照表檔案完整路徑。
     * @param p_GBKFile GBK File
     * @param p_CNSFile CNS File
     * @param p_CNSVersion CNS版號。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(String p_TableFile, String p_GBKFile, String p_CNSFile, int p_CNSVersion)
    {
        TB_GBK_CNS t_table = null;
        long t_ret = 6L;
        // Null paths return 5 and empty paths return 8, both before the table is loaded.
        if ((p_TableFile == null) || (p_GBKFile == null) || (p_CNSFile == null))
        {
            return 5L;
        }
        if ((p_TableFile.length() == 0) || (p_GBKFile.length() == 0) ||
            (p_CNSFile.length() == 0))
        {
            return 8L;
        }
        t_table = new TB_GBK_CNS();
        // A load failure code is returned unchanged, and neither file is touched.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }
        // The call delegates to the table overload with the same CNS version.
        t_ret = convert(t_table,p_GBKFile,p_CNSFile,p_CNSVersion);
        return t_ret;
    }

}
