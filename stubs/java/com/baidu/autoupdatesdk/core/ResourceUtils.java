// Stand-in for the Baidu auto-update SDK's ResourceUtils: looks a string resource up by name.
package com.baidu.autoupdatesdk.core;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
