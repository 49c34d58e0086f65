/*
 * Formats an integer amount in hundredths as two-decimal text, e.g. 1234 → "12.34", 5 → "0.05";
 * negatives return unchanged, -150 as "-150".
 */
package com.lannora.huax.telecom.methods;

public class Fee2Yun {
    public static String toYun(int fen) {
        String result;
        if (fen >= 0) {
            result = fen / 100 + "." + String.format("%02d", fen % 100);
        } else {
            result = String.valueOf(fen);
        }
        return result;
    }
}
