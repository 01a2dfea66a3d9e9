// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served by Maven
// Central. It contacts nothing: a load is answered through the listener, on the main thread.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}
