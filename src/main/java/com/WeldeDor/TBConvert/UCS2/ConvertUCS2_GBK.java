package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Common.ConvertUCS2_MB2;

/**
 * 将 Unicode 文本转换为 GBK 文本
 */
public class ConvertUCS2_GBK
{
    /**
     * 构造函数
     */
    public ConvertUCS2_GBK()
    {

    }

    /**
     * 没有缺省字符处理
     *
     * @param p_Table    表内容
     * @param p_Src      源UCS2字符串
     * @param p_UCS2Char 源UCS2字符数
     * @return 错误代码
     */
    public long convert(TB_UCS2_GBK p_Table, char[] p_Src, int p_UCS2Char)
    {
        // The table, source array and character count are passed straight to the shared multi-byte
        // converter, which does the lookup and holds the output.
        return mCvt.convert(p_Table, "&U2_GBK", p_Src, p_UCS2Char, 2, (byte) 0, (byte) 0);
    }

    /**
     * 预测目标缓冲区长度
     *
     * @param p_UCS2Char 源字符数
     * @return 目标字节数
     */
    public static int predict(int p_UCS2Char)
    {
        // This is a four-bytes-per-character upper bound, so 10 characters give 40 bytes.
        return p_UCS2Char * 4;
    }

    /**
     * 得到最后转换的结果
     *
     * @return 转换结果
     */
    public byte[] getResult()
    {
        return mCvt.getResult();
    }

    /**
     * Each instance has its own converter, so getResult returns this instance's latest output.
     */
    private ConvertUCS2_MB2 mCvt = new ConvertUCS2_MB2();

}
