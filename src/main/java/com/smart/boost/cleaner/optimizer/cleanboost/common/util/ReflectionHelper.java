/*
 * Calls a public no-argument method on any object through reflection and returns its result as a
 * String; the method's name comes from StringDecoder.decode.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper {

    /**
     * Returns an empty string if reader is null, the method is missing, the call throws, or the
     * result is not a String, and each failure is only printed. A null returned by the method
     * passes through as null.
     */
    public static String invokeStringGetter(Object reader) {
        String result = "";
        try {
            Method getMethod = reader.getClass().getMethod(
                    StringDecoder.decode(""));
            result = (String) getMethod.invoke(reader);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
