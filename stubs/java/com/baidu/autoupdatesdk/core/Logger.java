// Stand-in for the Baidu auto-update SDK's Logger: writes to the Android log.
package com.baidu.autoupdatesdk.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
