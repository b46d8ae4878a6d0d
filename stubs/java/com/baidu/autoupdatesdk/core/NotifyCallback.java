// Stand-in for the Baidu auto-update SDK's NotifyCallback: hears a tap on the update notification (the stand-in posts none).
package com.baidu.autoupdatesdk.core;

import android.content.Context;

class NotifyCallback {
    final UpdateFlow outer;
    final Context context;
    final String filePath;

    NotifyCallback(UpdateFlow outer, Context context, String filePath) {
        this.outer = outer;
        this.context = context;
        this.filePath = filePath;
    }
}
