// Stand-in for the MoPub SDK (com.mopub), which is not served by Maven Central. It contacts
// nothing: a load is answered through the listener, on the main thread.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
