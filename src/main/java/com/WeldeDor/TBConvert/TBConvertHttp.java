/*
 * Downloads a conversion table file over HTTP and replaces a local copy with it, accepting only a
 * body whose byte count matches the size expected for the named table. downloadTableEx checks its
 * arguments, then calls getTBVersion. getTBVersion maps the table name to an expected size and
 * header tag, and reads a version from the existing local file. The URL is built with the table
 * name and version, and download fetches the body into memory, checks its length and writes it to
 * a temporary file that moveFile renames over the destination. getTBVersion must run before
 * download, because download compares against the size it stores in m_TblFileSize.
 */
package com.WeldeDor.TBConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class TBConvertHttp {

    /**
     * Result codes. Zero and positive values are non-error outcomes and negative values are
     * failures, passed back unchanged through downloadTableEx.
     */
    public static final int TB_DL_SUCCESS = 0x00; // 下载成功
    public static final int TB_DL_NOT_MODIFIED = 0x01; // 转码表没有更新
    public static final int TB_DL_CONNECT_FAIL = -1; // 连接失败
    public static final int TB_DL_WRITE_FAIL = -2; // 写入文件错误
    public static final int TB_DL_NULL_PARAM = -3; // 参数NULL或空字符串
    public static final int TB_DL_INVALID_URL = -4; // 无效的URL
    public static final int TB_DL_TIME_OUT = -5; // 下载表超时
    public static final int TB_DL_HTTP_ERROR = -6; // HTTP返回错误
    public static final int TB_DL_HTTP_OOM = -7; // 内存不足
    public static final int TB_DL_INVALIDE_FILE = -8; // 无效转码表文件
    public static final int TB_DL_MISMATCH_FMT = -9; // 无效转码表格式
    public static final int TB_DL_CONNECT_IOEXCEPTION = -10; // 连接IO异常
    public static final int TB_DL_INVALID_PARAM = -11; // 参数无效
    public static final int TB_DL_FILE_NOT_EXIST = -12; // 文件不存在

    /**
     * Table file names. Each one is matched case-insensitively in getTBVersion and sent as the TB
     * query value, and every constant below has a branch there.
     */
    public static final String TB_BIN_BIG5_UCS2 = "TB_BIG5_UCS2.bin";
    public static final String TB_BIN_BIG5_UCS2_SYS = "TB_BIG5_UCS2_SYS.bin";
    public static final String TB_BIN_BIG5_NHC = "TB_BIG5_NHC.bin";
    public static final String TB_BIN_BIG5_BUR = "TB_BIG5_BUR.bin";
    public static final String TB_BIN_BIG5_DOS = "TB_BIG5_DOS.bin";
    public static final String TB_BIN_BIG5_CNS = "TB_BIG5_CNS.bin";
    public static final String TB_BIN_BIG5_CNS75 = "TB_BIG5_CNS75.bin";

    public static final String TB_BIN_NHC_UCS2 = "TB_NHC_UCS2.bin";
    public static final String TB_BIN_NHC_UCS2_SYS = "TB_NHC_UCS2_SYS.bin";
    public static final String TB_BIN_NHC_BIG5 = "TB_NHC_BIG5.bin";
    public static final String TB_BIN_NHC_BUR = "TB_NHC_BUR.bin";
    public static final String TB_BIN_NHC_DOS = "TB_NHC_DOS.bin";
    public static final String TB_BIN_NHC_CNS = "TB_NHC_CNS.bin";
    public static final String TB_BIN_NHC_CNS75 = "TB_NHC_CNS75.bin";

    public static final String TB_BIN_BUR_UCS2 = "TB_BUR_UCS2.bin";
    public static final String TB_BIN_BUR_UCS2_SYS = "TB_BUR_UCS2_SYS.bin";
    public static final String TB_BIN_BUR_BIG5 = "TB_BUR_BIG5.bin";
    public static final String TB_BIN_BUR_NHC = "TB_BUR_NHC.bin";
    public static final String TB_BIN_BUR_DOS = "TB_BUR_DOS.bin";
    public static final String TB_BIN_BUR_CNS = "TB_BUR_CNS.bin";
    public static final String TB_BIN_BUR_CNS75 = "TB_BUR_CNS75.bin";

    public static final String TB_BIN_DOS_UCS2 = "TB_DOS_UCS2.bin";
    public static final String TB_BIN_DOS_UCS2_SYS = "TB_DOS_UCS2_SYS.bin";
    public static final String TB_BIN_DOS_BIG5 = "TB_DOS_BIG5.bin";
    public static final String TB_BIN_DOS_NHC = "TB_DOS_NHC.bin";
    public static final String TB_BIN_DOS_BUR = "TB_DOS_BUR.bin";
    public static final String TB_BIN_DOS_CNS = "TB_DOS_CNS.bin";
    public static final String TB_BIN_DOS_CNS75 = "TB_DOS_CNS75.bin";

    public static final String TB_BIN_CNS_UCS2 = "TB_CNS_UCS2.bin";
    public static final String TB_BIN_CNS_UCS2_SYS = "TB_CNS_UCS2_SYS.bin";
    public static final String TB_BIN_CNS_BIG5 = "TB_CNS_BIG5.bin";
    public static final String TB_BIN_CNS_NHC = "TB_CNS_NHC.bin";
    public static final String TB_BIN_CNS_BUR = "TB_CNS_BUR.bin";
    public static final String TB_BIN_CNS_DOS = "TB_CNS_DOS.bin";

    public static final String TB_BIN_UCS2_BIG5 = "TB_UCS2_BIG5.bin";
    public static final String TB_BIN_UCS2_NHC = "TB_UCS2_NHC.bin";
    public static final String TB_BIN_UCS2_BUR = "TB_UCS2_BUR.bin";
    public static final String TB_BIN_UCS2_CNS = "TB_UCS2_CNS.bin";
    public static final String TB_BIN_UCS2_CNS75 = "TB_UCS2_CNS75.bin";
    public static final String TB_BIN_UCS2_DOS = "TB_UCS2_DOS.bin";

    public static final String TB_BIN_CNS75_UCS2 = "TB_CNS75_UCS2.bin";
    public static final String TB_BIN_CNS75_UCS2_SYS = "TB_CNS75_UCS2_SYS.bin";
    public static final String TB_BIN_CNS75_BIG5 = "TB_CNS75_BIG5.bin";
    public static final String TB_BIN_CNS75_NHC = "TB_CNS75_NHC.bin";
    public static final String TB_BIN_CNS75_BUR = "TB_CNS75_BUR.bin";
    public static final String TB_BIN_CNS75_DOS = "TB_CNS75_DOS.bin";

    public static final String TB_BIN_UCS2_SYS = "TB_UCS2_SYS.bin";
    public static final String TB_BIN_UCS2_EUDC = "TB_UCS2_EUDC.bin";

    /**
     * Expected byte sizes. TBLEN_CNS_OTHER is used for tables from CNS or CNS75, TBLEN_OTHER_CNS
     * for tables into CNS or CNS75, and TBLEN_NORMAL for the rest.
     */
    private final static long TBLEN_NORMAL = 131136;
    private final static long TBLEN_CNS_OTHER = 777280;
    private final static long TBLEN_OTHER_CNS = 196672;

    /**
     * Set by getTBVersion, and 0 for an unrecognised name; download rejects any body whose length
     * differs from it.
     */
    private long m_TblFileSize = 0; //转码表文件大小
    /**
     * Cleared on each getTBVersion call and filled only from a valid local header; an empty value
     * is sent as version 1.
     */
    private String m_TblVersion = ""; //文件版本号

    /**
     * 忽略大小写比较两个字符串是否相等
     */
    private boolean _stricmp(String p_str1, String p_str2) {
        // Both arguments must be non-null; downloadTableEx rejects null names before any call
        // reaches here.
        if (p_str1.compareToIgnoreCase(p_str2) == 0)
            return true;
        return false;
    }

    //	获取版本号
    private boolean getTBVersion(String Table, String DestFile) {
        // Returns true when the name is recognised and the destination either does not exist or
        // has exactly the expected size. Unknown names, or an existing file of any other size,
        // give false, which downloadTableEx reports as TB_DL_INVALIDE_FILE.
        boolean t_ret = false;
        String t_HeaderTag = "";
        m_TblVersion = "";
        if (_stricmp(Table, TB_BIN_BIG5_UCS2) || _stricmp(Table, TB_BIN_BIG5_UCS2_SYS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&B5_U2";
        } else if (_stricmp(Table, TB_BIN_BIG5_NHC)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&B5_NHC";
        } else if (_stricmp(Table, TB_BIN_BIG5_BUR)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&B5_BUR";
        } else if (_stricmp(Table, TB_BIN_BIG5_DOS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&B5_DOS";
        } else if (_stricmp(Table, TB_BIN_BIG5_CNS)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&B5_CNS";
        } else if (_stricmp(Table, TB_BIN_BIG5_CNS75)) {
            // CNS75 tables share the CNS header tag, so a local CNS75 file is accepted by the same
            // header check as a CNS one.
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&B5_CNS";
        } else if (_stricmp(Table, TB_BIN_UCS2_BIG5)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&U2_B5";
        } else if (_stricmp(Table, TB_BIN_UCS2_NHC)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&U2_NHC";
        } else if (_stricmp(Table, TB_BIN_UCS2_BUR)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&U2_BUR";
        } else if (_stricmp(Table, TB_BIN_UCS2_DOS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&U2_DOS";
        } else if (_stricmp(Table, TB_BIN_UCS2_CNS)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&U2_CNS";
        } else if (_stricmp(Table, TB_BIN_UCS2_CNS75)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&U2_CNS";
        } else if (_stricmp(Table, TB_BIN_NHC_BIG5)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&NHC_B5";
        } else if (_stricmp(Table, TB_BIN_NHC_UCS2) || _stricmp(Table, TB_BIN_NHC_UCS2_SYS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&NHC_U2";
        } else if (_stricmp(Table, TB_BIN_NHC_BUR)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&NHC_BUR";
        } else if (_stricmp(Table, TB_BIN_NHC_DOS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&NHC_DOS";
        } else if (_stricmp(Table, TB_BIN_NHC_CNS)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&NHC_CNS";
        } else if (_stricmp(Table, TB_BIN_NHC_CNS75)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&NHC_CNS";
        } else if (_stricmp(Table, TB_BIN_BUR_BIG5)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&BUR_B5";
        } else if (_stricmp(Table, TB_BIN_BUR_UCS2) || _stricmp(Table, TB_BIN_BUR_UCS2_SYS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&BUR_U2";
        } else if (_stricmp(Table, TB_BIN_BUR_NHC)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&BUR_NHC";
        } else if (_stricmp(Table, TB_BIN_BUR_DOS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&BUR_DOS";
        } else if (_stricmp(Table, TB_BIN_BUR_CNS)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&BUR_CNS";
        } else if (_stricmp(Table, TB_BIN_BUR_CNS75)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&BUR_CNS";
        } else if (_stricmp(Table, TB_BIN_DOS_BIG5)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&DOS_B5";
        } else if (_stricmp(Table, TB_BIN_DOS_UCS2) || _stricmp(Table, TB_BIN_DOS_UCS2_SYS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&DOS_U2";
        } else if (_stricmp(Table, TB_BIN_DOS_NHC)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&DOS_NHC";
        } else if (_stricmp(Table, TB_BIN_DOS_BUR)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&DOS_BUR";
        } else if (_stricmp(Table, TB_BIN_DOS_CNS)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&DOS_CNS";
        } else if (_stricmp(Table, TB_BIN_DOS_CNS75)) {
            m_TblFileSize = TBLEN_OTHER_CNS;
            t_HeaderTag = "&DOS_CNS";
        } else if (_stricmp(Table, TB_BIN_CNS_BIG5)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_B5";
        } else if (_stricmp(Table, TB_BIN_CNS_UCS2) || _stricmp(Table, TB_BIN_CNS_UCS2_SYS)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_U2";
        } else if (_stricmp(Table, TB_BIN_CNS_NHC)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_NHC";
        } else if (_stricmp(Table, TB_BIN_CNS_BUR)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_BUR";
        } else if (_stricmp(Table, TB_BIN_CNS_DOS)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_DOS";
        } else if (_stricmp(Table, TB_BIN_CNS75_BIG5)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_B5";
        } else if (_stricmp(Table, TB_BIN_CNS75_UCS2) || _stricmp(Table, TB_BIN_CNS75_UCS2_SYS)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_U2";
        } else if (_stricmp(Table, TB_BIN_CNS75_NHC)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_NHC";
        } else if (_stricmp(Table, TB_BIN_CNS75_BUR)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_BUR";
        } else if (_stricmp(Table, TB_BIN_CNS75_DOS)) {
            m_TblFileSize = TBLEN_CNS_OTHER;
            t_HeaderTag = "&CNS_DOS";
        } else if (_stricmp(Table, TB_BIN_UCS2_EUDC)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&U2_EUDC";
        } else if (_stricmp(Table, TB_BIN_UCS2_SYS)) {
            m_TblFileSize = TBLEN_NORMAL;
            t_HeaderTag = "&U2_SYS";
        } else {
            // A size of 0 and a null tag make the check below fail, so the method returns false.
            m_TblFileSize = 0;
            t_HeaderTag = null;
        }

        if (m_TblFileSize > 0 && t_HeaderTag != null && t_HeaderTag.length() > 0) {
            File t_file = new File(DestFile);
            // A missing file counts as a first download, and the version stays empty.
            if (!t_file.exists()) {
                t_ret = true;
            } else if (t_file.length() == m_TblFileSize) //文件存在并且文件大小正确，则保存版本号
            {
                try {
                    FileInputStream t_fis = new FileInputStream(t_file);
                    // The header is the first 64 bytes. A read that returns fewer leaves the
                    // version empty but still returns true.
                    byte[] t_buf_header = new byte[64];
                    int t_read = t_fis.read(t_buf_header);
                    if (t_read == t_buf_header.length) {
                        ST_TB_Header t_tb_header = new ST_TB_Header();
                        // The version is kept only when both header calls return true, so a file
                        // whose tag belongs to another table is downloaded as version 1.
                        if (t_tb_header.Init(t_buf_header) && t_tb_header.CheckTableName(t_HeaderTag)) {
                            m_TblVersion = t_tb_header.getTableVersion();
                        }
                    }
                    t_fis.close();
                    t_ret = true;
                } catch (FileNotFoundException ex) {
                    t_ret = true;
                } catch (IOException ex) {
                    t_ret = true;
                }
            }
        }

        return t_ret;
    }

    public long downloadTable(String URL, String TableName, String DestFile) {
        // Uses 60000 ms as both the connect timeout and the read timeout.
        return downloadTableEx(URL, TableName, DestFile, 60000);
    }

    /**
     * Download 下载指定URL下载文件指定文件，并将下载后的文件重命名
     */
    public long downloadTableEx(String URL, String TableName, String DestFile, long TimeOut) {
        long t_ret = TB_DL_SUCCESS;
        String t_URL = "";
        String t_TmpDestFile = "";

        // All three strings must be non-empty, which also keeps null away from _stricmp and
        // getTBVersion.
        if (URL == null || URL.length() == 0 || TableName == null || TableName.length() == 0
                || DestFile == null || DestFile.length() == 0) {
            return TB_DL_NULL_PARAM;
        }

        t_URL = URL.toLowerCase();
        if (!t_URL.startsWith("https://") && !t_URL.startsWith("http://")) {
            return TB_DL_INVALID_URL;
        }

        t_URL = URL;
        if (URL.charAt(URL.length() - 1) != '/') {
            t_URL += '/';
        }
        t_URL += "DownloadTB.aspx";

        //获取版本号信息
        if (!getTBVersion(TableName, DestFile)) {
            return TB_DL_INVALIDE_FILE;
        }
        if (m_TblVersion.length() == 0) //如果版本号为空，则默认为版本1
        {
            m_TblVersion = "1";
        }
        // With no valid local header this gives, for example, "?TB=TB_BIG5_UCS2.bin&Version=1".
        t_URL += "?TB=" + TableName + "&Version=" + m_TblVersion;

        //首先把文件下载下来，并命名为XXX.bin_
        t_TmpDestFile = DestFile + "_";
        // Writing to DestFile + "_" first means the destination is replaced only after a full body
        // of the right size has been written.
        t_ret = download(t_URL, t_TmpDestFile, TimeOut);
        // HTTP 304 arrives here as TB_DL_NOT_MODIFIED; it is reported as success and the local
        // file is left as it is.
        if (t_ret == TB_DL_NOT_MODIFIED) {
            return TB_DL_SUCCESS;
        } else if (t_ret != TB_DL_SUCCESS) {
            return t_ret;
        }

        //将下载下来的文件移动到需要的地方
        t_ret = moveFile(t_TmpDestFile, DestFile);
        if (t_ret != TB_DL_SUCCESS) {
            return t_ret;
        }
        return TB_DL_SUCCESS;
    }

    /**
     * Retries up to 100 times with a 500 ms pause after each failed pass, about 50 s in all. Each
     * pass deletes a writable or missing destination and then renames; only the rename result
     * decides success.
     */
    private int moveFile(String p_src_filename, String p_dest_filename) {
        File t_dest_file = null;
        File t_src_file = null;
        int t_check_times = 100;
        boolean t_can_write = false;

        if (p_dest_filename.length() == 0 || p_src_filename.length() == 0) {
            return TB_DL_INVALID_PARAM;
        }
        t_dest_file = new File(p_dest_filename);
        t_src_file = new File(p_src_filename);
        if (t_src_file.exists() == false) {
            return TB_DL_FILE_NOT_EXIST;
        }

        for (int i = 0; i < t_check_times; i++) {
            if (t_dest_file.exists()) {
                t_can_write = t_dest_file.canWrite();
            } else {
                t_can_write = true;
            }
            if (t_can_write) {
                t_dest_file.delete(); //删除文件
                if (t_src_file.renameTo(t_dest_file)) //重命名文件
                {
                    break;
                }
            }
            try {

                Thread.sleep(500);
            } catch (InterruptedException ignore) {
            }
            // This check runs after the pause, so the last failed pass still sleeps once before
            // TB_DL_WRITE_FAIL is returned.
            if (i == t_check_times - 1) {
                return TB_DL_WRITE_FAIL;
            }
        }

        return TB_DL_SUCCESS;
    }

    /*
	 * * 下载函数，将p_URL中的数据下载到本地文件p_LocalFile中
	 */
    private int download(String p_URL, String p_LocalFile, long p_TimeOut) {
        URL t_URL;
        URLConnection t_conn;
        HttpURLConnection t_http_conn;
        InputStream t_in;
        FileOutputStream t_out;

        int t_read_len;
        t_read_len = 0;
        byte[] t_content_buf = null;

        int t_code = 0;
        if (p_URL == null || p_URL.length() == 0) {
            return TB_DL_INVALID_URL;
        }

        try {
            t_URL = new URL(p_URL);
            t_conn = t_URL.openConnection();
            t_conn.setConnectTimeout((int) p_TimeOut); // 毫秒
            t_conn.setReadTimeout((int) p_TimeOut);
            // The cast depends on downloadTableEx having allowed only http and https URLs.
            t_http_conn = (HttpURLConnection) t_conn;
            t_http_conn.connect();

            t_code = t_http_conn.getResponseCode();
            System.out.println(p_URL + "," + t_code + "," + t_http_conn.getResponseMessage());
            if (t_code != HttpURLConnection.HTTP_OK) {
                if (t_code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return TB_DL_NOT_MODIFIED;
                }
                // getResponseCode returns -1 when the reply is not valid HTTP, and that case maps
                // to TB_DL_CONNECT_FAIL.
                if (t_code == -1) {
                    return TB_DL_CONNECT_FAIL;
                } else if (t_code == 3) {
                    return TB_DL_TIME_OUT;
                } else {
                    return TB_DL_HTTP_ERROR;
                }
            }

            t_in = t_http_conn.getInputStream();
            // A missing Content-Length gives -1, and a length of 0 also leaves the buffer null, so
            // both end as TB_DL_CONNECT_FAIL below.
            int t_content_len = t_http_conn.getContentLength();
            if (t_content_len > 0) {

                int t_read = 0;
                // Reads in chunks of up to 10240 bytes. Once fewer than 10240 bytes remain, t_len
                // shrinks to the remainder and reaches 0 when the buffer is full. For 131136 bytes
                // read in full chunks, 122880 are read, then 8256, then the loop stops.
                int t_len = Math.min(10240, t_content_len);
                t_content_buf = new byte[t_content_len];

                // 缓冲区读满后停止，否则长度为0的读取永远不会返回-1
                while (t_len > 0 && (t_read = t_in.read(t_content_buf, t_read_len, t_len)) != -1) {
                    t_read_len += t_read;
                    if ((t_content_len - t_read_len) < 10240) {
                        t_len = t_content_len - t_read_len;
                    }
                }
            }
            t_in.close();
            t_http_conn.disconnect();

        } catch (MalformedURLException ex) {
            return TB_DL_INVALID_URL;
        } catch (IOException ex) {
            return TB_DL_CONNECT_IOEXCEPTION;
        }
        if (null == t_content_buf) {
            return TB_DL_CONNECT_FAIL;
        }
        //判断文件大小
        if (t_read_len != m_TblFileSize) {
            // A stream that ends early leaves t_read_len short and also lands here, before
            // anything is written.
            return TB_DL_MISMATCH_FMT;
        }
        //写入内容
        try {
            // Overwrites any temporary file left by an earlier run.
            t_out = new FileOutputStream(p_LocalFile);
            t_out.write(t_content_buf, 0, t_read_len);
            t_out.close();
        } catch (FileNotFoundException ex) {
            return TB_DL_WRITE_FAIL;
        } catch (IOException ex) {
            return TB_DL_WRITE_FAIL;
        }
        return TB_DL_SUCCESS;
    }
}
