// Stand-in for the MoPub SDK's com.mopub.common.Preconditions (not served by Maven Central).
package com.mopub.common;

public class Preconditions {

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
