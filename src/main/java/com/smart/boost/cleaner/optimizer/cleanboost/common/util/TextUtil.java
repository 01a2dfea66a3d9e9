/*
 * Small text helpers: an emptiness check that also treats a decoded string as empty, size
 * formatting through SystemScanner, and user-agent lookups.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.os.Build;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class TextUtil {
	public static boolean isEmpty(CharSequence s) {
		if (s == null || s.equals("") || s.equals(StringDecoder.decode(""))) {
			return true;
		}
		return false;
	}

	public static String formatSize(Context context, long size) {
		// When the manufacturer equals the decoded name, the size is scaled by 1.073742 before
		// formatting, e.g. 1000 becomes (long) 1073.742 = 1073.
		if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
			return SystemScanner.formatSize(context, (long) (size * 1.073742));
		} else {
			return SystemScanner.formatSize(context, size);
		}
	}

	public static String getUserAgent() {
		return CommonUtils.getUserAgent();
	}

	public static String getUserAgentPrefix() {
		return StringDecoder.decode("");
	}
}
