/*
 * Keeps a set of code conversion tables in static fields and refreshes them from a table server. A
 * configuration file says which tables to use and where they live. init reads the settings,
 * creates the log, table and temp directories, loads each enabled table and stamps the load time.
 * Every getTable call first runs UpdateTable, which, once the reload interval has passed, compares
 * the server's version file with the local one and on a newer version downloads, moves and reloads
 * the tables. getTable then returns one table of a pair, chosen by the CNS75 or SYS setting, so
 * init must succeed first.
 */
package com.WeldeDor.TBConvert.Customize;

import com.WeldeDor.TBConvert.Big5.TB_Big5_CNS;
import com.WeldeDor.TBConvert.Big5.TB_Big5_NHC;
import com.WeldeDor.TBConvert.Big5.TB_Big5_UCS2;
import com.WeldeDor.TBConvert.Big5.TB_Big5_Web;
import com.WeldeDor.TBConvert.CNS.TB_CNS_Big5;
import com.WeldeDor.TBConvert.CNS.TB_CNS_NHC;
import com.WeldeDor.TBConvert.CNS.TB_CNS_UCS2;
import com.WeldeDor.TBConvert.NHC.TB_NHC_Big5;
import com.WeldeDor.TBConvert.NHC.TB_NHC_CNS;
import com.WeldeDor.TBConvert.NHC.TB_NHC_UCS2;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Big5;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_CNS;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_NHC;
import com.WeldeDor.TBConvert.UCS2.TB_UCS2_Web;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.PatternSyntaxException;

/**
 * Customize TBConvert table management
 * 
 */
public class TBConvertTCB {
	// Configuration keys
	private final static String ENABLE_LOG = "ENABLE_LOG";
	private final static String LOG_PATH = "LOG_PATH";
	private final static String LOG_VERBOSITY = "LOG_VERBOSITY";
	private final static String TABLE_PATH = "TABLE_PATH";
	private final static String RELOAD_SECONDS = "RELOAD_SECONDS";
	private final static String TABLE_SERVER_HOST = "TABLE_SERVER_HOST";
	private final static String TABLE_SERVER_PORT = "TABLE_SERVER_PORT";
	private final static String TEMP_PATH = "TEMP_PATH";
	/**
	 * These two keys load nothing by themselves; getTable reads them to choose which table of a
	 * pair it hands out.
	 */
	private final static String EUDC_TO_UCS2_SYS = "EUDC_TO_UCS2_SYS";
	private final static String ENABLE_CNS75 = "ENABLE_CNS75";
	/**
	 * Each USE_TB_ key enables loading of the file named by the matching TABLE_ constant; init
	 * reads every one with a default of false when the key is absent.
	 */
	private final static String USE_TB_BIG5_CNS = "USE_TB_BIG5_CNS";
	private final static String USE_TB_BIG5_CNS75 = "USE_TB_BIG5_CNS75";
	private final static String USE_TB_BIG5_NHC = "USE_TB_BIG5_NHC";
	private final static String USE_TB_BIG5_UCS2 = "USE_TB_BIG5_UCS2";
	private final static String USE_TB_BIG5_UCS2_SYS = "USE_TB_BIG5_UCS2_SYS";
	private final static String USE_TB_BIG5_WEB = "USE_TB_BIG5_WEB";
	private final static String USE_TB_CNS_BIG5 = "USE_TB_CNS_BIG5";
	private final static String USE_TB_CNS_BIG575 = "USE_TB_CNS_BIG575";
	private final static String USE_TB_CNS_NHC = "USE_TB_CNS_NHC";
	private final static String USE_TB_CNS_NHC75 = "USE_TB_CNS_NHC75";
	private final static String USE_TB_CNS_UCS2 = "USE_TB_CNS_UCS2";
	private final static String USE_TB_CNS_UCS275 = "USE_TB_CNS_UCS275";
	private final static String USE_TB_NHC_BIG5 = "USE_TB_NHC_BIG5";
	private final static String USE_TB_NHC_CNS = "USE_TB_NHC_CNS";
	private final static String USE_TB_NHC_CNS75 = "USE_TB_NHC_CNS75";
	private final static String USE_TB_NHC_UCS2 = "USE_TB_NHC_UCS2";
	private final static String USE_TB_NHC_UCS2_SYS = "USE_TB_NHC_UCS2_SYS";
	private final static String USE_TB_UCS2_BIG5 = "USE_TB_UCS2_BIG5";
	private final static String USE_TB_UCS2_CNS = "USE_TB_UCS2_CNS";
	private final static String USE_TB_UCS2_CNS75 = "USE_TB_UCS2_CNS75";
	private final static String USE_TB_UCS2_NHC = "USE_TB_UCS2_NHC";
	private final static String USE_TB_UCS2_WEB = "USE_TB_UCS2_WEB";

	// Other constants
	private final static String TABLE_SERVER_URL = "DownloadTB.aspx?TB=";
	/**
	 * This name is used twice: the server copy is saved under gTempPath and the installed copy
	 * lives under gTablePath, and the two are compared by their version value.
	 */
	private final static String FILENAME_VERSION = "version.bin";
	/**
	 * Key read from a version file by GetTableVersion.
	 */
	private final static String KEY_VERSION = "Version";
	/**
	 * Upper and lower bounds that init clamps RELOAD_SECONDS into.
	 */
	private final static long MAX_RELOAD_SECONDS = 86400L;		// 24 hours
	private final static long MINI_RELOAD_SECONDS = 60L;		// 1 minute

	// Settings / flags from configuration
	private static boolean gEnableLog = true;
	/**
	 * Null until init runs, and every other method writes to it, so init must come before any
	 * other call.
	 */
	private static ASLog gLog = null;
	/**
	 * Prefix that table and version file names are appended to directly, so it holds the value
	 * returned by ASUtil.MergePath.
	 */
	private static String gTablePath = "";
	/**
	 * Interval between server checks, in seconds; init clamps it into 60 to 86400.
	 */
	private static long gReloadSeconds = MAX_RELOAD_SECONDS;
	private static String gTableSvrHost = "";
	/**
	 * Set by init only when it lies in 1 to 65534.
	 */
	private static int gTableSvrPort = 0;
	/**
	 * Directory prefix where downloads land before they are moved into gTablePath.
	 */
	private static String gTempPath = "";
	/**
	 * When true, getTable returns the _SYS variant of the Big5 to UCS2 and NHC to UCS2 tables.
	 */
	private static boolean gEudcToUCS2Sys = true;
	/**
	 * When true, getTable returns the 75 variant of each table pair that has one.
	 */
	private static boolean gEnableCNS75 = false;
	/**
	 * Loading flags, one per table field below; a table whose flag is false is never created and
	 * stays null.
	 */
	private static boolean gUseTbBig5CNS = false;
	private static boolean gUseTbBig5CNS75 = false;
	private static boolean gUseTbBig5NHC = false;
	private static boolean gUseTbBig5UCS2 = false;
	private static boolean gUseTbBig5UCS2Sys = false;
	private static boolean gUseTbBig5Web = false;
	private static boolean gUseTbCNSBig5 = false;
	private static boolean gUseTbCNSBig575 = false;
	private static boolean gUseTbCNSNHC = false;
	private static boolean gUseTbCNSNHC75 = false;
	private static boolean gUseTbCNSUCS2 = false;
	private static boolean gUseTbCNSUCS275 = false;
	private static boolean gUseTbNHCBig5 = false;
	private static boolean gUseTbNHCCNS = false;
	private static boolean gUseTbNHCCNS75 = false;
	private static boolean gUseTbNHCUCS2 = false;
	private static boolean gUseTbNHCUCS2Sys = false;
	private static boolean gUseTbUCS2Big5 = false;
	private static boolean gUseTbUCS2CNS = false;
	private static boolean gUseTbUCS2CNS75 = false;
	private static boolean gUseTbUCS2NHC = false;
	private static boolean gUseTbUCS2Web = false;

	// Tables
	private static TB_Big5_CNS gTableBig5CNS = null;
	/**
	 * Same type as gTableBig5CNS but filled from the CNS75 file; the other variant fields below
	 * pair up the same way.
	 */
	private static TB_Big5_CNS gTableBig5CNS75 = null;
	private static TB_Big5_NHC gTableBig5NHC = null;
	private static TB_Big5_UCS2 gTableBig5UCS2 = null;
	private static TB_Big5_UCS2 gTableBig5UCS2Sys = null;
	private static TB_Big5_Web gTableBig5Web = null;
	private static TB_CNS_Big5 gTableCNSBig5 = null;
	private static TB_CNS_Big5 gTableCNSBig575 = null;
	private static TB_CNS_NHC gTableCNSNHC = null;
	private static TB_CNS_NHC gTableCNSNHC75 = null;
	private static TB_CNS_UCS2 gTableCNSUCS2 = null;
	private static TB_CNS_UCS2 gTableCNSUCS275 = null;
	private static TB_NHC_Big5 gTableNHCBig5 = null;
	private static TB_NHC_CNS gTableNHCCNS = null;
	private static TB_NHC_CNS gTableNHCCNS75 = null;
	private static TB_NHC_UCS2 gTableNHCUCS2 = null;
	private static TB_NHC_UCS2 gTableNHCUCS2Sys = null;
	private static TB_UCS2_Big5 gTableUCS2Big5 = null;
	private static TB_UCS2_CNS gTableUCS2CNS = null;
	private static TB_UCS2_CNS gTableUCS2CNS75 = null;
	private static TB_UCS2_NHC gTableUCS2NHC = null;
	private static TB_UCS2_Web gTableUCS2Web = null;

	// Internal status
	private static long gLastLoadTime = 0L;
	/**
	 * Set to true only as the last step of a successful init.
	 */
	private static boolean gCustomize = false;

	// Table file names
	public final static String TABLE_BIG5_CNS = "TB_BIG5_CNS.BIN";
	public final static String TABLE_BIG5_CNS75 = "TB_BIG5_CNS75.BIN";
	public final static String TABLE_BIG5_NHC = "TB_BIG5_NHC.BIN";
	public final static String TABLE_BIG5_UCS2 = "TB_BIG5_UCS2.BIN";
	public final static String TABLE_BIG5_UCS2_SYS = "TB_BIG5_UCS2_SYS.BIN";
	public final static String TABLE_BIG5_WEB = "TB_BIG5_WEB.BIN";
	public final static String TABLE_CNS_BIG5 = "TB_CNS_BIG5.BIN";
	public final static String TABLE_CNS_BIG575 = "TB_CNS_BIG575.BIN";
	public final static String TABLE_CNS_NHC = "TB_CNS_NHC.BIN";
	public final static String TABLE_CNS_NHC75 = "TB_CNS_NHC75.BIN";
	public final static String TABLE_CNS_UCS2 = "TB_CNS_UCS2.BIN";
	public final static String TABLE_CNS_UCS275 = "TB_CNS_UCS275.BIN";
	public final static String TABLE_NHC_BIG5 = "TB_NHC_BIG5.BIN";
	public final static String TABLE_NHC_CNS = "TB_NHC_CNS.BIN";
	public final static String TABLE_NHC_CNS75 = "TB_NHC_CNS75.BIN";
	public final static String TABLE_NHC_UCS2 = "TB_NHC_UCS2.BIN";
	public final static String TABLE_NHC_UCS2_SYS = "TB_NHC_UCS2_SYS.BIN";
	public final static String TABLE_UCS2_BIG5 = "TB_UCS2_BIG5.BIN";
	public final static String TABLE_UCS2_CNS = "TB_UCS2_CNS.BIN";
	public final static String TABLE_UCS2_CNS75 = "TB_UCS2_CNS75.BIN";
	public final static String TABLE_UCS2_NHC = "TB_UCS2_NHC.BIN";
	public final static String TABLE_UCS2_WEB = "TB_UCS2_WEB.BIN";

	// Result code
	public final static int Result_Init = 0;
	public final static int Result_Succeed = 1;
	public final static int Result_InvalidParameter = 2;
	public final static int Result_CreatePathFail = 3;
	public final static int Result_InvalidConfigFile = 4;
	public final static int Result_InvalidLogPath = 5;
	public final static int Result_InvalidTablePath = 6;
	public final static int Result_LoadTableFail = 7;
	public final static int Result_NoNewTable = 8;
	public final static int Result_FindNewTable = 9;
	public final static int Result_DownloadTableFail = 10;
	public final static int Result_InvalidServerHost = 11;
	public final static int Result_InvalidServerPort = 12;
	public final static int Result_InitDownloaderFail = 13;
	public final static int Result_InvalidTempPath = 14;
	public final static int Result_MoveFileFail = 15;

	/**
	 * Is it time to load table(s)
	 * @return
	 *		true if it is time to load, false otherwise
	 */
	private static synchronized boolean IsTimeToLoadTable() {
		// Decides whether a server check is due: true before the first load or when at least
		// gReloadSeconds have passed.
		long nCurrentTime = System.currentTimeMillis();
		// gLastLoadTime still at its initial 0 means no load has happened, so a check is due at
		// once.
		if (gLastLoadTime <= 0L)
			return true;
		// With gReloadSeconds 60 the limit is 60000 ms, so a call 59999 ms after the last stamp
		// returns false and one at 60000 ms returns true.
		if ((nCurrentTime - gLastLoadTime) >= gReloadSeconds * 1000L)
			return true;
		return false;
	} // IsTimeToLoadTable

	/**
	 * Load table(s)
	 * @return
	 *		Result code
	 */
	private static synchronized int LoadTable() {
		// Loads every enabled table from gTablePath in a fixed order and stops at the first
		// failure, leaving the later tables as they were.
		String szValue = "";
		long nValue = 0;

		if (gUseTbBig5CNS) {
			// The object is created only once; later reloads call load on the same instance that
			// getTable may already have handed out.
			if (gTableBig5CNS == null)
				gTableBig5CNS = new TB_Big5_CNS();
			// Full path is the table directory prefix followed by the file name, e.g. gTablePath +
			// "TB_BIG5_CNS.BIN".
			szValue = new StringBuffer(gTablePath).append(TABLE_BIG5_CNS).toString();
			nValue = gTableBig5CNS.load(szValue);
			// load reports success as 0; any other value is logged with its number and ends the
			// whole load with Result_LoadTableFail.
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// Enabled on its own flag and read from the CNS75 file; getTable returns it in place of
		// gTableBig5CNS only when ENABLE_CNS75 is true.
		if (gUseTbBig5CNS75) {
			if (gTableBig5CNS75 == null)
				gTableBig5CNS75 = new TB_Big5_CNS();
			szValue = new StringBuffer(gTablePath).append(TABLE_BIG5_CNS75).toString();
			nValue = gTableBig5CNS75.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbBig5NHC) {
			if (gTableBig5NHC == null)
				gTableBig5NHC = new TB_Big5_NHC();
			szValue = new StringBuffer(gTablePath).append(TABLE_BIG5_NHC).toString();
			nValue = gTableBig5NHC.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbBig5UCS2) {
			if (gTableBig5UCS2 == null)
				gTableBig5UCS2 = new TB_Big5_UCS2();
			szValue = new StringBuffer(gTablePath).append(TABLE_BIG5_UCS2).toString();
			nValue = gTableBig5UCS2.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// Second Big5 to UCS2 table from the _SYS file; getTable prefers it when EUDC_TO_UCS2_SYS
		// is true.
		if (gUseTbBig5UCS2Sys) {
			if (gTableBig5UCS2Sys == null)
				gTableBig5UCS2Sys = new TB_Big5_UCS2();
			szValue = new StringBuffer(gTablePath).append(TABLE_BIG5_UCS2_SYS).toString();
			nValue = gTableBig5UCS2Sys.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbBig5Web) {
			if (gTableBig5Web == null)
				gTableBig5Web = new TB_Big5_Web();
			szValue = new StringBuffer(gTablePath).append(TABLE_BIG5_WEB).toString();
			nValue = gTableBig5Web.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbCNSBig5) {
			if (gTableCNSBig5 == null)
				gTableCNSBig5 = new TB_CNS_Big5();
			szValue = new StringBuffer(gTablePath).append(TABLE_CNS_BIG5).toString();
			nValue = gTableCNSBig5.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// CNS75 counterpart of the CNS to Big5 table, using the same class with a different file.
		if (gUseTbCNSBig575) {
			if (gTableCNSBig575 == null)
				gTableCNSBig575 = new TB_CNS_Big5();
			szValue = new StringBuffer(gTablePath).append(TABLE_CNS_BIG575).toString();
			nValue = gTableCNSBig575.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"")
					.append(szValue).append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbCNSNHC) {
			if (gTableCNSNHC == null)
				gTableCNSNHC = new TB_CNS_NHC();
			szValue = new StringBuffer(gTablePath).append(TABLE_CNS_NHC).toString();
			nValue = gTableCNSNHC.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// CNS75 counterpart of the CNS to NHC table.
		if (gUseTbCNSNHC75) {
			if (gTableCNSNHC75 == null)
				gTableCNSNHC75 = new TB_CNS_NHC();
			szValue = new StringBuffer(gTablePath).append(TABLE_CNS_NHC75).toString();
			nValue = gTableCNSNHC75.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbCNSUCS2) {
			if (gTableCNSUCS2 == null)
				gTableCNSUCS2 = new TB_CNS_UCS2();
			szValue = new StringBuffer(gTablePath).append(TABLE_CNS_UCS2).toString();
			nValue = gTableCNSUCS2.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// CNS75 counterpart of the CNS to UCS2 table.
		if (gUseTbCNSUCS275) {
			if (gTableCNSUCS275 == null)
				gTableCNSUCS275 = new TB_CNS_UCS2();
			szValue = new StringBuffer(gTablePath).append(TABLE_CNS_UCS275).toString();
			nValue = gTableCNSUCS275.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbNHCBig5) {
			if (gTableNHCBig5 == null)
				gTableNHCBig5 = new TB_NHC_Big5();
			szValue = new StringBuffer(gTablePath).append(TABLE_NHC_BIG5).toString();
			nValue = gTableNHCBig5.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbNHCCNS) {
			if (gTableNHCCNS == null)
				gTableNHCCNS = new TB_NHC_CNS();
			szValue = new StringBuffer(gTablePath).append(TABLE_NHC_CNS).toString();
			nValue = gTableNHCCNS.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// CNS75 counterpart of the NHC to CNS table.
		if (gUseTbNHCCNS75) {
			if (gTableNHCCNS75 == null)
				gTableNHCCNS75 = new TB_NHC_CNS();
			szValue = new StringBuffer(gTablePath).append(TABLE_NHC_CNS75).toString();
			nValue = gTableNHCCNS75.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbNHCUCS2) {
			if (gTableNHCUCS2 == null)
				gTableNHCUCS2 = new TB_NHC_UCS2();
			szValue = new StringBuffer(gTablePath).append(TABLE_NHC_UCS2).toString();
			nValue = gTableNHCUCS2.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// _SYS counterpart of the NHC to UCS2 table, chosen by EUDC_TO_UCS2_SYS in getTable.
		if (gUseTbNHCUCS2Sys) {
			if (gTableNHCUCS2Sys == null)
				gTableNHCUCS2Sys = new TB_NHC_UCS2();
			szValue = new StringBuffer(gTablePath).append(TABLE_NHC_UCS2_SYS).toString();
			nValue = gTableNHCUCS2Sys.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbUCS2Big5) {
			if (gTableUCS2Big5 == null)
				gTableUCS2Big5 = new TB_UCS2_Big5();
			szValue = new StringBuffer(gTablePath).append(TABLE_UCS2_BIG5).toString();
			nValue = gTableUCS2Big5.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbUCS2CNS) {
			if (gTableUCS2CNS == null)
				gTableUCS2CNS = new TB_UCS2_CNS();
			szValue = new StringBuffer(gTablePath).append(TABLE_UCS2_CNS).toString();
			nValue = gTableUCS2CNS.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// CNS75 counterpart of the UCS2 to CNS table.
		if (gUseTbUCS2CNS75) {
			if (gTableUCS2CNS75 == null)
				gTableUCS2CNS75 = new TB_UCS2_CNS();
			szValue = new StringBuffer(gTablePath).append(TABLE_UCS2_CNS75).toString();
			nValue = gTableUCS2CNS75.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		if (gUseTbUCS2NHC) {
			if (gTableUCS2NHC == null)
				gTableUCS2NHC = new TB_UCS2_NHC();
			szValue = new StringBuffer(gTablePath).append(TABLE_UCS2_NHC).toString();
			nValue = gTableUCS2NHC.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// Last table in the order; a failure in any earlier block returns before this one is
		// reached.
		if (gUseTbUCS2Web) {
			if (gTableUCS2Web == null)
				gTableUCS2Web = new TB_UCS2_Web();
			szValue = new StringBuffer(gTablePath).append(TABLE_UCS2_WEB).toString();
			nValue = gTableUCS2Web.load(szValue);
			if (nValue != 0) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.LoadTable: Load \"").append(szValue)
					.append("\" fail as ").append(nValue).toString());
				return Result_LoadTableFail;
			}
			gLog.WriteLine(new StringBuffer("TBConvertTCB.LoadTable: Load \"")
				.append(szValue).append("\" succeed").toString());
		}
		// Reached only when every enabled table loaded; with no USE_TB_ flag set nothing is loaded
		// and success is still returned.
		return Result_Succeed;
	} // LoadTable

	/**
	 * Update last load time
	 */
	private static synchronized void UpdateLastLoadTime() {
		// Stamps the current time, which restarts the reload interval used by IsTimeToLoadTable.
		gLastLoadTime = System.currentTimeMillis();
		gLog.WriteLine(new StringBuffer("TBConvertTCB.UpdateLastLoadTime: Update the last load table(s) time to be ")
			.append(gLastLoadTime).toString());
	} // UpdateLastLoadTime

	/**
	 * Retrieve table version from file
	 * @param file -
	 *		Filename with full-path
	 * @return
	 *		Table version. 0 for no table version, exception or a file that cannot be parsed.
	 *		2 for invalid parameter.
	 */
	private static long GetTableVersion(String file) {
		// Reads the Version value from a version file; a missing file, a parse result other than 1
		// or an exception all give 0.
		int nValue = 0;
		ConfigFileParser tParser = new ConfigFileParser();

		// An empty path returns the constant Result_InvalidParameter (2); DownloadTable always
		// passes a directory prefix plus FILENAME_VERSION, so it never takes this branch.
		if ((file == null) || (file.length() == 0))
			return Result_InvalidParameter;
		try {
			if (!ASUtil.IsFileOrDirectoryExist(file)) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.GetVersion: File \"")
					.append(file).append("\" not exist").toString());
				return 0L;
			}
			nValue = tParser.parse(file);
			// The parser signals success with 1, the same check init makes on the configuration
			// file.
			if (nValue != 1) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.GetVersion: Parse \"").append(file)
					.append("\" fail as ").append(nValue).toString());
				return 0L;
			}
			// Passes 0x10 where init passes 10 for its numeric settings, with 0 as the fallback
			// value.
			return tParser.getNumberValue(KEY_VERSION, 0x10, 0L);
		} catch (Exception ex) {
			// Exceptions are logged and swallowed, so the caller sees version 0 like any other
			// failure.
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.GetVersion: Parse \"")
				.append(file).append("\" exception").toString(), ex);
		}
		return 0L;
	} // GetTableVersion

	/**
	 * Download table(s) from server
	 * @return
	 *		Result code
	 */
	private static synchronized int DownloadTable() {
		// Checks the server for newer tables and, if any, downloads them all into gTempPath and
		// moves them into gTablePath; it does not reload them, which UpdateTable does on
		// Result_FindNewTable.
		ASWebDownloader tWebDownloader = new ASWebDownloader();
		String szURLPath = "";
		String szSavePath = "";
		String szVerFileN = "";
		String szVerFileO = "";
		int nRet = 0;
		long nVersionC = 0L;
		long nVersionS = 0L;
		String[] szTables = null;
		int nUpdated = 0;

		// Downloader init failure ends the check before any file is fetched.
		nRet = tWebDownloader.init(gTableSvrHost, gTableSvrPort, gLog);
		if (nRet != ASWebDownloader.Result_Succeed) {
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.DownloadTable: Init ASWebDownloader fail as ").append(nRet).toString());
			return Result_InitDownloaderFail;
		}
		// Fetches the server version file first, e.g. "DownloadTB.aspx?TB=version.bin" saved as
		// gTempPath + "version.bin".
		szURLPath = new StringBuffer(64).append(TABLE_SERVER_URL).append(FILENAME_VERSION).toString();
		szVerFileN = new StringBuffer(gTempPath).append(FILENAME_VERSION).toString();
		nRet = tWebDownloader.DownloadFile(szURLPath, szVerFileN);
		if (nRet != ASWebDownloader.Result_Succeed) {
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.DownloadTable: Download \"").append(szURLPath)
				.append("\" to \"").append(szVerFileN).append("\" fail as ").append(nRet).toString());
			// A failed version download returns the same code as a failed downloader init.
			return Result_InitDownloaderFail;
		}
		szVerFileO = new StringBuffer(gTablePath).append(FILENAME_VERSION).toString();
		// Server version from the fresh temp copy, local version from the installed copy in the
		// table directory.
		nVersionS = GetTableVersion(szVerFileN);
		nVersionC = GetTableVersion(szVerFileO);
		// With local 5 and server 6 the tables are fetched; with both 6, or a server file that
		// fails to parse and gives 0, nothing is fetched. A missing local file gives 0, so any
		// positive server version counts as newer.
		if (nVersionC >= nVersionS) {
			gLog.WriteLine(new StringBuffer("TBConvertTCB.DownloadTable: No new table file(s), Local table version ")
				.append(nVersionC).append(" and Server table verion ").append(nVersionS).toString());
			return Result_NoNewTable;
		}
		// All 22 table files are fetched whatever the USE_TB_ flags say, so the table directory
		// always holds a full set.
		szTables = new String[] {
			TABLE_BIG5_CNS,
			TABLE_BIG5_CNS75,
			TABLE_BIG5_NHC,
			TABLE_BIG5_UCS2,
			TABLE_BIG5_UCS2_SYS,
			TABLE_BIG5_WEB,
			TABLE_CNS_BIG5,
			TABLE_CNS_BIG575,
			TABLE_CNS_NHC,
			TABLE_CNS_NHC75,
			TABLE_CNS_UCS2,
			TABLE_CNS_UCS275,
			TABLE_NHC_BIG5,
			TABLE_NHC_CNS,
			TABLE_NHC_CNS75,
			TABLE_NHC_UCS2,
			TABLE_NHC_UCS2_SYS,
			TABLE_UCS2_BIG5,
			TABLE_UCS2_CNS,
			TABLE_UCS2_CNS75,
			TABLE_UCS2_NHC,
			TABLE_UCS2_WEB };
		// A failed download is only logged and the loop goes on to the next file; nUpdated counts
		// the successes.
		for (int i = 0; i < szTables.length; i++) {
			szURLPath = new StringBuffer(64).append(TABLE_SERVER_URL).append(szTables[i]).toString();
			szSavePath = new StringBuffer(gTempPath).append(szTables[i]).toString();
			gLog.WriteLine(ASLog.LogDebug,
				new StringBuffer("TBConvertTCB.DownloadTable: Begin download \"").append(szURLPath)
				.append("\" to \"").append(szSavePath).append("\"").toString());
			nRet = tWebDownloader.DownloadFile(szURLPath, szSavePath);
			if (nRet != ASWebDownloader.Result_Succeed) {
				gLog.WriteLine(ASLog.LogError,
					new StringBuffer("TBConvertTCB.DownloadTable: Download \"").append(szURLPath)
					.append("\" to \"").append(szSavePath).append("\" fail as ").append(nRet).toString());
			} else {
				gLog.WriteLine(ASLog.LogDebug,
					new StringBuffer("TBConvertTCB.DownloadTable: Download \"").append(szURLPath)
					.append("\" to \"").append(szSavePath).append("\" succeed").toString());
				nUpdated++;
			}
		}
		// Any single successful download is enough to start moving files into the table directory.
		if (nUpdated > 0) {
			// Every file is attempted even after a failure, and one failed move zeroes nUpdated so
			// the version check below fails.
			for (int i = 0; i < szTables.length; i++)
				if (MoveFile(
					new StringBuffer(gTempPath).append(szTables[i]).toString(),
					new StringBuffer(gTablePath).append(szTables[i]).toString()) != Result_Succeed)
					nUpdated = 0;
			// The new version file is installed only when every table came and moved, so that a
			// failed table is fetched again at the next check.
			if (nUpdated == szTables.length)
				MoveFile(szVerFileN, szVerFileO);
			// Returned even when some downloads or moves failed, so UpdateTable still reloads from
			// whatever is now in gTablePath.
			return Result_FindNewTable;
		}
		// No table downloaded at all, so nothing is moved and the old version file stays in place.
		return Result_NoNewTable;
	} // DownloadTable

	/**
	 * Move file
	 * @param srcFile - 
	 *		Source file with full-path
	 * @param destFile -
	 *		Dest_file with full_path
	 * @return
	 *		Result code
	 */
	private static synchronized int MoveFile(String srcFile, String destFile) {
		// Moves one file through ASUtil.MoveFile and maps its outcome onto this class's result
		// codes.
		int nRet = 0;

		try {
			nRet = ASUtil.MoveFile(srcFile, destFile);
			// ASUtil reports success as IOUTIL_SUCCEED; any other value becomes
			// Result_MoveFileFail.
			if (nRet != ASUtil.IOUTIL_SUCCEED) {
				gLog.WriteLine(ASLog.LogDebug,
					new StringBuffer("TBConvertTCB.MoveFile: Move \"").append(srcFile)
					.append("\" to \"").append(destFile).append("\" fail as ").append(nRet).toString());
				return Result_MoveFileFail;
			}
			gLog.WriteLine(ASLog.LogDebug,
				new StringBuffer("TBConvertTCB.MoveFile: Move \"").append(srcFile)
				.append("\" to \"").append(destFile).append("\" succeed").toString());
			return Result_Succeed;
		} catch (Exception ex) {
			// An exception is logged at debug level and also ends in Result_MoveFileFail, so
			// callers see one failure code.
			gLog.WriteLine(ASLog.LogDebug,
				new StringBuffer("TBConvertTCB.MoveFile: Move \"").append(srcFile)
				.append("\" to \"").append(destFile).append("\" exception").toString(), ex);
		}
		return Result_MoveFileFail;
	} // MoveFile

	/**
	 * Update table(s)
	 */
	private static synchronized void UpdateTable() {
		// Runs at most one server check per reload interval and reloads tables only when new files
		// were installed.
		if (!IsTimeToLoadTable()) {
			gLog.WriteLine(ASLog.LogDebug, "TBConvertTCB.UpdateTable: It is not load tablb(s) time");
			return;
		}
		gLog.WriteLine("TBConvertTCB.UpdateTable: It's time to load table(s)");
		// The time is stamped before the download, so a failed or partial check still waits a full
		// interval before the next try.
		UpdateLastLoadTime();
		int nValue = DownloadTable();
		// Only a new table set triggers LoadTable; every other result is logged and the current
		// tables stay in use.
		if (nValue == Result_FindNewTable) {
			nValue = LoadTable();
			gLog.WriteLine(new StringBuffer("TBConvertTCB.UpdateTable: Reload table(s) as ").append(nValue).toString());
		} else if (nValue == Result_NoNewTable) {
			gLog.WriteLine("TBConvertTCB.UpdateTable: Table server responses no new table(s)");
		} else {
			gLog.WriteLine(new StringBuffer("TBConvertTCB.UpdateTable: Download table(s) status as ").append(nValue).toString());
		}
		gLog.WriteLine("TBConvertTCB.UpdateTable: Finish");
	} // UpdateTable

	/**
	 * Initialize
	 * @param configFilePath -
	 *		Configuration file with full path
	 * @return
	 *		Result code
	 * @throws PatternSyntaxException
	 * @throws FileNotFoundException
	 * @throws SecurityException
	 * @throws IOException
	 */
	static public int init(String configFilePath) throws PatternSyntaxException, FileNotFoundException, SecurityException, IOException {
		// Must run before getTable; on any early return gCustomize stays false and later settings
		// keep their previous or default values.
		int nRet = 0;
		ConfigFileParser tParser = new ConfigFileParser();
		String szValue = "";
		long nValue = 0L;

		nRet = tParser.parse(configFilePath);
		// A configuration file that fails to parse returns the parser's own code, and gLog is not
		// yet created in that case.
		if (nRet != 1)
			return nRet;

		// Retrieve configuration from file
		gLog = new ASLog();
		// Logging defaults to on when ENABLE_LOG is absent, and then LOG_PATH becomes required.
		gEnableLog = tParser.getBooleanValue(ENABLE_LOG, true);
		gLog.setEnable(gEnableLog);
		if (gEnableLog) {
			szValue = tParser.getStringValue(LOG_PATH, "");
			if (szValue.length() == 0)
				return Result_InvalidLogPath;
			// The log directory is normalised and created if absent; a failure to create it ends
			// init with Result_InvalidLogPath.
			szValue = ASUtil.MergePath(szValue);
			if (ASUtil.CreateDirectoryRecursive(szValue) != ASUtil.IOUTIL_SUCCEED)
				return Result_InvalidLogPath;
			// Verbosity defaults to 3 and is narrowed to int for ASLog.init.
			nValue = tParser.getNumberValue(LOG_VERBOSITY, 10, 3L);
			gLog.init(szValue, (int)nValue);
			gLog.WriteLine(new StringBuffer("TBConvertTCB.init: LOG_PATH=\"")
				.append(gLog.GetLogPath()).append("\"").toString());
			gLog.WriteLine(new StringBuffer("TBConvertTCB.init: LOG_VERBOSITY=\"")
				.append(gLog.GetVerbosity()).append("\"").toString());
		}
		// TABLE_PATH is required; an empty value ends init before any table is loaded.
		gTablePath = tParser.getStringValue(TABLE_PATH, "");
		if (gTablePath.length() == 0) {
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.init: Invalid TABLE_PATH=\"").append(gTablePath).append("\"").toString());
			return Result_InvalidTablePath;
		}
		// Normalised and created if absent, then used as the prefix for every table file name.
		gTablePath = ASUtil.MergePath(gTablePath);
		if (ASUtil.CreateDirectoryRecursive(gTablePath) != ASUtil.IOUTIL_SUCCEED)
			return Result_InvalidTablePath;
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: TABLE_PATH=\"").append(gTablePath).append("\"").toString());
		// A missing key yields 0, which is raised to 60; 30 becomes 60 and 100000 becomes 86400,
		// while 3600 is kept.
		gReloadSeconds = tParser.getNumberValue(RELOAD_SECONDS, 10, 0L);
		if (gReloadSeconds < MINI_RELOAD_SECONDS)
			gReloadSeconds = MINI_RELOAD_SECONDS;
		else if (gReloadSeconds > MAX_RELOAD_SECONDS)
			gReloadSeconds = MAX_RELOAD_SECONDS;
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: RELOAD_SECONDS=\"")
			.append(gReloadSeconds).append("\"").toString());
		// The server host is required even though init itself loads only local files; it is used
		// later by DownloadTable.
		gTableSvrHost = tParser.getStringValue(TABLE_SERVER_HOST, "");
		if (gTableSvrHost.length() == 0) {
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.init: Invalid TABLE_SERVER_HOST=\"")
				.append(gTableSvrHost).append("\"").toString());
			return Result_InvalidServerHost;
		}
		// Accepts ports 1 to 65534; 0, a missing key, negatives and 65535 or higher are rejected.
		gTableSvrPort = (int)tParser.getNumberValue(TABLE_SERVER_PORT, 10, 0L);
		if ((gTableSvrPort <= 0) || (gTableSvrPort >= 65535)) {
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.init: Invalid TABLE_SERVER_PORT=\"")
				.append(gTableSvrPort).append("\"").toString());
			return Result_InvalidServerPort;
		}
		// TEMP_PATH is required and is normalised and created like the table path.
		gTempPath = tParser.getStringValue(TEMP_PATH, "");
		if (gTempPath.length() == 0) {
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.init: Invalid TEMP_PATH=\"").append(gTempPath).append("\"").toString());
			return Result_InvalidTempPath;
		}
		gTempPath = ASUtil.MergePath(gTempPath);
		if (ASUtil.CreateDirectoryRecursive(gTempPath) != ASUtil.IOUTIL_SUCCEED)
			return Result_InvalidTempPath;
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: TEMP_PATH=\"").append(gTempPath).append("\"").toString());
		// Defaults to true, so the _SYS variants are preferred unless the key says otherwise.
		gEudcToUCS2Sys = tParser.getBooleanValue(EUDC_TO_UCS2_SYS, true);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: EUDC_TO_UCS2_SYS=\"")
			.append(gEudcToUCS2Sys).append("\"").toString());
		gEnableCNS75 = tParser.getBooleanValue(ENABLE_CNS75, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: ENABLE_CNS75=\"")
			.append(gEnableCNS75).append("\"").toString());
		// Each table flag is read and logged in the same order LoadTable later checks them.
		gUseTbBig5CNS = tParser.getBooleanValue(USE_TB_BIG5_CNS, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_BIG5_CNS=\"")
			.append(gUseTbBig5CNS).append("\"").toString());
		gUseTbBig5CNS75 = tParser.getBooleanValue(USE_TB_BIG5_CNS75, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_BIG5_CNS75=\"")
			.append(gUseTbBig5CNS75).append("\"").toString());
		gUseTbBig5NHC = tParser.getBooleanValue(USE_TB_BIG5_NHC, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_BIG5_NHC=\"")
			.append(gUseTbBig5NHC).append("\"").toString());
		gUseTbBig5UCS2 = tParser.getBooleanValue(USE_TB_BIG5_UCS2, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_BIG5_UCS2=\"")
			.append(gUseTbBig5UCS2).append("\"").toString());
		gUseTbBig5UCS2Sys = tParser.getBooleanValue(USE_TB_BIG5_UCS2_SYS, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_BIG5_UCS2_SYS=\"")
			.append(gUseTbBig5UCS2Sys).append("\"").toString());
		gUseTbBig5Web = tParser.getBooleanValue(USE_TB_BIG5_WEB, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_BIG5_WEB=\"")
			.append(gUseTbBig5Web).append("\"").toString());
		gUseTbCNSBig5 = tParser.getBooleanValue(USE_TB_CNS_BIG5, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_CNS_BIG5=\"")
			.append(gUseTbCNSBig5).append("\"").toString());
		gUseTbCNSBig575 = tParser.getBooleanValue(USE_TB_CNS_BIG575, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_CNS_BIG575=\"")
			.append(gUseTbCNSBig575).append("\"").toString());
		gUseTbCNSNHC = tParser.getBooleanValue(USE_TB_CNS_NHC, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_CNS_NHC=\"")
			.append(gUseTbCNSNHC).append("\"").toString());
		gUseTbCNSNHC75 = tParser.getBooleanValue(USE_TB_CNS_NHC75, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_CNS_NHC75=\"")
			.append(gUseTbCNSNHC75).append("\"").toString());
		gUseTbCNSUCS2 = tParser.getBooleanValue(USE_TB_CNS_UCS2, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_CNS_UCS2=\"")
			.append(gUseTbCNSUCS2).append("\"").toString());
		gUseTbCNSUCS275 = tParser.getBooleanValue(USE_TB_CNS_UCS275, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_CNS_UCS275=\"")
			.append(gUseTbCNSUCS275).append("\"").toString());
		gUseTbNHCBig5 = tParser.getBooleanValue(USE_TB_NHC_BIG5, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_NHC_BIG5=\"")
			.append(gUseTbNHCBig5).append("\"").toString());
		gUseTbNHCCNS = tParser.getBooleanValue(USE_TB_NHC_CNS, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_NHC_CNS=\"")
			.append(gUseTbNHCCNS).append("\"").toString());
		gUseTbNHCCNS75 = tParser.getBooleanValue(USE_TB_NHC_CNS75, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_NHC_CNS75=\"")
			.append(gUseTbNHCCNS75).append("\"").toString());
		gUseTbNHCUCS2 = tParser.getBooleanValue(USE_TB_NHC_UCS2, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_NHC_UCS2=\"")
			.append(gUseTbNHCUCS2).append("\"").toString());
		gUseTbNHCUCS2Sys = tParser.getBooleanValue(USE_TB_NHC_UCS2_SYS, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_NHC_UCS2_SYS=\"")
			.append(gUseTbNHCUCS2Sys).append("\"").toString());
		gUseTbUCS2Big5 = tParser.getBooleanValue(USE_TB_UCS2_BIG5, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_UCS2_BIG5=\"")
			.append(gUseTbUCS2Big5).append("\"").toString());
		gUseTbUCS2CNS = tParser.getBooleanValue(USE_TB_UCS2_CNS, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_UCS2_CNS=\"")
			.append(gUseTbUCS2CNS).append("\"").toString());
		gUseTbUCS2CNS75 = tParser.getBooleanValue(USE_TB_UCS2_CNS75, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_UCS2_CNS75=\"")
			.append(gUseTbUCS2CNS75).append("\"").toString());
		gUseTbUCS2NHC = tParser.getBooleanValue(USE_TB_UCS2_NHC, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_UCS2_NHC=\"")
			.append(gUseTbUCS2NHC).append("\"").toString());
		gUseTbUCS2Web = tParser.getBooleanValue(USE_TB_UCS2_WEB, false);
		gLog.WriteLine(new StringBuffer("TBConvertTCB.init: USE_TB_UCS2_WEB=\"")
			.append(gUseTbUCS2Web).append("\"").toString());

		// Load table(s)
		nRet = LoadTable();
		// Any table failing to load makes init fail, and gCustomize stays false.
		if (nRet != Result_Succeed) {
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.init: Load table(s) fail as ").append(nRet).toString());
			return Result_LoadTableFail;
		}
		gLog.WriteLine("TBConvertTCB.init: Load table(s) succeed");
		// Stamping the time after the first load means the first server check waits a full reload
		// interval.
		UpdateLastLoadTime();
		gLog.WriteLine("TBConvertTCB.init: Init succeed");
		// Set last, so isCustomize is true only after every setting was accepted and every enabled
		// table loaded.
		gCustomize = true;
		return Result_Succeed;
	} // init

	/**
	 * Is customized now
	 * @return
	 *		true if initialized successfully, false otherwise.
	 */
	static public boolean isCustomize() {
		// Reports whether init completed successfully; it does not run any update.
		return gCustomize;
	} // isCustomize

	/**
	 * Get table corresponding to name
	 * @param name -
	 *		Table name
	 * @return
	 *		Table. null indicates not found or any other error(s)
	 */
	static public Object getTable(String name) {
		// An empty or null name is rejected before any server check is made.
		if ((name == null) || (name.length() == 0)) {
			gLog.WriteLine(ASLog.LogError, "TBConvertTCB.getTable: Invalid parameter");
			return null;
		}
		// Each valid request may first check the server and reload tables, while holding the class
		// lock during the download.
		UpdateTable();
		// Both names of a pair return the same choice: with ENABLE_CNS75 true, asking for
		// TABLE_BIG5_CNS yields the CNS75 table, and the result is null if that variant's USE_TB_
		// flag was off.
		if ((name.equals(TABLE_BIG5_CNS)) || (name.equals(TABLE_BIG5_CNS75))) {
			return gEnableCNS75 ? gTableBig5CNS75 : gTableBig5CNS;
		} else if (name.equals(TABLE_BIG5_NHC)) {
			return gTableBig5NHC;
		} else if ((name.equals(TABLE_BIG5_UCS2)) || (name.equals(TABLE_BIG5_UCS2_SYS))) {
			// EUDC_TO_UCS2_SYS selects the _SYS table for either name, e.g. TABLE_BIG5_UCS2 with
			// the setting true yields gTableBig5UCS2Sys.
			return gEudcToUCS2Sys ? gTableBig5UCS2Sys : gTableBig5UCS2;
		} else if (name.equals(TABLE_BIG5_WEB)) {
			return gTableBig5Web;
		} else if ((name.equals(TABLE_CNS_BIG5)) || (name.equals(TABLE_CNS_BIG575))) {
			return gEnableCNS75 ? gTableCNSBig575 : gTableCNSBig5;
		} else if ((name.equals(TABLE_CNS_NHC)) || (name.equals(TABLE_CNS_NHC75))) {
			return gEnableCNS75 ? gTableCNSNHC75 : gTableCNSNHC;
		} else if ((name.equals(TABLE_CNS_UCS2)) || (name.equals(TABLE_CNS_UCS275))) {
			return gEnableCNS75 ? gTableCNSUCS275 : gTableCNSUCS2;
		} else if (name.equals(TABLE_NHC_BIG5)) {
			return gTableNHCBig5;
		} else if ((name.equals(TABLE_NHC_CNS)) || (name.equals(TABLE_NHC_CNS75))) {
			return gEnableCNS75 ? gTableNHCCNS75 : gTableNHCCNS;
		} else if ((name.equals(TABLE_NHC_UCS2)) || (name.equals(TABLE_NHC_UCS2_SYS))) {
			return gEudcToUCS2Sys ? gTableNHCUCS2Sys : gTableNHCUCS2;
		} else if (name.equals(TABLE_UCS2_BIG5)) {
			return gTableUCS2Big5;
		} else if ((name.equals(TABLE_UCS2_CNS)) || (name.equals(TABLE_UCS2_CNS75))) {
			return gEnableCNS75 ? gTableUCS2CNS75 : gTableUCS2CNS;
		} else if (name.equals(TABLE_UCS2_NHC)) {
			return gTableUCS2NHC;
		} else if (name.equals(TABLE_UCS2_WEB)) {
			return gTableUCS2Web;
		} else {
			// Any name outside the TABLE_ constants is logged and gives null, after the update
			// check has already run.
			gLog.WriteLine(ASLog.LogError,
				new StringBuffer("TBConvertTCB.getTable: Invalid table name \"")
				.append(name).append("\"").toString());
			return null;
		}
	} // getTable
} // TBConvertTCB
