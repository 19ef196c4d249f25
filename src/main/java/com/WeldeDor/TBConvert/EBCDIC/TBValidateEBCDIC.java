package com.WeldeDor.TBConvert.EBCDIC;

/**
 * Accepts any non-null array, including an empty one.
 */
public class TBValidateEBCDIC {

    /**
     * 檢驗來源字串是否符合規定.<p>
     * EBCDIC，<br>
     * 即，只要不為空字串物件就O.K.<p>
     * @param  EBCDICStr 欲檢驗是否符合規定的字串
     * @return 錯誤行為記錄<br>
     * 		   0 = 轉換成功<br>
     *         5 = 引數的型態為null<br>
     */
    public static long validate(byte[] EBCDICStr) {
        if (EBCDICStr == null) {
            return 5L;
        }
        return 0L;
    }
}
