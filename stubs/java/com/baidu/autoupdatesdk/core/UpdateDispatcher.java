// Stand-in for the Baidu auto-update SDK's UpdateDispatcher: reaches no server; every check answers
// "no update" (null) on the main thread.
package com.baidu.autoupdatesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ICallback;

public final class UpdateDispatcher {
    private static final UpdateDispatcher INSTANCE = new UpdateDispatcher();

    public static UpdateDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(UpdateRequest request, final ICallback<AppUpdateInfo> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(null);
            }
        });
    }
}
