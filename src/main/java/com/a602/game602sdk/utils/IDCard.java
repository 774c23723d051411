/*
 * Validates real-name input: a Chinese name pattern, and an 18-character ID number checked for
 * format, then birth date, then check digit.
 */
package com.a602.game602sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 实名认证：姓名与 18 位居民身份证号校验
 */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 中文姓名：至少两个汉字，中间可有“·”
     */
    public static boolean checkName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,}|[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)+");
    }

    /**
     * 18 位身份证号：出生日期有效且不晚于今天，末位为 ISO 7064 MOD 11-2 校验码
     */
    public static boolean checkIdCardNo(String idCard) {
        // Seventeen digits followed by a digit or X/x are required, and anything else fails before
        // any parsing.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 20230230 instead of rolling them into March.
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date as yyyyMMdd, and years before 1900 are also
            // rejected.
            Date birthday = format.parse(idCard.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(idCard.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits. The remainder mod 11 indexes CHECK_CODES, so a
            // remainder of 2 requires a final X or x.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
