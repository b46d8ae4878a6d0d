// Stand-in for the Bmob pay SDK's BmobPay (Alipay and WeChat payments): reaches no payment service; every
// payment answers unpaid through PayListener.fail on the main thread. Only a test's own call to the test
// hook setTestResult(true) makes the next payment answer succeed().
package com.bmob.pay.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bmob.pay.util.SpUtil;

public class BmobPay {
    private static boolean testPaid;

    /** Stores the app key (BmobUtil.getAppKey reads it). */
    public static void init(Context context, String appKey) {
        new SpUtil(context).putString("appKey", appKey);
    }

    public BmobPay(Activity activity) {
    }

    public void pay(double price, String productName, String body, PayListener listener) {
        answer(listener);
    }

    public void payByWX(double price, String productName, String body, PayListener listener) {
        answer(listener);
    }

    /** TEST HOOK, for tests only: paid true makes the next payment (only that one) answer succeed(). */
    public static void setTestResult(boolean paid) {
        testPaid = paid;
    }

    private static void answer(final PayListener listener) {
        final boolean paid = testPaid;
        testPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.succeed();
                } else {
                    listener.fail(9016, "The network is not available,please check your network!");
                }
            }
        });
    }
}
