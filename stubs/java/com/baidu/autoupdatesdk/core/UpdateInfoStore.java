// Stand-in for the Baidu auto-update SDK's UpdateInfoStore: stores nothing; no ignored version, no downloaded update.
package com.baidu.autoupdatesdk.core;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;

public final class UpdateInfoStore {
    private UpdateInfoStore() {
    }

    public static int getIgnoreVersionCode(Context context) {
        return 0;
    }

    public static AppUpdateInfoForInstall getInstallInfo(Context context) {
        return null;
    }
}
