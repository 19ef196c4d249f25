/*
 * Fetches a code table through TBConvertHttp into TB_BIG5_UCS2.bin in the working directory, loads
 * it and converts a Big5 byte string, printing each step's return value. The server URL is the
 * first argument, or a local port when none is given.
 */
import com.WeldeDor.TBConvert.Big5.ConvertBig5_UCS2;
import com.WeldeDor.TBConvert.Big5.TB_Big5_UCS2;
import com.WeldeDor.TBConvert.TBConvertHttp;

/** Downloads the Big5 to UCS-2 table from a table server, loads it and converts "中文ABC". */
public class Example {
	public static void main(String[] args) throws Exception {
		String t_url = (args.length > 0) ? args[0] : "http://127.0.0.1:8080/";
		long t_ret = new TBConvertHttp().downloadTable(t_url, TBConvertHttp.TB_BIN_BIG5_UCS2, "TB_BIG5_UCS2.bin");
		System.out.println("download: " + t_ret);
		TB_Big5_UCS2 t_table = new TB_Big5_UCS2();
		System.out.println("load: " + t_table.load("TB_BIG5_UCS2.bin"));
		// The JDK's x-windows-950 charset produces the Big5 bytes that the converter reads.
		byte[] t_big5 = "中文ABC".getBytes("x-windows-950");
		ConvertBig5_UCS2 t_cvt = new ConvertBig5_UCS2();
		System.out.println("convert: " + t_cvt.convert(t_table, t_big5, t_big5.length) + " " + new String(t_cvt.getResult()));
	}
}
