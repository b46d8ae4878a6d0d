// Stand-in for the Bmob pay SDK's SpUtil: strings kept in the app's shared preferences.
package com.bmob.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private final SharedPreferences sp;

    public SpUtil(Context context) {
        sp = context.getSharedPreferences("bmob_pay", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getString(String key, String fallback) {
        return sp.getString(key, fallback);
    }
}
