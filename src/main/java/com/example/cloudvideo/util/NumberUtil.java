/*
 * Formats counts, using units of ten thousand from 10000 upward.
 */
package com.example.cloudvideo.util;

import java.math.BigDecimal;

/**
 * 数量显示：一万及以上显示为 "x.x万"。
 */
public class NumberUtil {

    public static String numberToStrW(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Truncates to one decimal, e.g. 12345 gives "1.2" and 20000 gives "2.0", whose ".0" is
        // then removed to give "2万".
        BigDecimal value = new BigDecimal(number).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN);
        String text = value.toPlainString();
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }
}
