/*
 * Null-or-empty string checks, plus a formatter that turns an install count into text ending in
 * 人安装.
 */
package com.lorrenia.mgps.Util;

import java.util.Locale;

/** String checks and formatting. */
public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String formatDownCount(String count) {
        if (isEmpty(count)) {
            return "0人安装";
        }
        try {
            long n = Long.parseLong(count.trim());
            // At 10000 or more, the count is shown in 万 with one decimal and a dot (Locale.US):
            // 12345 gives 1.2万人安装, while 9999 stays 9999人安装.
            return (n >= 10000 ? String.format(Locale.US, "%.1f万", n / 10000.0) : String.valueOf(n)) + "人安装";
        } catch (NumberFormatException e) {
            return count + "人安装";
        }
    }
}
