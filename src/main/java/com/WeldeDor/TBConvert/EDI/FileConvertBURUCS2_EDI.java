/*
 * Converts a whole BUR file to a UCS-2 file. It loads the table, reads the entire source into
 * memory, decodes it with ConvertBURUCS2_EDI and writes the chars through an OutputStreamWriter.
 * The writer's charset is set by the byte-order and leading-code flags. An empty source returns 0
 * after opening the destination, and a non-zero conversion code is returned without writing
 * anything. Both streams are closed at the end, and a close failure sets 14.
 */
package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.BUR.TB_BUR_UCS2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 圖元和廣義表碼轉Unicode(UCS2)
 */
public class FileConvertBURUCS2_EDI
{
    /**
     * convert File to Unicode(UCS2) File.
     * @param  p_TableFile 所指定的轉換表檔案路徑
     * @param  p_BURFile 來源檔
     * @param  p_UCS2File 目的檔
     * @param  p_ByteOrder 指定Unicode(UCS2) File的 byte order
     * @param  p_LeadingCode 指定Unicode(UCS2) File是否要加入Leading Code
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         3 = 轉換表不符合(此引數的型態為UCS2的轉換表)<br>
     *         4 = 引數的型態錯誤<br>
     *         5 = 引數的型態為null<br>
     *         6 = 其他錯誤<br>
     *         9 = 來源檔的內容少一個BYTE<br>
     *         8 = 引數長度為0<br>
     *        13 = 檔案開啟失敗<br>
     *        14 = 檔案讀取失敗<br>
     *        16 = 檔案寫入失敗<br>
     */
    public long convert(String p_TableFile,String p_BURFile,String p_UCS2File, short p_ByteOrder, boolean p_LeadingCode) 
    {
        TB_BUR_UCS2 t_table = null;
        long t_ret = 6L;
        byte[] t_buf_src = null;
        char[] t_buf_dest = null;
        int t_src_size = 0;
        FileInputStream t_file_src = null;
        OutputStreamWriter t_file_dest = null;
        
        // 轉換成讀取檔案
        ConvertBURUCS2_EDI t_ct = null; 
        String t_charset = "";
        
        if(p_TableFile == null || p_BURFile == null || p_UCS2File == null)
        {
            t_ret = 5L;
            return t_ret;
        }
        
        // Only the source and destination are checked for being empty; an empty p_TableFile goes
        // on to load.
        if(p_BURFile.length() == 0 || p_UCS2File.length() == 0)
        {
            t_ret = 8L;
            return t_ret;
        }
     
        // 讀入轉換表
        t_table = new TB_BUR_UCS2();
        t_ret = t_table.load(p_TableFile);
        if ( t_ret != 0L)
        {  
            return t_ret;
        }
        
        // Convert from file stream to file stream
        try{
            if(p_LeadingCode)
            {
                // With a leading code, "UnicodeBig" and "UnicodeLittle" write a byte-order mark;
                // p_ByteOrder 0 means big-endian and any other value means little-endian.
                t_charset = (p_ByteOrder == 0)?"UnicodeBig":"UnicodeLittle";
            }
            else
            {
                // The "Unmarked" variants write the same byte order without a byte-order mark.
                t_charset = (p_ByteOrder == 0)?"UnicodeBigUnmarked":"UnicodeLittleUnmarked"; 
            }
            
            t_file_src = new FileInputStream(p_BURFile);
            // An unsupported charset name throws UnsupportedEncodingException, which is an
            // IOException and so reports 14.
            t_file_dest = new OutputStreamWriter(new FileOutputStream(p_UCS2File), t_charset);
            
            // available() is taken as the whole file size.
            t_src_size = t_file_src.available();
            if(t_src_size <= 0)
            {
                t_ret = 0L;
            }
            else
            {
                t_buf_src = new byte[t_src_size];
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

                // Convert from byte to char
                t_ct = new ConvertBURUCS2_EDI();
                // The whole buffer is decoded at once, so a lone byte at the end of an open run
                // returns 9 and nothing is written.
                t_ret = t_ct.convert(t_table, t_buf_src, t_buf_src.length);
                
                if(t_ret == 0L)
                {
                    t_buf_dest = t_ct.getResult();
                    try{
                        // The writer encodes each char as two bytes in the chosen order.
                        t_file_dest.write(t_buf_dest);

                        t_ret = 0L;
                    }catch(IOException ex1)
                    {
                        // A write failure caught here reports 16.
                        t_ret = 16L;
                    }
                }
            }
        }catch(FileNotFoundException ex)
        {
            t_ret = 13L;
        }catch(java.io.IOException ex1)
        {
            t_ret = 14L;
        }
        
        // Closing the writer flushes its buffered chars, so a write failure that only surfaces
        // here reports 14 rather than 16.
        try{
            if(t_file_src != null){
                t_file_src.close();
            }
            
            if(t_file_dest != null){
                t_file_dest.close();
            }
        }catch(IOException ex)
        {
            t_ret = 14L;
        }
        
        return t_ret;
    }
}
