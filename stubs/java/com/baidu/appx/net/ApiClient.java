// Stand-in for the Baidu appx SDK's ApiClient: reaches no server; each request answers on the main thread
// with an error and no response ("no ad", no resource info).
package com.baidu.appx.net;

import android.os.Handler;
import android.os.Looper;

import com.baidu.appx.ad.AdAttribute;
import com.baidu.appx.ad.AdSize;
import com.baidu.appx.error.AppxError;
import com.baidu.appx.http.Request;

public final class ApiClient {
    private ApiClient() {
    }

    public static void requestAd(String requestId, int bannerHeight, int dpi, AdSize adSize,
            AdAttribute attribute, ResponseListener listener) {
        answer(requestId, new AppxError(1, "no ad"), listener);
    }

    public static void requestResourceInfo(String localVersion, ResponseListener listener) {
        answer(null, new AppxError(2, "no connection"), listener);
    }

    public static void requestGi() {
    }

    private static void answer(Object tag, final AppxError error, final ResponseListener listener) {
        final Request request = new Request();
        request.tag = tag;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(request, error, null);
            }
        });
    }
}
