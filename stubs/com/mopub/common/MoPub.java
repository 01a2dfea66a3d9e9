// Stand-in for the MoPub SDK's com.mopub.common.MoPub (not served by Maven Central): keeps the
// location settings the app gives it; it contacts nothing.
package com.mopub.common;

public class MoPub {

    public enum LocationAwareness {
        TRUNCATED
    }

    private static LocationAwareness locationAwareness;
    private static int locationPrecision;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }
}
