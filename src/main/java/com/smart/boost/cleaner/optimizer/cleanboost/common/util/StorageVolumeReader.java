/*
 * Wraps a StorageManager and calls one of its no-argument methods by reflection to get an array of
 * volume objects. The constructor resolves the service and the Method once, and getVolumeList
 * reuses them on each call.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageVolumeReader {
    private StorageManager storageManager;
    private Method volumeMethod;
    private Context context;

    /**
     * With a null context both fields stay null. If the service lookup returns null, getClass
     * throws a NullPointerException that is not caught here and escapes the constructor.
     */
    public StorageVolumeReader(Context context) {
        this.context = context;
        if (this.context != null) {
            storageManager = (StorageManager) context
                    .getSystemService(StringDecoder.decode(""));
            try {
                volumeMethod = storageManager.getClass().getMethod(
                        StringDecoder.decode(""));
            } catch (java.lang.NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the Method was not resolved, the call throws, or its result is not an
     * Object array, since each lands in a catch; callers must check for null.
     */
    public final Object[] getVolumeList() {
        Object[] obj = null;
        try {
            obj = (Object[]) volumeMethod.invoke(storageManager);
        } catch (java.lang.IllegalArgumentException e) {
            e.printStackTrace();
        } catch (java.lang.IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
