package com.WeldeDor.TBConvert;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 
 * This program could check version in D1, D2 and D3 type table.
 */
public class TB_Table_CNSToOther {
	
	private final int UNLOAD_TABLE = -1;
	private final int LEN_D1 = 16;
	private final int LEN_D2 = 24288;
	private final int LEN_D3 = 2;

	/**
	 * code table header.
	 */
	public ST_TB_Header m_header;
	
	/**
	 * D1 table
	 */
	public byte[][][] m_table;
	
	/**
	 * Constructor
	 */
	public TB_Table_CNSToOther() {
		m_header = new ST_TB_Header();
		m_table = new byte[LEN_D1][LEN_D2][LEN_D3]; 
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
			// open file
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
				    		&& t_fsz >= t_header.GetHeaderSize() + LEN_D1 * LEN_D2 * LEN_D3) {  
				    	// copy table data following the header
				    	int j = t_header.GetHeaderSize();
				    	for(int i=0; i<m_table.length; i++) {
				    		for(int k=0; k<m_table[i].length; k++) {
				    			m_table[i][k][0] = t_fdata[j];					    		
					    		m_table[i][k][1] = t_fdata[j+1];
					    		j += 2;
				    		}
				    		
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

		return  t_rtn;
	}

	/**
	 * check table version
	 * @param p_file_name table file name
	 * @param p_label table label
	 * @return -1: check failure
	 *          0: compare same
	 *          1: file version is high
	 */
	protected long checkVersion(String p_file_name, String p_label){
		TB_Table t_tb = new TB_Table();
		int t_load_stat = t_tb.loadTable(p_file_name, p_label);
		if(t_load_stat == 0) {
			return m_header.checkVersion(t_tb.m_header);
		} else {
			return -1;
		}
	}
}
