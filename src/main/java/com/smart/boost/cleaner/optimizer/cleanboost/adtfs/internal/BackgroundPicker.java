package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal;

import com.smart.boost.cleaner.optimizer.cleanboost.R;

import java.util.Random;

/** Picks the charging screen's background, a different one from time to time. */
public class BackgroundPicker {

    private static final int[] BACKGROUNDS = {
            R.drawable.charge_bg_1, R.drawable.charge_bg_2, R.drawable.charge_bg_3
    };

    private static final Random random = new Random();

    /** @return the drawable id of one of the backgrounds */
    public static int pickBackground() {
        return BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
    }
}
