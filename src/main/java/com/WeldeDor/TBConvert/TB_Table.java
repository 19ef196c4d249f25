package com.WeldeDor.TBConvert;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 
 * This program could check version in D1, D2 and D3 type table.
 */
public class TB_Table {
	
	private final int UNLOAD_TABLE = -1;
	private final int TABLE_SIZE = 128 * 1024;

	/**
	 * code table header.
	 */
	public ST_TB_Header m_header;
	
	/**
	 * D1 table
	 */
	public byte[] m_table;
	
	/**
	 * Constructor
	 */
	public TB_Table() {
		m_header = new ST_TB_Header();
		m_table = new byte[TABLE_SIZE]; 
	}
	
	/**
	 * load TB
	 * @param p_filename file name
	 * @param p_table_name table name
	 * @return 0: OK 
	 *         5: Invalid input 
	 *         2: File I/O failure 
	 *         3: Read failure
	 *         100: Out of memory
	 *         14: Close file failure
	 */
	protected int loadTable(String p_filename, String p_table_name) {
		FileInputStream t_fis = null;
		int t_rtn = UNLOAD_TABLE;
		
		if((p_filename == null) || (p_table_name == null)) {
			return 5;
		}
		
		// try to open the file up to 3 times, waiting 500 ms between attempts
		final int t_tries = 3;
		for(int i = 0; i<t_tries; i++){
			try {
				t_fis = new FileInputStream(p_filename);
				break;
			} catch (FileNotFoundException e) {
				t_rtn = 2;
				if(i+1!=t_tries){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						t_rtn = 2;
					}
				}else{
					return t_rtn;
				}
			}
		}
		
		try {
			int t_fsz = t_fis.available();
			if(t_fsz > 0) {
				byte[] t_buf_header = new byte[m_header.GetHeaderSize()];
				int t_read = t_fis.read(t_buf_header);
				if(t_read == t_buf_header.length) {  		    
				    ST_TB_Header t_tb_header = new ST_TB_Header();
				    if(t_tb_header.Init(t_buf_header) && t_tb_header.CheckTableName(p_table_name)) {  
				    t_read = t_fis.read(m_table,0,m_table.length);
					if(t_read == m_table.length) {
						m_header.copy(t_tb_header);
						t_rtn = 0;
					}
				}
			}
		}
			t_fis.close();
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
