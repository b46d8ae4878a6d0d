/*
 * Second step of the first pay call. On a successful secret reply it stores secretKey in the
 * static BmobUtil field. It then starts init with a SecretInitListener that carries the original
 * request's type, mode, url and extras. Failures go straight to the caller's listener.
 */
package com.bmob.pay.request;

import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.util.BmobUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SecretCallback extends BmobPayXListener {
    private final int type;
    private final String api;
    /**
     * Holds the request URL, since pay passes config.url in this position.
     */
    private final String sign;
    private final Map extras;
    private final BmobPayXListener listener;
    final PayManager manager;

    SecretCallback(PayManager manager, BmobPayXListener listener, int type, String api, String sign, Map extras) {
        this.manager = manager;
        this.listener = listener;
        this.type = type;
        this.api = api;
        this.sign = sign;
        this.extras = extras;
    }

    @Override
    public final void onFailure(int code, String message) {
        this.listener.onFailure(code, message);
    }

    @Override
    public final void onSuccess(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key is stored before init is sent, so it is set by the time the init request is
        // built.
        BmobUtil.secretKey = json.optString("secretKey");
        this.manager.init(new SecretInitListener(this, this.type, this.api, this.sign, this.extras, this.listener));
    }
}
