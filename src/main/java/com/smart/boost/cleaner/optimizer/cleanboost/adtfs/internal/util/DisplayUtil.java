package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util;

import android.content.Context;

public class DisplayUtil {

    /** Converts density-independent pixels to pixels on this screen, rounded. */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
