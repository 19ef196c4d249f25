package com.WeldeDor.TBConvert;

/**
 * code table header (64 bytes): table name (16), table version (16), check sum (16), reserved (16)
 */
public class ST_TB_Header {

	private final static int HEADER_SIZE = 64;
	private final static int FIELD_SIZE = 16;

	private String m_TableName = "";
	private String m_TableVersion = "";
	private String m_CheckSum = "";

	/**
	 * read the header from the first 64 bytes
	 * @param p_data table file data
	 * @return true: OK, false: too short or no table name
	 */
	public boolean Init(byte[] p_data) {
		if((p_data == null) || (p_data.length < HEADER_SIZE) || (p_data[0] == 0)) {
			return false;
		}
		m_TableName = getField(p_data, 0);
		m_TableVersion = getField(p_data, FIELD_SIZE);
		m_CheckSum = getField(p_data, FIELD_SIZE * 2);
		return true;
	}

	private String getField(byte[] p_data, int p_offset) {
		int t_len = 0;
		while((t_len < FIELD_SIZE) && (p_data[p_offset + t_len] != 0)) {
			t_len++;
		}
		return new String(p_data, p_offset, t_len, java.nio.charset.StandardCharsets.US_ASCII);
	}

	public boolean CheckTableName(String p_table_name) {
		return (m_TableName.length() > 0) && m_TableName.equals(p_table_name);
	}

	public int GetHeaderSize() {
		return HEADER_SIZE;
	}

	public void copy(ST_TB_Header p_header) {
		m_TableName = p_header.m_TableName;
		m_TableVersion = p_header.m_TableVersion;
		m_CheckSum = p_header.m_CheckSum;
	}

	/**
	 * compare table version
	 * @param p_other other header
	 * @return 0: same version, 1: p_other's version is higher, -1: otherwise
	 */
	public long checkVersion(ST_TB_Header p_other) {
		long t_this = parseVersion(m_TableVersion);
		long t_other = parseVersion(p_other.m_TableVersion);
		if(t_this == t_other) {
			return 0;
		}
		return (t_other > t_this) ? 1 : -1;
	}

	private long parseVersion(String p_version) {
		try {
			return Long.parseLong(p_version);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getTableName() {
		return m_TableName;
	}

	public String getTableVersion() {
		return m_TableVersion;
	}

	public String getCheckSum() {
		return m_CheckSum;
	}

	public static int byte2int(byte p_low, byte p_high) {
		return ((p_high & 0xff) << 8) | (p_low & 0xff);
	}
}
