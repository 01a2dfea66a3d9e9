/*
 * Answers whether a type code is in a fixed set: 14 and 28 to 32.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup;

import java.util.ArrayList;

public class TypeFilter {

    private static final ArrayList<Integer> supportedTypes = new ArrayList<>();

    // whether the given type is one of the listed types
    public static boolean isSupportedType(int type) {
        // The set is filled lazily on the first call, while the list is still empty.
        if (supportedTypes.size() == 0) {
            supportedTypes.add(14);
            supportedTypes.add(28);
            supportedTypes.add(29);
            supportedTypes.add(30);
            supportedTypes.add(31);
            supportedTypes.add(32);
        }

        // Autoboxes type, so 30 gives true and 1 gives false.
        return supportedTypes.contains(type);
    }

}
