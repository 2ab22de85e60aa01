package com.sysaren.linkme.immutable.log;

import android.util.Log;

/**
 * The app's log, android.util.Log under one tag.
 */
public class Lg {
    public static final String TAG = "LinkMe";

    /**
     * Every line goes under TAG, which tests filter the log by.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
