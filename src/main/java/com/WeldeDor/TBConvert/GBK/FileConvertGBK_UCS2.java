package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UCS2;

/**
 * GBK轉UCS2 File轉檔程式。
 *
 */
public class FileConvertGBK_UCS2
{

    /**
     * GBK轉UCS2。
     *
     * @param p_Table TB_GBK_UCS2物件。
     * @param p_GBKFile GBK檔案名稱。
     * @param p_UCS2File UCS2檔案名稱。
     * @param p_ByteOrder UcS2的byte order。
     * @param p_LeadingCode 輸出檔是否加上leading code。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_UCS2 p_Table, String p_GBKFile,
                        String p_UCS2File, short p_ByteOrder, boolean p_LeadingCode)
    {
        // The byte order and leading code flag are forwarded unchanged. The tag matches
        // ConvertGBK_UCS2.
        FileConvertMB2_UCS2 tCvt = new FileConvertMB2_UCS2();

        return tCvt.convert(p_Table, "&GBK_U2", p_GBKFile, 2, (byte)0x00, (byte)0x00,
                            p_UCS2File, p_ByteOrder, p_LeadingCode);
    }


    /**
     * 透過GBK轉UCS2轉換程式，transform GBK to UCS2。
     *
     * @param p_TableFile GBK轉UCS2參照表檔案完整路徑。
     * @param p_GBKFile GBK File
     * @param p_UCS2File UCS2 File
     * @param p_ByteOrder UcS2的byte order。
     * @param p_LeadingCode 輸出檔是否加上leading code。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(String p_TableFile, String p_GBKFile, String p_UCS2File, short p_ByteOrder, boolean p_LeadingCode)
    {
        TB_GBK_UCS2 t_table = null;
        long t_ret = 6L;
        // Null paths return 5 and empty paths return 8, both before the table is loaded.
        if ((p_TableFile == null) || (p_GBKFile == null) || (p_UCS2File == null))
        {
            return 5L;
        }
        if ((p_TableFile.length() == 0) || (p_GBKFile.length() == 0) ||
            (p_UCS2File.length() == 0))
        {
            return 8L;
        }
        t_table = new TB_GBK_UCS2();
        // A load failure code is returned unchanged, and neither file is touched.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }
        // The call delegates to the table overload with the same byte order and leading code flag.
        t_ret = convert(t_table,p_GBKFile,p_UCS2File, p_ByteOrder, p_LeadingCode);
        return t_ret;
    }

}
