// Stand-in for the Bmob pay SDK's BmobUtil: the app key that BmobPay.init stored, plain headers and
// signs; it encrypts and decrypts nothing (text passes unchanged).
package com.bmob.pay.util;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public final class BmobUtil {
    /** Seconds the device clock is ahead of the server. */
    public static int timeDifference;

    public static String secretKey;

    private BmobUtil() {
    }

    /** null until BmobPay.init has stored one. */
    public static String getAppKey(Context context) {
        return new SpUtil(context).getString("appKey", null);
    }

    public static String getAppSign(Context context) {
        return context.getPackageName();
    }

    public static String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000L - timeDifference;
    }

    public static Map getHeaders(Context context, String url) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "Android");
        return headers;
    }

    public static String encrypt(String text) {
        return text;
    }

    public static String encrypt(String key, String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String decrypt(String key, String text) {
        return text;
    }
}
