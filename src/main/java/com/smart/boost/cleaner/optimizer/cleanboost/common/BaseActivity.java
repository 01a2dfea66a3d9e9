package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.support.v7.app.AppCompatActivity;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {
    /** junk found and not yet cleaned: above 0, quick clean goes to junk clean instead */
    protected static int junkCleanCount;
}
