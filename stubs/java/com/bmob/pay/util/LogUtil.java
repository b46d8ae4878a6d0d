// Stand-in for the Bmob pay SDK's LogUtil: writes to the Android log.
package com.bmob.pay.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String message) {
        Log.i("bmob", message);
    }

    public static void debug(String message) {
        Log.d("bmob", message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
