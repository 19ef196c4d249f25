package com.WeldeDor.TBConvert.GBK;

import com.WeldeDor.TBConvert.Common.FileConvertMB2_UTF16;

/**
 * GBK轉UTF-16 File轉檔程式。
 *
 */
public class FileConvertGBK_UTF16
{

    /**
     * GBK轉UTF-16。
     *
     * @param p_Table TB_GBK_UTF16物件。
     * @param p_GBKFile GBK檔案名稱。
     * @param p_UTF16File UTF16檔案名稱。
     * @param p_ByteOrder UTF16的byte order。
     * @param p_LeadingCode 輸出檔是否加上leading code。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(TB_GBK_UTF16 p_Table, String p_GBKFile, String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode)
    {
        FileConvertMB2_UTF16 tCvt = new FileConvertMB2_UTF16();
        // The byte order and leading code flag are forwarded unchanged. The tag matches
        // ConvertGBK_UTF16.
        return tCvt.convert(p_Table, "&GBK_U4", p_GBKFile, 2, (byte)0, (byte)0, p_UTF16File, p_ByteOrder, p_LeadingCode);
    }


    /**
     * 透過GBK轉UTF-16轉換程式，transform GBK to UTF-16。
     *
     * @param p_TableFile GBK轉UTF-16參照表檔案完整路徑。
     * @param p_GBKFile GBK File
     * @param p_UTF16File UTF16 File
     * @param p_ByteOrder UTF16的byte order。
     * @param p_LeadingCode 輸出檔是否加上leading code。
     * @return        TBConvertDefine.CONVT_XXX.
     */
    public long convert(String p_TableFile, String p_GBKFile, String p_UTF16File, short p_ByteOrder, boolean p_LeadingCode)
    {
        TB_GBK_UTF16 t_table = null;
        long t_ret = 6L;
        // Null paths return 5 and empty paths return 8, both before the table is loaded.
        if ((p_TableFile == null) || (p_GBKFile == null) || (p_UTF16File == null))
        {
            return 5L;
        }
        if ((p_TableFile.length() == 0) || (p_GBKFile.length() == 0) ||
            (p_UTF16File.length() == 0))
        {
            return 8L;
        }
        t_table = new TB_GBK_UTF16();
        // A load failure code is returned unchanged, and neither file is touched.
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }
        // The call delegates to the table overload with the same byte order and leading code flag.
        t_ret = convert(t_table,p_GBKFile,p_UTF16File, p_ByteOrder, p_LeadingCode);
        return t_ret;
    }
}
