/*
 * Converts a whole BUR file to Big5. It loads the table, reads the entire source into one buffer,
 * runs ConvertBURBig5_EDI on it and writes the result to the destination. The destination is
 * opened before the size check, so an empty source leaves an empty destination and returns 0. If
 * the conversion returns non-zero, that code is returned and nothing is written. Both streams are
 * closed at the end, and a close failure turns the result into 14.
 */
package com.WeldeDor.TBConvert.EDI;

import com.WeldeDor.TBConvert.BUR.TB_BUR_Big5;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 圖元和廣義表碼轉Big5
 */
public class FileConvertBURBig5_EDI
{
    /**
     * convert EDI File to Big5 File.
     * @param  p_TableFile 所指定的轉換表檔案路徑
     * @param  p_BURFile 來源檔
     * @param  p_Big5File 目的檔
     * @param  p_WantShiftInOut 是否需要於 Big5中加入 Shift In 與 Shift Out 碼
     * @param  p_ShiftIn 指定Shift In 碼
     * @param  p_ShiftOut 指定 Shift Out碼
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         3 = 轉換表不符合(此引數的型態為BIG5的轉換表)<br>
     *         4 = 引數的型態錯誤<br>
     *         5 = 引數的型態為null<br>
     *         6 = 其他錯誤<br>
     *         9 = 來源檔的內容少一個BYTE<br>
     *         8 = 引數長度為0<br>
     *        13 = 檔案開啟失敗<br>
     *        14 = 檔案讀取失敗<br>
     *        16 = 檔案寫入失敗<br>
     *       100 = 記憶體不足
     */
    public long convert(String p_TableFile,String p_BURFile,String p_Big5File, boolean p_WantShiftInOut, byte p_ShiftIn, byte p_ShiftOut) 
    {
        TB_BUR_Big5 t_table = null;
        long t_ret = 6L;
        FileInputStream t_file_src = null;
        FileOutputStream t_file_dest = null;
        int t_src_size = 0;
        byte[] t_buf_src = null;
        
        // 轉換成讀取檔案
        ConvertBURBig5_EDI t_ct = null;
        byte[] t_result = null;
        
        // Null arguments are checked before empty ones, so a null path returns 5 even if another
        // path is empty.
        if(p_TableFile == null || p_Big5File == null || p_BURFile == null)
        {
            t_ret = 5L;
            return t_ret;
        }
        
        if(p_TableFile.length() == 0 || p_Big5File.length() == 0 || p_BURFile.length() == 0)
        {
            t_ret = 8L;
            return t_ret;
        }
        
        // 讀入轉換表
        t_table = new TB_BUR_Big5();
        // A non-zero result, including a table-name mismatch, returns before any file is opened.
        t_ret = t_table.load(p_TableFile);
        if ( t_ret != 0L)
        {  
            return t_ret;
        }
        
        // Convert from file stream to file stream
        try{
            t_file_src = new FileInputStream(p_BURFile);
            // The destination is created or truncated here, before any conversion, so it exists
            // even if the conversion later fails.
            t_file_dest = new FileOutputStream(p_Big5File);
            
            // available() is taken as the whole file size, so the whole file is read in one
            // buffer.
            t_src_size = t_file_src.available();
            if(t_src_size <= 0)
            {
                t_ret = 0L;
            }
            else
            {
                t_buf_src = new byte[t_src_size];
                // readNBytes keeps reading until the buffer is full or the stream ends.
                t_file_src.readNBytes(t_buf_src, 0, t_buf_src.length);

                // Convert from byte to byte
                t_ct = new ConvertBURBig5_EDI();
                // The whole buffer is converted in one call, so a double-byte run still open at
                // the end of the file returns 9.
                t_ret = t_ct.convert(t_table, t_buf_src, t_buf_src.length, p_WantShiftInOut,p_ShiftIn,p_ShiftOut);
                
                if(t_ret == 0L)
                {
                    t_result = t_ct.getResult();
                    try{
                        t_file_dest.write(t_result);

                        t_ret = 0L;
                    }catch(IOException ex1)
                    {
                        // A write failure is caught here so it reports 16 and not the outer 14.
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
        } catch(java.lang.OutOfMemoryError err)
        {
            // A source too large to allocate reports 100 instead of throwing.
            t_ret = 100L;
        }
        
        
        // Runs after every path through the try above, so both streams are released.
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
