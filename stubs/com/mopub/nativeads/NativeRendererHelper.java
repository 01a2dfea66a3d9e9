// Stand-in for the MoPub SDK (com.mopub), which is not served by Maven Central. It contacts
// nothing: a load is answered through the listener, on the main thread.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NativeRendererHelper {

    public static void addTextView(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    /** Puts each extra whose value is text into the text view its id names. */
    public static void updateExtras(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        if (mainView == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : extrasIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof TextView && value instanceof String) {
                ((TextView) view).setText((String) value);
            }
        }
    }

    /** Shows the privacy icon only when the ad names one. */
    public static void addPrivacyInformationIcon(ImageView privacyIconView, String imageUrl, String clickThroughUrl) {
        if (privacyIconView == null) {
            return;
        }
        privacyIconView.setVisibility(imageUrl == null ? View.INVISIBLE : View.VISIBLE);
    }
}
