/*
 * Process-wide singleton that sends payment API calls through one Volley queue. pay first checks
 * the app key. If the SDK is not yet initialized, it runs a handshake: a secret request whose
 * SecretCallback stores the key and calls init, and init's listener then issues the real request.
 * Once InitCallback sets the initialized flag, later calls go directly to request. Every call
 * passes through send, which fires onStart and wraps the listener in response and error callbacks.
 */
package com.bmob.pay.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bmob.pay.listener.BmobPayInitListener;
import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.util.BmobUtil;
import com.bmob.pay.volley.RequestQueue;
import com.bmob.pay.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 支付服务管理类
 */
public final class PayManager {
    /**
     * Written by InitCallback after a successful init and read by pay to decide whether the
     * handshake is needed.
     */
    final AtomicBoolean initialized = new AtomicBoolean(false);
    private static PayManager instance;
    private RequestQueue client;
    Context context;

    private PayManager(Context context) {
        this.context = context;
        if (this.client == null) {
            this.client = Volley.newRequestQueue(context);
        }
        this.client = this.client;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized PayManager getInstance(Context context) {
        PayManager createBmobRequest;
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager(context);
            }
            createBmobRequest = instance;
        }
        return createBmobRequest;
    }

    public final void pay(final RequestConfig config, BmobPayXListener uiResponse) {
        if (TextUtils.isEmpty(BmobUtil.getAppKey(this.context))) {
            // The failure is posted to the main looper so the listener runs on the UI thread; this
            // path calls neither onStart nor onFinish.
            new Handler(Looper.getMainLooper()).post(new FailureNotifier(this, uiResponse, "AppKey is Null, Please initialize BmobSDK."));
            return;
        }
        final int type = config.type;
        final String mode = config.mode;
        final String url = config.url;
        final Map extras = config.extras;
        if (this.initialized.get()) {
            request(type, mode, url, extras, uiResponse);
        } else {
            // The secret request starts with an empty params object, and RequestConfig adds the
            // app key and signature to it.
            send(new RequestConfig(this.context, 1, "init", "http://open.bmob.cn/8/secret", new HashMap(1) {
                {
                    put("params", new JSONObject());
                }
            }), new SecretCallback(this, uiResponse, type, mode, url, extras));
        }
    }

    final void request(int type, String mode, String url, Map extras, BmobPayXListener uiResponse) {
        send(new RequestConfig(this.context, type, mode, url, extras), uiResponse);
    }

    /* 获取服务地址和服务器时间 */
    final void init(BmobPayInitListener initListener) {
        JSONObject params = new JSONObject();
        Map extras = new HashMap();
        extras.put("params", params);
        send(new RequestConfig(this.context, 1, "init", "http://open.bmob.cn/8/init", extras), new InitCallback(this, initListener));
    }

    /**
     * onStart fires before the request is queued, so it always comes before the matching onFinish
     * from either callback.
     */
    final void send(RequestConfig config, BmobPayXListener uiResponse) {
        uiResponse.onStart();
        this.client.add(new PayRequest(config, new ResponseCallback(this, uiResponse), new ErrorCallback(this, uiResponse)));
    }
}
