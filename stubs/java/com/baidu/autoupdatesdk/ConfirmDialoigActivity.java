// Stand-in for the Baidu auto-update SDK's ConfirmDialoigActivity (its install prompt): shows no prompt.
package com.baidu.autoupdatesdk;

import android.content.Context;

public final class ConfirmDialoigActivity {
    private ConfirmDialoigActivity() {
    }

    public static void show(Context context, int type, String title, String message,
            ICallback<Integer> callback) {
    }
}
