/*
 * Holds the shared constants of a table-driven character conversion library: status codes, table
 * sizes, the CNS code range, mapping-table label strings, shift-byte markers, replacement values
 * for unmapped characters, and three 256-entry single-byte ASCII/EBCDIC tables. It also has a
 * byte-order probe, a char-to-bytes splitter and a version getter. Every field is static and there
 * is no instance state, so nothing needs to be set up or called in any order. checkByteOrder
 * relies on charToByteArray, which always writes the low byte first.
 */
package com.WeldeDor.TBConvert;

public class TBConvertDefine {
    /**
     * Private, so getTBConvertVersion is the only way to read it from outside the class.
     */
    private static final String TBCONVERT_VERSION = "2.3.0.4";
    
    /**
     * Only CONVT_SUCCESS is zero, so comparing a result with zero separates success from every
     * other code. The codes are not contiguous: 1, 7 and 18 are unused and the last two jump to
     * 100 and 101, so they cannot serve as dense array indexes.
     */
    public static final int CONVT_SUCCESS               = 0;			/// Successfully converted
    public static final int CONVT_LOAD_TABLE_FAIL       = 2;			/// Load mapping table fail
    public static final int CONVT_TABLE_INVALID         = 3;            /// Mapping table is invalid
    public static final int CONVT_BUFFER_INSUFFICIENT   = 4;            /// Buffer is insufficient
    public static final int CONVT_NULL_PARAM            = 5;            /// Any of given parameter is null
    public static final int CONVT_RESULT_UNDEFINED      = 6;            /// No conversion result
    public static final int CONVT_INVALID_PARAMETER     = 8;            /// Invalid parameters
    public static final int CONVT_UNEXPECTED_SOURCE_END = 9;            /// Unexpected source buffer ends
    /**
     * These three codes classify a character rather than report a broken input or environment.
     */
    public static final int CONVT_NOT_CHINESE_WORD      = 10;           /// The character is not Chinese
    public static final int CONVT_NOT_EUDC_WORD         = 11;           /// The character is not EUDC
    public static final int CONVT_EUDC_WORD             = 12;           /// The character is EUDC
    public static final int CONVT_FILE_NOT_EXIST        = 13;           /// File is not found
    public static final int CONVT_FILE_OPEN_FAIL        = 14;           /// File open fails
    public static final int CONVT_FILE_READ_FAIL        = 15;           /// File read fails
    public static final int CONVT_FILE_WRITE_FAIL       = 16;           /// File write fails
    public static final int CONVT_INVALID_CHAR          = 17;           /// Invalid characters
    public static final int CONVT_CHECKSUM_FAIL         = 19;           /// Checksum fails
    public static final int CONVT_EBCIDC_SIO_UNMATCHED  = 20;           /// "SO" and "SI" were not matched in EBCDIC
    public static final int CONVT_OUT_OF_MEMORY         = 100;          /// Out of memory
    public static final int CONVT_INTERRUPTED_EXCEPTION = 101;          /// Interrupted Exception
    
    /**
     * Each size is 65536 (2^16), one slot for every 16-bit code value from 0x0000 to 0xFFFF.
     */
    public static final int TB_SIZE_UCS2                = 65536;
    public static final int TB_SIZE_BIG5                = 65536;
    public static final int TB_SIZE_DOS                 = 65536;
    public static final int TB_SIZE_NHC                 = 65536;
    public static final int TB_SIZE_BUR                 = 65536;
    public static final int TB_SIZE_EBCDIC              = 65536;
    public static final int TB_SIZE_ASCIIEX             = 65536;
    
    /**
     * 8481 is 0x2121 and 32768 is 0x8000, the first and last codes of the CNS range used in the
     * size below.
     */
    public static final int TB_CNS_START				= 8481;
    public static final int TB_CNS_END					= 32768;

    /**
     * Counts the codes from TB_CNS_START through 0x8000 inclusive: 0x8000 - 8481 + 1 = 32768 -
     * 8481 + 1 = 24288.
     */
    public static final int TB_SIZE_CNS_CODE            = (0x8000 - TB_CNS_START + 1);
    public static final int TB_SIZE_CNS_FONT_FACE       = 16;
    
    /**
     * 0x02, 0x04 and 0x08 are separate single bits, so each can be isolated with a bitwise AND.
     * The zero value sets no bit and cannot be found that way.
     */
    public static final int  TB_CNS_VERSION_LATEST      = 0x00;
    public static final int  TB_CNS_VERSION_72          = 0x02;
    public static final int  TB_CNS_VERSION_75          = 0x04;
    public static final int  TB_CNS_VERSION_81          = 0x08;

    /**
     * 0x20000 is 131072.
     */
    public static final int TB_SIZE_FILE_READ_ONCE      = 0x20000;
    /// data could be read from file once

    
    //----should not change values in the following section
    public static final short TB_BYTE_ORDER_LITTLEENDIAN = 0x01;
    /**
     * Little-endian is 0x01 and big-endian is 0x00; checkByteOrder returns exactly one of these
     * two values.
     */
    public static final short TB_BYTE_ORDER_BIGENDIAN    = 0x00;
    //----
    
    public static final String TB_LABEL_UCS2_BIG5        = "&U2_B5";
    /**
     * Each label is an ampersand, a source short name, an underscore and a target short name.
     * There is one string per direction, so a conversion and its reverse use different labels.
     */
    public static final String TB_LABEL_UCS2_NHC         = "&U2_NHC";
    public static final String TB_LABEL_UCS2_BUR         = "&U2_BUR";
    public static final String TB_LABEL_UCS2_CNS         = "&U2_CNS";
    public static final String TB_LABEL_UCS2_DOS         = "&U2_DOS";
    public static final String TB_LABEL_UCS2_GBK         = "&U2_GBK";
    public static final String TB_LABEL_UCS2_SJIS        = "&U2_SJIS";
    public static final String TB_LABEL_UCS2_WEB         = "&U2_WEB";
    public static final String TB_LABEL_UCS4_BIG5        = "&U4_B5";
    public static final String TB_LABEL_UCS4_CNS         = "&U4_CNS";
    public static final String TB_LABEL_UCS4_NHC         = "&U4_NHC";
    public static final String TB_LABEL_UCS4_BUR         = "&U4_BUR";
    public static final String TB_LABEL_UCS4_DOS         = "&U4_DOS";
    public static final String TB_LABEL_UCS4_GBK         = "&U4_GBK";
    public static final String TB_LABEL_UCS4_SJIS        = "&U4_SJIS";
    public static final String TB_LABEL_BIG5_UCS2        = "&B5_U2";
    public static final String TB_LABEL_BIG5_NHC         = "&B5_NHC";
    public static final String TB_LABEL_BIG5_BUR         = "&B5_BUR";
    public static final String TB_LABEL_BIG5_CNS         = "&B5_CNS";
    public static final String TB_LABEL_BIG5_DOS         = "&B5_DOS";
    public static final String TB_LABEL_BIG5_JIS         = "&B5_JIS";
    public static final String TB_LABEL_BIG5_GBK         = "&B5_GBK";
    public static final String TB_LABEL_BIG5_UCS4        = "&B5_U4";
    public static final String TB_LABEL_BIG5_SJIS        = "&B5_SJIS";
    public static final String TB_LABEL_BIG5_WEB         = "&B5_WEB";
    public static final String TB_LABEL_CNS_UCS2         = "&CNS_U2";
    public static final String TB_LABEL_CNS_NHC          = "&CNS_NHC";
    public static final String TB_LABEL_CNS_BIG5         = "&CNS_B5";
    public static final String TB_LABEL_CNS_BUR          = "&CNS_BUR";
    public static final String TB_LABEL_CNS_DOS          = "&CNS_DOS";
    public static final String TB_LABEL_CNS_GBK          = "&CNS_GBK";
    public static final String TB_LABEL_CNS_UCS4         = "&CNS_U4";
    public static final String TB_LABEL_CNS_SJIS         = "&CNS_SJIS";
    public static final String TB_LABEL_NHC_UCS2         = "&NHC_U2";
    public static final String TB_LABEL_NHC_BIG5         = "&NHC_B5";
    public static final String TB_LABEL_NHC_BUR          = "&NHC_BUR";
    public static final String TB_LABEL_NHC_CNS          = "&NHC_CNS";
    public static final String TB_LABEL_NHC_DOS          = "&NHC_DOS";
    public static final String TB_LABEL_NHC_GBK          = "&NHC_GBK";
    public static final String TB_LABEL_NHC_UCS4         = "&NHC_U4";
    public static final String TB_LABEL_NHC_SJIS         = "&NHC_SJIS";
    public static final String TB_LABEL_BUR_UCS2         = "&BUR_U2";
    public static final String TB_LABEL_BUR_NHC          = "&BUR_NHC";
    public static final String TB_LABEL_BUR_BIG5         = "&BUR_B5";
    public static final String TB_LABEL_BUR_CNS          = "&BUR_CNS";
    public static final String TB_LABEL_BUR_DOS          = "&BUR_DOS";
    public static final String TB_LABEL_BUR_GBK          = "&BUR_GBK";
    public static final String TB_LABEL_BUR_UCS4         = "&BUR_U4";
    public static final String TB_LABEL_BUR_SJIS         = "&BUR_SJIS";
    public static final String TB_LABEL_DOS_UCS2         = "&DOS_U2";
    public static final String TB_LABEL_DOS_NHC          = "&DOS_NHC";
    public static final String TB_LABEL_DOS_BIG5         = "&DOS_B5";
    public static final String TB_LABEL_DOS_BUR          = "&DOS_BUR";
    public static final String TB_LABEL_DOS_CNS          = "&DOS_CNS";
    public static final String TB_LABEL_DOS_GBK          = "&DOS_GBK";
    public static final String TB_LABEL_DOS_UCS4         = "&DOS_U4";
    public static final String TB_LABEL_DOS_SJIS         = "&DOS_SJIS";
    public static final String TB_LABEL_GBK_UCS2         = "&GBK_U2";
    public static final String TB_LABEL_GBK_BIG5         = "&GBK_B5";
    public static final String TB_LABEL_GBK_CNS          = "&GBK_CNS";
    public static final String TB_LABEL_GBK_NHC          = "&GBK_NHC";
    public static final String TB_LABEL_GBK_BUR          = "&GBK_BUR";
    public static final String TB_LABEL_GBK_DOS          = "&GBK_DOS";
    public static final String TB_LABEL_GBK_UCS4         = "&GBK_U4";
    public static final String TB_LABEL_GBK_SJIS         = "&GBK_SJIS";
    public static final String TB_LABEL_SJIS_UCS2        = "&SJIS_U2";
    public static final String TB_LABEL_SJIS_UCS4        = "&SJIS_U4";
    public static final String TB_LABEL_SJIS_CNS         = "&SJIS_CNS";
    public static final String TB_LABEL_SJIS_BIG5        = "&SJIS_B5";
    public static final String TB_LABEL_SJIS_NHC         = "&SJIS_NHC";
    public static final String TB_LABEL_SJIS_BUR         = "&SJIS_BUR";
    public static final String TB_LABEL_SJIS_DOS         = "&SJIS_DOS";
    public static final String TB_LABEL_SJIS_GBK         = "&SJIS_GBK";

    public static final String TB_LABEL_UCS2_EUDC        = "&U2_EUDC";
    public static final String TB_LABEL_UCS2_SYS         = "&U2_SYS";
    public static final String TB_LABEL_MAP_UCS2         = "&MAP_U2";
    public static final String TB_LABEL_MAP_NHC          = "&MAP_NHC";
    public static final String TB_LABEL_MAP_BUR          = "&MAP_BUR";
    public static final String TB_LABEL_MAP_DOS          = "&MAP_DOS";
    public static final String TB_LABEL_MAP_BIG5         = "&MAP_B5";
    public static final String TB_LABEL_JIS_BIG5         = "&JIS_B5";
    
    /**
     * This string equals TB_LABEL_NHC_BIG5, so code that compares labels by value cannot tell the
     * two apart.
     */
    public static final String TB_LABEL_EBCDIC_ASCIIEX   = "&NHC_B5";
    /**
     * Equal in value to TB_LABEL_BIG5_NHC, in the same way as the label above.
     */
    public static final String TB_LABEL_ASCIIEX_EBCDIC   = "&B5_NHC";
        
    /**
     * Big5 and DOS share the same pair of values, 0x04 and 0x07.
     */
    public static final byte BIG5_SHIFT_IN              = 0x04;             /// Big5 SO/SI (Big5 extension)
    public static final byte BIG5_SHIFT_OUT             = 0x07;
    
    public static final byte DOS_SHIFT_IN               = 0x04;             /// Big5 SO/SI (DOS)
    public static final byte DOS_SHIFT_OUT              = 0x07;
    
    /**
     * Each single-byte marker pair here differs by one, the out value being the in value plus one.
     */
    public static final byte NHC_SHIFT_IN               = 0x0E;             /// NHC SO/SI
    public static final byte NHC_SHIFT_OUT              = 0x0F;
    
    public static final byte BUR_SHIFT_IN               = 0x2B;             /// BUR SO/SI
    public static final byte BUR_SHIFT_OUT              = 0x2C;
    
    /**
     * JIS markers are two bytes long. The in and out sequences share the first byte 0x1A and
     * differ only in the second byte, 0x70 versus 0x71, so both bytes must be checked.
     */
    public static final byte JIS_SHIFT_IN_1             = 0x1A;             /// JIS SO/SI
    public static final byte JIS_SHIFT_IN_2             = 0x70;
    public static final byte JIS_SHIFT_OUT_1            = 0x1A;
    public static final byte JIS_SHIFT_OUT_2            = 0x71;
    
    /**
     * Java bytes are signed, so markers above 0x7F are written as negatives: -0x75 is -117, which
     * is 0x8B as an unsigned byte, and -0x74 is 0x8C.
     */
    public static final byte BUR_EDI_SHIFT_IN           = -0x75;             /// BUR EDI SO/SI
    public static final byte BUR_EDI_SHIFT_OUT          = -0x74;
    
    /**
     * One below TB_UNKNOWN_EUDC_UCS2 (0x2605), so an unmapped ordinary character and an unmapped
     * EUDC get different replacement code points.
     */
    public static final int TB_ERROR_UCS2               = 0x2606;           /// Default UCS2 values for unmapped character
    /**
     * Byte pairs are held as ints in the range 0 to 255. Storing one into a byte array needs a
     * cast that yields a negative value above 0x7F; for example, (byte) 0xA1 is -95.
     */
    public static final int TB_ERROR_BIG5_1             = 0xA1;
    public static final int TB_ERROR_BIG5_2             = 0xB8;
    
    public static final int TB_ERROR_DOS_1             = 0xA1;
    public static final int TB_ERROR_DOS_2             = 0xB8;
    
    /**
     * The NHC pair 0x44, 0xE5 sits one below the unknown-EUDC pair 0x44, 0xE6 in its second byte,
     * like the Big5 pair 0xA1, 0xB8 and 0xA1, 0xB9.
     */
    public static final int TB_ERROR_NHC_1              = 0x44;
    public static final int TB_ERROR_NHC_2              = 0xE5;
    
    public static final int TB_ERROR_BUR_1              = 0xA1;
    public static final int TB_ERROR_BUR_2              = 0xF7;
    
    /**
     * CNS replacements take three values, a font face and two code bytes, where the other
     * encodings take only two bytes.
     */
    public static final int TB_ERROR_CNS_FACE           = 0x01;             /// Default CNS character value for unmapped character
    public static final int TB_ERROR_CNS_1              = 0x21;
    public static final int TB_ERROR_CNS_2              = 0x77;
    
    /**
     * Same value, 0x3F, as TB_ERROR_SINGLE_BIG5, TB_ERROR_SINGLE_DOS and TB_ERROR_SINGLE_UCS2.
     */
    public static final int TB_ERROR_ANSI               = 0x003F;           /// Default ANSI values for unmapped character
    
    /**
     * Differs from TB_ERROR_BIG5_1/TB_ERROR_BIG5_2 only in the second byte (0xB9 versus 0xB8).
     */
    public static final int TB_UNKNOWN_EUDC_BIG5_1      = 0xA1;             /// Default Big5 values for unmapped EUDC
    public static final int TB_UNKNOWN_EUDC_BIG5_2      = 0xB9;
    
    public static final int TB_UNKNOWN_EUDC_UCS2        = 0x2605;           /// Default UCS2 value for unmapped EUDC
    
    public static final int TB_UNKNOWN_EUDC_NHC_1       = 0x44;
    public static final int TB_UNKNOWN_EUDC_NHC_2       = 0xE6;
    
    /**
     * Single-byte replacements for the byte-oriented encodings; NHC and BUR below use 0x6F instead
     * of 0x3F.
     */
    public static final int TB_ERROR_SINGLE_BIG5        = 0x3F;
    public static final int TB_ERROR_SINGLE_DOS         = 0x3F;

    public static final int TB_ERROR_SINGLE_UCS2        = 0x003F;           /// ?
    public static final int TB_ERROR_SINGLE_NHC         = 0x006F;           /// o
    public static final int TB_ERROR_SINGLE_BUR         = 0x006F;           /// o

    /**
     * Two distinct bits, 0x01 and 0x02, so each mode can be tested with its own mask.
     */
    public static final int TB_SHIFT_MODE_INOUT         = 0x01;
    public static final int TB_SHIFT_MODE_80            = 0x02;
    
    /**
     * Trace of the encoding: 0x2605 is the bits 0010 011000 000101. These fill the three-byte
     * pattern 1110xxxx 10xxxxxx 10xxxxxx to give 0xE2, 0x98, 0x85, which is the same value as
     * TB_UNKNOWN_EUDC_UCS2.
     */
    public static final int TB_UNKNOWN_EUDC_UTF8_1      = 0xE2;             /// UTF-8 encoding of 0x2605
    public static final int TB_UNKNOWN_EUDC_UTF8_2      = 0x98;
    public static final int TB_UNKNOWN_EUDC_UTF8_3      = 0x85;
    
    /**
     * There are 256 entries, one per byte value, and each entry is a value from 0x00 to 0xFF. A
     * Java byte above 0x7F is negative, so an index taken from a byte must be masked with 0xFF
     * first, or the lookup throws ArrayIndexOutOfBoundsException. Final fixes only the array
     * reference; the elements can still be written, and any change is seen by every user of the
     * class.
     */
    public static final short TB_ASCII_EBCDIC_BUR[] = {
        0x0000,0x0001,0x0002,0x0003,0x0037,0x002D,0x002E,0x002F,0x0016,0x0005,0x0025,0x000B,0x000C,0x000D,0x000E,0x000F,
        0x0010,0x0011,0x0012,0x0013,0x003C,0x003D,0x0032,0x0026,0x0018,0x0019,0x003F,0x0027,0x001C,0x001D,0x001E,
        0x001F,0x0040,0x004F,0x007F,0x007B,0x005B,0x006C,0x0050,0x007D,0x004D,0x005D,0x005C,0x004E,0x006B,0x0060,
        0x004B,0x0061,0x00F0,0x00F1,0x00F2,0x00F3,0x00F4,0x00F5,0x00F6,0x00F7,0x00F8,0x00F9,0x007A,0x005E,0x004C,
        0x007E,0x006E,0x006F,0x007C,0x00C1,0x00C2,0x00C3,0x00C4,0x00C5,0x00C6,0x00C7,0x00C8,0x00C9,0x00D1,0x00D2,
        0x00D3,0x00D4,0x00D5,0x00D6,0x00D7,0x00D8,0x00D9,0x00E2,0x00E3,0x00E4,0x00E5,0x00E6,0x00E7,0x00E8,0x00E9,
        0x004A,0x00E0,0x005A,0x005F,0x006D,0x0079,0x0081,0x0082,0x0083,0x0084,0x0085,0x0086,0x0087,0x0088,0x0089,
        0x0091,0x0092,0x0093,0x0094,0x0095,0x0096,0x0097,0x0098,0x0099,0x00A2,0x00A3,0x00A4,0x00A5,0x00A6,0x00A7,
        0x00A8,0x00A9,0x00C0,0x006A,0x00D0,0x00A1,0x0007,0x0020,0x0021,0x0022,0x0023,0x0024,0x0015,0x0006,0x0017,
        0x0028,0x0029,0x002A,0x002B,0x002C,0x0009,0x000A,0x001B,0x0030,0x0031,0x001A,0x0033,0x0034,0x0035,0x0036,
        0x0008,0x0038,0x0039,0x003A,0x003B,0x0004,0x0014,0x003E,0x00E1,0x0041,0x0042,0x0043,0x0044,0x0045,0x0046,
        0x0047,0x0048,0x0049,0x0051,0x0052,0x0053,0x0054,0x0055,0x0056,0x0057,0x0058,0x0059,0x0062,0x0063,0x0064,
        0x0065,0x0066,0x0067,0x0068,0x0069,0x0070,0x0071,0x0072,0x0073,0x0074,0x0075,0x0076,0x0077,0x0078,0x0080,
        0x008A,0x008B,0x008C,0x008D,0x008E,0x008F,0x0090,0x009A,0x009B,0x009C,0x009D,0x009E,0x009F,0x00A0,0x00AA,
        0x00AB,0x00AC,0x00AD,0x00AE,0x00AF,0x00B0,0x00B1,0x00B2,0x00B3,0x00B4,0x00B5,0x00B6,0x00B7,0x00B8,0x00B9,
        0x00BA,0x00BB,0x00BC,0x00BD,0x00BE,0x00BF,0x00CA,0x00CB,0x00CC,0x00CD,0x00CE,0x00CF,0x00DA,0x00DB,0x00DC,
        0x00DD,0x00DE,0x00DF,0x00EA,0x00EB,0x00EC,0x00ED,0x00EE,0x00EF,0x00FA,0x00FB,0x00FC,0x00FD,0x00FE,0x00FF
    };
    
    /**
     * The table for the opposite direction has the same layout: 256 entries, indexed by an
     * unsigned EBCDIC byte and holding values from 0x00 to 0xFF. The same masking rule applies.
     */
    public static final short TB_EBCDIC_BUR_ASCII[] = {
        0x0000,0x0001,0x0002,0x0003,0x009C,0x0009,0x0086,0x007F,0x0097,0x008D,0x008E,0x000B,0x000C,0x000D,0x000E,0x000F,
        0x0010,0x0011,0x0012,0x0013,0x009D,0x0085,0x0008,0x0087,0x0018,0x0019,0x0092,0x008F,0x001C,0x001D,0x001E,
        0x001F,0x0080,0x0081,0x0082,0x0083,0x0084,0x000A,0x0017,0x001B,0x0088,0x0089,0x008A,0x008B,0x008C,0x0005,
        0x0006,0x0007,0x0090,0x0091,0x0016,0x0093,0x0094,0x0095,0x0096,0x0004,0x0098,0x0099,0x009A,0x009B,0x0014,
        0x0015,0x009E,0x001A,0x0020,0x00A0,0x00A1,0x00A2,0x00A3,0x00A4,0x00A5,0x00A6,0x00A7,0x00A8,0x005B,0x002E,
        0x003C,0x0028,0x002B,0x0021,0x0026,0x00A9,0x00AA,0x00AB,0x00AC,0x00AD,0x00AE,0x00AF,0x00B0,0x00B1,0x005D,
        0x0024,0x002A,0x0029,0x003B,0x005E,0x002D,0x002F,0x00B2,0x00B3,0x00B4,0x00B5,0x00B6,0x00B7,0x00B8,0x00B9,
        0x007C,0x002C,0x0025,0x005F,0x003E,0x003F,0x00BA,0x00BB,0x00BC,0x00BD,0x00BE,0x00BF,0x00C0,0x00C1,0x00C2,
        0x0060,0x003A,0x0023,0x0040,0x0027,0x003D,0x0022,0x00C3,0x0061,0x0062,0x0063,0x0064,0x0065,0x0066,0x0067,
        0x0068,0x0069,0x00C4,0x00C5,0x00C6,0x00C7,0x00C8,0x00C9,0x00CA,0x006A,0x006B,0x006C,0x006D,0x006E,0x006F,
        0x0070,0x0071,0x0072,0x00CB,0x00CC,0x00CD,0x00CE,0x00CF,0x00D0,0x00D1,0x007E,0x0073,0x0074,0x0075,0x0076,
        0x0077,0x0078,0x0079,0x007A,0x00D2,0x00D3,0x00D4,0x00D5,0x00D6,0x00D7,0x00D8,0x00D9,0x00DA,0x00DB,0x00DC,
        0x00DD,0x00DE,0x00DF,0x00E0,0x00E1,0x00E2,0x00E3,0x00E4,0x00E5,0x00E6,0x00E7,0x007B,0x0041,0x0042,0x0043,
        0x0044,0x0045,0x0046,0x0047,0x0048,0x0049,0x00E8,0x00E9,0x00EA,0x00EB,0x00EC,0x00ED,0x007D,0x004A,0x004B,
        0x004C,0x004D,0x004E,0x004F,0x0050,0x0051,0x0052,0x00EE,0x00EF,0x00F0,0x00F1,0x00F2,0x00F3,0x005C,0x009F,
        0x0053,0x0054,0x0055,0x0056,0x0057,0x0058,0x0059,0x005A,0x00F4,0x00F5,0x00F6,0x00F7,0x00F8,0x00F9,0x0030,
        0x0031,0x0032,0x0033,0x0034,0x0035,0x0036,0x0037,0x0038,0x0039,0x00FA,0x00FB,0x00FC,0x00FD,0x00FE,0x00FF
    };
    
    /**
     * Shares most entries with TB_ASCII_EBCDIC_BUR but differs at a few positions, so the two
     * tables cannot be swapped. It has the same 256-entry layout and needs the same masking of
     * byte indexes.
     */
    public static final short TB_ASCII_EBCDIC_NHC[] = {
        0x0000,0x0001,0x0002,0x0003,0x0037,0x002D,0x002E,0x002F,0x0016,0x0005,0x0025,0x000B,0x000C,0x000D,0x000E,0x000F,
        0x0010,0x0011,0x0012,0x0013,0x003C,0x003D,0x0032,0x0026,0x0018,0x0019,0x003F,0x0027,0x001C,0x001D,0x001E,
        0x001F,0x0040,0x004F,0x007F,0x007B,0x005B,0x006C,0x0050,0x007D,0x004D,0x005D,0x005C,0x004E,0x006B,0x0060,
        0x004B,0x0061,0x00F0,0x00F1,0x00F2,0x00F3,0x00F4,0x00F5,0x00F6,0x00F7,0x00F8,0x00F9,0x007A,0x005E,0x004C,
        0x007E,0x006E,0x006F,0x007C,0x00C1,0x00C2,0x00C3,0x00C4,0x00C5,0x00C6,0x00C7,0x00C8,0x00C9,0x00D1,0x00D2,
        0x00D3,0x00D4,0x00D5,0x00D6,0x00D7,0x00D8,0x00D9,0x00E2,0x00E3,0x00E4,0x00E5,0x00E6,0x00E7,0x00E8,0x00E9,
        0x00AD,0x00E0,0x00BD,0x005F,0x006D,0x0079,0x0081,0x0082,0x0083,0x0084,0x0085,0x0086,0x0087,0x0088,0x0089,
        0x0091,0x0092,0x0093,0x0094,0x0095,0x0096,0x0097,0x0098,0x0099,0x00A2,0x00A3,0x00A4,0x00A5,0x00A6,0x00A7,
        0x00A8,0x00A9,0x00C0,0x006A,0x00D0,0x00A1,0x0007,0x0020,0x0021,0x0022,0x0023,0x0024,0x0015,0x0006,0x0017,
        0x0028,0x0029,0x002A,0x002B,0x002C,0x0009,0x000A,0x001B,0x0030,0x0031,0x001A,0x0033,0x0034,0x0035,0x0036,
        0x0008,0x0038,0x0039,0x003A,0x003B,0x0004,0x0014,0x003E,0x00E1,0x0041,0x0042,0x0043,0x0044,0x0045,0x0046,
        0x0047,0x0048,0x0049,0x0051,0x0052,0x0053,0x0054,0x0055,0x0056,0x0057,0x0058,0x0059,0x0062,0x0063,0x0064,
        0x0065,0x0066,0x0067,0x0068,0x0069,0x0070,0x0071,0x0072,0x0073,0x0074,0x0075,0x0076,0x0077,0x0078,0x0080,
        0x008A,0x008B,0x008C,0x008D,0x008E,0x008F,0x0090,0x009A,0x009B,0x009C,0x009D,0x009E,0x009F,0x00A0,0x00AA,
        0x00AB,0x00AC,0x004A,0x00AE,0x00AF,0x00B0,0x00B1,0x00B2,0x00B3,0x00B4,0x00B5,0x00B6,0x00B7,0x00B8,
        0x00B9,0x00BA,0x00BB,0x00BC,0x006A,0x00BE,0x00BF,0x00CA,0x00CB,0x00CC,0x00CD,0x00CE,0x00CF,0x00DA,0x00DB,
        0x00DC,0x00DD,0x00DE,0x00DF,0x00EA,0x00EB,0x00EC,0x00ED,0x00EE,0x00EF,0x00FA,0x00FB,0x00FC,0x00FD,0x00FE,0x00FF
    };
    
    /**
     * The result comes from charToByteArray, whose output order is fixed by its shifts and masks,
     * not by the host. With 0x102, index 0 holds the low byte 0x02 and index 1 holds 0x01. The
     * test against 0x1 therefore fails, and the method returns TB_BYTE_ORDER_LITTLEENDIAN.
     */
    public static short checkByteOrder() {
        short t_ret = 0;
        // 0x102 has different high (0x01) and low (0x02) bytes, so whichever byte lands at index 0
        // shows which half was written first.
        char t_ch = 0x102;
        byte t_buf[] = charToByteArray(t_ch);
        if (t_buf[0] == 0x1) {
            t_ret = TB_BYTE_ORDER_BIGENDIAN;
        }
        else {
            t_ret = TB_BYTE_ORDER_LITTLEENDIAN;
        }
        
        return t_ret;
    }
    
    /**
     * Always returns a new two-byte array with the low byte first. For example, 0x2605 becomes
     * {0x05, 0x26}, and 0xA1B8 becomes {(byte) 0xB8, (byte) 0xA1}, which is {-72, -95} as signed
     * bytes.
     */
    public static byte[] charToByteArray(char ch) {
        byte[] twoBytes = new byte[2];
        
        // Masking keeps only bits 0 to 7; the cast then fits them into a signed byte, so values
        // above 0x7F come out negative.
        twoBytes[0] = (byte) (ch & 0x00FF);
        // A char is unsigned, so shifting right by 8 brings in zeros and leaves only the high
        // byte; the mask is then a no-op kept alongside the cast.
        twoBytes[1] = (byte) ((ch >> 8) & 0x00FF);
                
        return twoBytes;
    }
    
    /**
     * Returns the private version string unchanged; no other member reads it.
     */
    public static String getTBConvertVersion() {
    	return TBCONVERT_VERSION;
    }
}
