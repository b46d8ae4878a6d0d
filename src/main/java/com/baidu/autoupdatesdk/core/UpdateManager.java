/*
 * Static entry point with no instances. checkUpdate dispatches an UpdateRequest with no callback.
 * checkUpdateWithCallback dispatches an UpdateCheckRequest together with the given callback. Both
 * go through the shared UpdateDispatcher.
 */
package com.baidu.autoupdatesdk.core;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ICallback;

public class UpdateManager {

    private UpdateManager() {

    }

    public static void checkUpdate(Context context) {

        UpdateRequest updateRequest = UpdateRequest.create(context);
        UpdateDispatcher.getInstance().dispatch(updateRequest, null);
    }

    public static void checkUpdateWithCallback(Context context,
            ICallback<AppUpdateInfo> callback) {

        UpdateCheckRequest updateRequest = UpdateCheckRequest.create(context);
        UpdateDispatcher.getInstance().dispatch(updateRequest, callback);
    }
}
