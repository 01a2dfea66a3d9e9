// Stand-in for the MoPub SDK (com.mopub), which is not served by Maven Central. It contacts
// nothing: a load is answered through the listener, on the main thread.
package com.mopub.nativeads;

import android.widget.ImageView;

public class NativeImageHelper {

    /** The stand-in fetches nothing: the view is left without an image. */
    public static void loadImageView(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
    }
}
