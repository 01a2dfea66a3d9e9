/*
 * Reads the static byte array as text and, when it holds more than 13 characters, stores the
 * eleventh character as the static marker.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

public class ByteHolder {
	static byte[] data = {};

	public static void prepare()  {
		String text = new String(data);
        char[] array = text.toCharArray();
        if (array != null && array.length > 13) {
            char chr = array[10];
			setMarker(chr);
		}
	}

    private static char marker;

    public static void setMarker(char chr) {
        marker = chr;
	}
}
