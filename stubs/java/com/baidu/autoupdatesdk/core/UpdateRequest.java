// Stand-in for the Baidu auto-update SDK's UpdateRequest: a check-and-update request (carries nothing).
package com.baidu.autoupdatesdk.core;

import android.content.Context;

public class UpdateRequest {
    public static UpdateRequest create(Context context) {
        return new UpdateRequest();
    }
}
