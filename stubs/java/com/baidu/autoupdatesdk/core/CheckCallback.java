// Stand-in for the Baidu auto-update SDK's CheckCallback: hears the check's answer; an offered update is downloaded.
package com.baidu.autoupdatesdk.core;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ICallback;

class CheckCallback implements ICallback<AppUpdateInfo> {
    final UpdateFlow outer;
    final int ignoreVersionCode;
    final Context context;

    CheckCallback(UpdateFlow outer, int ignoreVersionCode, Context context) {
        this.outer = outer;
        this.ignoreVersionCode = ignoreVersionCode;
        this.context = context;
    }

    @Override
    public void onCallback(AppUpdateInfo info) {
        // null: nothing offered
        if (info != null) {
            outer.installSilently(context, info);
        }
    }
}
