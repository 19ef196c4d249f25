package com.WeldeDor.TBConvert.UCS2;

import com.WeldeDor.TBConvert.Common.FileConvertUCS2_MB2;

/**
 * <code>FileConvertUCS2_SJIS</code> converts an UCS2 file to SJIS.
 * It reads a source UCS2 file and a UCS2-to-SJIS table,
 * outputs a destination SJIS file.
 * 
 */
public class FileConvertUCS2_SJIS {
	/**
	 * The method converts a UCS2 file to SJIS.
	 * It reads a source UCS2 file and a UCS2-to-SJIS table (be already loaded),
	 * outputs a destination SJIS file.
	 * <p>
	 * 
	 * @param p_Table a UCS2-to-SJIS table, be already loaded.
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_SJISFile a destination SJIS file to be outputted.
	 * @param p_ByteOrder a byte order for this task.
	 *   0: stored in big endian;
	 *   1: stored in little endian;
	 *   If a UCS2 file contains a leading code(a little endian FFFE, a big endian FEFF),
	 *   it would be read automatically.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		TB_UCS2_SJIS p_Table,
		String p_UCS2File,
		String p_SJISFile,
		short p_ByteOrder
	) {
		// A new shared converter is built on every call; this class keeps no state.
		FileConvertUCS2_MB2 tCvt = new FileConvertUCS2_MB2();
		// FileConvertUCS2_MB2 takes the byte order before the destination file, unlike this
		// method's parameter order. The tag string and the trailing values are the same on every
		// call.
		return tCvt.convert(p_Table, "&U2_SJIS", p_UCS2File, p_ByteOrder, p_SJISFile, 2, (byte)0, (byte)0);
	}

	/**
	 * The method converts a UCS2 file to SJIS.
	 * It reads a source UCS2 file and a UCS2-to-SJIS table file,
	 * outputs a destination SJIS file.
	 * <p>
	 * 
	 * @param p_TableFile a UCS2-to-SJIS table file.
	 * @param p_UCS2File a source UCS2 file to be converted.
	 * @param p_SJISFile a destination file to be outputted.
	 * @param p_ByteOrder a byte order for this task.
	 *   0: stored in big endian;
	 *   1: stored in little endian;
	 *   If a UCS2 file contains a leading code(a little endian FFFE, a big endian FEFF),
	 *   it would be read automatically.
	 * @return The return value shall be one of the <code>TBConvertDefine.CONVT_XXXXX</code> constants.
     */
	public long convert (
		String p_TableFile,
		String p_UCS2File,
		String p_SJISFile,
		short p_ByteOrder
	) {
		TB_UCS2_SJIS t_table = null;
		long t_ret = 6L;
		
		/* verify parameters */
		if (p_TableFile == null || p_UCS2File == null || p_SJISFile == null) {
			t_ret = 5L;
		}
		else if (p_TableFile.length() == 0 || p_UCS2File.length() == 0 || p_SJISFile.length() == 0) {
			t_ret = 8L;
		}
		else {
            /* load table */
            t_table = new TB_UCS2_SJIS();
            t_ret = t_table.load(p_TableFile);
            // A nonzero load result is returned at once; otherwise the loaded table goes to the
            // overload above.
            if (t_ret != 0L) {
                return t_ret;
            }
            
            t_ret = convert(t_table, p_UCS2File, p_SJISFile, p_ByteOrder);
        }
		return t_ret;	
    }
}
