package com.WeldeDor.TBConvert;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 
 * This program could check version in d2u table.
 */
public class TB_Table_OtherToCNS {
	private final int UNLOAD_TABLE = -1;
	private final int TABLE_SIZE = 64 * 1024;

	/**
	 * code table header.
	 */
	public ST_TB_Header m_header;
	
	public ST_CNS_DATA[] m_table;
	
	/**
	 * Constructor
	 */
	public TB_Table_OtherToCNS() {
		m_header = new ST_TB_Header();
		m_table = new ST_CNS_DATA[TABLE_SIZE];
		for(int i=0; i<TABLE_SIZE; i++) {
			m_table[i] = new ST_CNS_DATA();			
		}
	}
	
	/**
	 * load TB
	 * @param p_filename file name
	 * @param p_table_name table name
	 * @return 0: OK 
	 *         5: Invalid input 
	 *         2: File not found / file I/O failure 
	 *         3: Invalid file format
	 *         100: Out of memory
	 *         14: Close file failure
	 */
	protected int loadTable(String p_filename, String p_table_name) {
		FileInputStream t_fis = null;
		int t_rtn = UNLOAD_TABLE;
		if((p_filename == null) || (p_table_name == null)) {
			return 5;
		}
		try {
			t_fis = new FileInputStream(p_filename);
			// check file size
			int t_fsz = t_fis.available();
			if(t_fsz > 0) {
				// read all file content
				byte[] t_fdata = new byte[t_fsz];
				int t_read = t_fis.read(t_fdata);
				if(t_read == t_fsz) {  		    
				    // get header
				    ST_TB_Header t_header = new ST_TB_Header();
				    if(t_header.Init(t_fdata) && t_header.CheckTableName(p_table_name)
				    		&& t_fsz == t_header.GetHeaderSize() + TABLE_SIZE * 3) {  
				    	// each entry: font face byte followed by 2 code bytes
				    	int t_table_len = (t_fsz - t_header.GetHeaderSize()) / 3;
				    	int j = t_header.GetHeaderSize();
				    	for(int i=0; i<t_table_len; i++) {
				    		m_table[i].m_FontFace = t_fdata[j];
				    		m_table[i].m_Code[0] = t_fdata[j+1];
				    		m_table[i].m_Code[1] = t_fdata[j+2];
				    		j += 3;
				    	}
						m_header.copy(t_header);
							t_rtn = 0;
				    } else {
				    	t_rtn = 3;
				    }
				}
			}
			t_fis.close();
		} catch (FileNotFoundException e) {
			t_rtn = 2;
		} catch (IOException e) {
			t_rtn = 3;
		} catch(OutOfMemoryError err) {
			t_rtn = 100; 
		}
		
		if(t_rtn == UNLOAD_TABLE) {
			t_rtn = 2;
		}
		try {
			if(t_fis != null) {
				t_fis.close();
			}
		} catch (IOException e) {
			t_rtn = 14;
		}

		return t_rtn;
	}

	/**
	 * check table version
	 * @param p_file_name table file name
	 * @param p_label table label
	 * @return -1: check failure
	 *         0: compare same
	 *         1: file version is high
	 */
	protected long checkVersion(String p_file_name, String p_label){
		TB_Table t_tb = new TB_Table();
		int t_load_stat = t_tb.loadTable(p_file_name, p_label);
		if(t_load_stat == 0) {
			return m_header.checkVersion(t_tb.m_header);
		}
		else {
			return -1;
		}
	}
}
