/*
 * Loads a UCS2-to-BUR lookup table, reads a UCS-2 file, detects a byte order mark in its first two
 * bytes, decodes the rest into chars with the matching Java charset, converts them with
 * ConvertUCS2BUR_EDI and writes the result bytes to the output file. Status codes: 5 for a null
 * path, 8 for an empty input or output name, the loader's code when the table fails, 13 when a
 * file cannot be opened, 14 for any read, write or close error, 0 on success. The table path is
 * only checked for null here.
 */
package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.UCS2.TB_UCS2_BUR;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Unicode轉倚天圖字型檔程式。
 *
 */
public class FileConvertUCS2BUR_EDI
{


    /**
     * 透過UCS2轉BUR轉換程式，transform UCS2 to BUR。
     *
     * @param p_TableFile UCS2轉BUR參照表檔案完整路徑。
     * @param p_UCS2File UCS2檔案名稱。
     * @param p_BURFile BUR檔案名稱。
     * @param p_ByteOrder UcS2的byte order。
     * @return TBConvertDefine.CONVT_XXX.
     */
    public long convert(String p_TableFile, String p_UCS2File, String p_BURFile,
                        short p_ByteOrder)
    {
        long t_ret = 6L;
        BufferedInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        int t_src_size = 0;
        byte t_char1 = 0;
        byte t_char2 = 0;
        int t_read_len = 0;
        byte[] t_buf_src = null;
        byte[] t_buf_dest = null;
        String t_charset = "";
        char[] t_data = null;
        ConvertUCS2BUR_EDI t_ct = null;
        TB_UCS2_BUR t_table = null;

        if ((p_TableFile == null) || (p_UCS2File == null) || (p_BURFile == null))
        {
            return 5L;
        }
        if ((p_UCS2File.length() == 0) || (p_BURFile.length() == 0))
        {
            return 8L;
        }

        t_table = new TB_UCS2_BUR();
        t_ret = t_table.load(p_TableFile);
        if (t_ret != 0L)
        {
            return t_ret;
        }

        try
        {
            t_file_src = new BufferedInputStream(new FileInputStream(p_UCS2File));
            // The output file exists from this point, so an empty input yields an empty output
            // file with status 0.
            t_file_dest = new FileOutputStream(p_BURFile);
            t_src_size = t_file_src.available();
            if (t_src_size <= 0)
            {
                //忽略空的資料檔
                t_ret = 0L;
            }
            else
            {
                // The read limit equals the file size, so reset() after the two-byte probe is
                // still valid.
                t_file_src.mark(t_src_size);
                t_char1 = (byte)t_file_src.read();
                t_char2 = (byte)t_file_src.read();
                // Example: bytes FF FE 41 00 select UnicodeLittle, set t_read_len to 2, and leave
                // the two bytes 41 00 to be decoded as the single char 'A'.
                if (t_char1 == (byte)0xff && t_char2 == (byte)0xfe) // Unicode little
                {
                    t_charset = "UnicodeLittle";
                    t_read_len = 2;
                }
                else if (t_char1 == (byte)0xfe && t_char2 == (byte)0xff) // Unicode big
                {
                    t_charset = "UnicodeBig";
                    t_read_len = 2;
                }
                else
                {
                    // With no byte order mark the stream is rewound, so the first two bytes are
                    // kept as data and t_read_len stays 0; p_ByteOrder gives the order (0 big-endian).
                    t_file_src.reset();
                    t_charset = (p_ByteOrder == 0)?"UnicodeBigUnmarked":"UnicodeLittleUnmarked";
                }

                // The buffer holds only what remains after the mark. A 10-byte file with a mark
                // gives 8 bytes (4 chars); without one, all 10 bytes (5 chars).
                t_buf_src = new byte[t_src_size - t_read_len];
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

                t_data = new String(t_buf_src, t_charset).toCharArray();
                t_ct = new ConvertUCS2BUR_EDI();
                // The char count is passed, not the byte count.
                t_ret = t_ct.convert(t_table, t_data, t_data.length);

                if (t_ret == 0L)
                {
                    t_buf_dest = t_ct.getResult();
                    // A write failure here is caught by the outer IOException handler and yields
                    // 14.
                    t_file_dest.write(t_buf_dest);
                    t_ret = 0L;
                }
            }
        }
        catch (java.io.FileNotFoundException ex)
        {
            t_ret = 13L;
        }
        catch (java.io.IOException ex)
        {
            t_ret = 14L;
        }

        try
        {
            if (t_file_src != null)
            {
                t_file_src.close();
            }
            if (t_file_dest != null)
            {
                t_file_dest.close();
            }
        }
        catch (java.io.IOException ex)
        {
            // A close failure overrides any earlier status, including success.
            t_ret = 14L;

        }
        return t_ret;
    }

}
