// Stand-in for the Baidu auto-update SDK's UpdateNotifier (its "update ready" notification): posts nothing.
package com.baidu.autoupdatesdk.core;

import android.content.Context;

public final class UpdateNotifier {
    private static final UpdateNotifier INSTANCE = new UpdateNotifier();

    public static UpdateNotifier get(Context context) {
        return INSTANCE;
    }

    public void show(String appName, NotifyCallback callback) {
    }
}
