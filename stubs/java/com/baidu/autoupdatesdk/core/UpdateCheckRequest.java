// Stand-in for the Baidu auto-update SDK's UpdateCheckRequest: a check-only request (carries nothing).
package com.baidu.autoupdatesdk.core;

import android.content.Context;

public class UpdateCheckRequest extends UpdateRequest {
    public static UpdateCheckRequest create(Context context) {
        return new UpdateCheckRequest();
    }
}
