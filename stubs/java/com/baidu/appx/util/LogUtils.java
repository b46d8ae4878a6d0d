// Stand-in for the Baidu appx SDK's LogUtils: writes to the Android log.
package com.baidu.appx.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void log(Object message) {
        Log.d("appx", String.valueOf(message));
    }
}
