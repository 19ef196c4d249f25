package com.WeldeDor.TBConvert.UCS2;

import java.io.UnsupportedEncodingException;

/**
 *  将 Unicode 文本转换为 UTF8 文本
 */
public class ConvertUCS2_UTF8
{
    /**
     * 构造函数
     */
    public ConvertUCS2_UTF8()
    {

    }

    /**
     * 转换
     *
     * @param p_Src   源 Unicode 字符数组
     * @return        错误代码
     */
    public long convert(char[] p_Src)
    {
        // A null source returns 8, and m_result keeps its earlier value.
        if (p_Src == null)
            return 8L;

        try
        {
            String t_str = new String(p_Src);
            // UTF-8 output length varies per character, from one byte for ASCII up to three for
            // other BMP characters.
            m_result = t_str.getBytes("UTF-8");

            return 0L;
        }
        catch (UnsupportedEncodingException ex)
        {
            return 9L;
        }
    }

    /**
     *  得到最后转换的结果
     */
    public byte[] getResult()
    {
        return m_result;
    }

    private byte[] m_result;
}
