/*
 * Stand-in for the reader vendor's biometric SDK (com.zkteco.android.biometric.core.utils.LogHelper):
 * d(msg) goes to android.util.Log when the level set (an android.util.Log priority) allows DEBUG.
 */
package com.zkteco.android.biometric.core.utils;

import android.util.Log;

public class LogHelper {
    private static int level = Log.VERBOSE;

    public static void setLevel(int priority) {
        level = priority;
    }

    public static void d(String msg) {
        if (level <= Log.DEBUG) Log.d("LogHelper", msg);
    }
}
