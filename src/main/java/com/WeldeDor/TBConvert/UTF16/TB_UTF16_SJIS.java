/*
 * Binds the inherited table loader and version check to the "&U4_SJIS" table tag, passing the file
 * name straight through.
 */
package com.WeldeDor.TBConvert.UTF16;

import com.WeldeDor.TBConvert.Common.TB_UCS4_MB2;

/**
 * @description <pre>
 * 描述：自訂來源及目的碼頁轉換表的物件類別
 * </pre>
 */
public class TB_UTF16_SJIS extends TB_UCS4_MB2 {
	public long load(String p_file_name) {
		return super.loadTable(p_file_name, "&U4_SJIS");
	}
	
	public long checkVersion(String p_file_name) {
		return super.checkVersion(p_file_name, "&U4_SJIS");
	}
}
