package com.WeldeDor.TBConvert.UCS2;

import java.io.UnsupportedEncodingException;

/**
 *  将 Unicode 文本转换为 UTF16 文本
 */
public class ConvertUCS2_UTF16
{
    /**
     * 构造函数
     */
    public ConvertUCS2_UTF16()
    {

    }

    /**
     * 转换
     *
     * @param p_Src              源 Unicode 字符数组
     * @param p_ByteOrderUTF16   输出 UTF16 字节序，0 为 Big Endian，其他为 Little Endian
     * @return 错误代码
     */
    public long convert(char[] p_Src, short p_ByteOrderUTF16)
    {
        // A null source returns 8, and m_result keeps its earlier value.
        if (p_Src == null)
            return 8L;

        try
        {
            String t_str = new String(p_Src);
            String t_cs_utf16 = ""; // charset
            byte[] t_buf_src = null;

            if (p_ByteOrderUTF16 == 0)
                t_cs_utf16 = "UnicodeBigUnmarked";
            else
                t_cs_utf16 = "UnicodeLittleUnmarked";

            // Both directions use the same charset without a byte order mark, so m_result holds
            // chars, not the encoded bytes.
            t_buf_src = t_str.getBytes(t_cs_utf16);
            t_str = new String(t_buf_src, t_cs_utf16);
            m_result = t_str.toCharArray();

            return 0L;
        }
        catch (UnsupportedEncodingException ex)
        {
            // An unsupported charset name maps to 9.
            return 9L;
        }
    }

    /**
     *  得到最后转换的结果
     */
    public char[] getResult()
    {
        return m_result;
    }

    private char[] m_result;
}
