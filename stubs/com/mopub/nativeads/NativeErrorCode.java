// Stand-in for the MoPub SDK (com.mopub), which is not served by Maven Central. It contacts
// nothing: a load is answered through the listener, on the main thread.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NATIVE_RENDERER_CONFIGURATION_ERROR
}
