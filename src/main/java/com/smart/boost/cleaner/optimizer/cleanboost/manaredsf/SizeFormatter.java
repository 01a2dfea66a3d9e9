/*
 * Turns a byte count into display text. It divides by the largest of 1024³, 1024² or 1024 that the
 * count reaches, and formats the result with a StringDecoder pattern.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.manaredsf;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class SizeFormatter {

    public static String formatSize(long fileS) {
        String fileSizeString = "";
        long M = 1024 * 1024;
        long G = M * 1024;

        if (fileS >= G) {
            fileSizeString = String.format(StringDecoder.decode(""), (float) fileS / G);
        } else if (fileS >= M) {
            float f = (float) fileS / M;
            fileSizeString = String.format(f > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), f);
        } else if (fileS >= 1024) {
            float f = (float) fileS / 1024;
            fileSizeString = String.format(f > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), f);
        } else {
            // Below 1024, the raw long is formatted without scaling.
            fileSizeString = String.format(StringDecoder.decode(""), fileS);
        }
        return fileSizeString;
    }
}
