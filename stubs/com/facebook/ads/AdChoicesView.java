// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served by Maven
// Central. It contacts nothing: a load is answered through the listener, on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The small "ad choices" mark put on a native ad. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
