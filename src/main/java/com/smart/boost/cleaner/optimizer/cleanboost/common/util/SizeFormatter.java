/*
 * Turns byte counts into short numbers scaled to the largest power-of-1024 unit they reach, and
 * gives the matching unit level and suffix. Each formatting step asks for an English-locale
 * NumberFormat and, when it is a DecimalFormat, applies the pattern to it in place of the freshly
 * built one, so digits and the decimal point do not follow the device locale. The int overload
 * picks a separate pattern for values of 100 or more in each unit. The long overload formats and
 * then cuts the text short, and formatSizeWithUnit appends getUnitSuffix to it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SizeFormatter {
    public static String formatSize(int size) {
        DecimalFormat mDecimalFormat;
        float res;
        // Only when this is a DecimalFormat does it replace the instance built in each branch
        // below.
        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);

        if (size >= 1024f * 1024f * 1024f) {
            res = size / (1024f * 1024f * 1024f);
            if (res >= 100) {
                mDecimalFormat = new DecimalFormat(StringDecoder.decode(""));//100g另算
                if (nf instanceof DecimalFormat) {
                    mDecimalFormat = (DecimalFormat) nf;
                    mDecimalFormat.applyPattern(StringDecoder.decode(""));
                }
                return mDecimalFormat.format(res);
            }
            mDecimalFormat = new DecimalFormat(StringDecoder.decode(""));
            if (nf instanceof DecimalFormat) {
                mDecimalFormat = (DecimalFormat) nf;
                mDecimalFormat.applyPattern(StringDecoder.decode(""));
            }
            return mDecimalFormat.format(res);
        }

        if (size >= 1024 * 1024) {
            res = size / (1024f * 1024f);
            if (res >= 100) {
                mDecimalFormat = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    mDecimalFormat = (DecimalFormat) nf;
                    mDecimalFormat.applyPattern(StringDecoder.decode(""));
                }
                return mDecimalFormat.format(res);
            }

            mDecimalFormat = new DecimalFormat(StringDecoder.decode(""));
            if (nf instanceof DecimalFormat) {
                mDecimalFormat = (DecimalFormat) nf;
                mDecimalFormat.applyPattern(StringDecoder.decode(""));
            }
            return mDecimalFormat.format(res);
        }

        // Everything below 1 MiB lands here, including zero and negative sizes, so 512 bytes
        // becomes 0.5.
        res = size / (1024f);
        if (res >= 100) {
            mDecimalFormat = new DecimalFormat(StringDecoder.decode(""));//100K另算
            if (nf instanceof DecimalFormat) {
                mDecimalFormat = (DecimalFormat) nf;
                mDecimalFormat.applyPattern(StringDecoder.decode(""));
            }
            return mDecimalFormat.format(res);
        }
        mDecimalFormat = new DecimalFormat(StringDecoder.decode(""));
        if (nf instanceof DecimalFormat) {
            mDecimalFormat = (DecimalFormat) nf;
            mDecimalFormat.applyPattern(StringDecoder.decode(""));
        }
        return mDecimalFormat.format(res);

    }

    public static String formatSize(long size) {

        // Zero returns before any formatter is built.
        if (size == 0) return StringDecoder.decode("");

        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat mDecimalFormat = new DecimalFormat(StringDecoder.decode(""));
        if (nf instanceof DecimalFormat) {
            mDecimalFormat = (DecimalFormat) nf;
            mDecimalFormat.applyPattern(StringDecoder.decode(""));
        }
        // Uses the same thresholds as getUnitSuffix, so 1536 bytes gives 1.5 and 5368709120 bytes
        // gives 5.0.
        float sizeGb = size >= 1024f * 1024f * 1024f ? size / (1024f * 1024f * 1024f)
                : size >= 1024 * 1024 ? size / (1024f * 1024f)
                : size >= 1024 ? size / (1024f) : size;

        String strGb = mDecimalFormat.format(sizeGb);
        // A point at index 3, as in 123.45, would leave a dangling point at length 4, so only 123
        // is kept; the cut truncates and never rounds.
        if (3 == strGb.indexOf('.')) {
            return strGb.substring(0, 3);
        }

        // Shorter strings are returned whole, and 1.2345 becomes 1.23.
        int subLength = strGb.length() >= 4 ? 4 : strGb.length();  //取前面4个字符
        return strGb.substring(0, subLength);
    }

    /**
     * Level 2 needs strictly more than 1048576, so exactly 1 MiB counts as level 1.
     */
    public static int getUnitLevel(long num) {
        return num >= 1024f * 1024f * 1024f ? 3 : num > 1024 * 1024 ? 2 : 1;
    }

    /**
     * Zero and negative values fall through every threshold and get no suffix.
     */
    public static String getUnitSuffix(long num) {
        return num >= 1024f * 1024f * 1024f ? StringDecoder.decode("")
                : num >= 1024 * 1024 ? StringDecoder.decode("")
                : num >= 1024 ? StringDecoder.decode("")
                : num > 0 ? StringDecoder.decode("") : "";
    }

    public static String formatSizeWithUnit(long size) {
        if (size == 0) return StringDecoder.decode("");
        return formatSize(size) + getUnitSuffix(size);
    }
}
