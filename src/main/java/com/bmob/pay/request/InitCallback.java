/*
 * Handles the init reply. It parses the JSON, stores the api, file, io and push server addresses
 * in shared preferences, records the offset between device and server clocks, marks the manager
 * initialized and then notifies the init listener. Failures are passed straight through.
 */
package com.bmob.pay.request;

import com.bmob.pay.listener.BmobPayInitListener;
import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.util.BmobUtil;
import com.bmob.pay.util.LogUtil;
import com.bmob.pay.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class InitCallback extends BmobPayXListener {
    private final BmobPayInitListener listener;
    final PayManager manager;

    InitCallback(PayManager manager, BmobPayInitListener listener) {
        this.manager = manager;
        this.listener = listener;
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
        String api = json.optString("api");
        String file = json.optString("file");
        String io = json.optString("io");
        String push = json.optString("push");
        long serverTime = json.optLong("timestamp");
        LogUtil.info("\u5f53\u524d\u7684\u670d\u52a1\u5668\u65f6\u95f4\uff1a" + serverTime);
        SpUtil spUtil = new SpUtil(this.manager.context);
        spUtil.putString("api", api);
        spUtil.putString("file", file);
        spUtil.putString("push", push);
        spUtil.putString("io", io);
        long now = System.currentTimeMillis();
        // The offset is in whole seconds, device minus server. For example, a device clock of
        // 1,000,500,000 ms gives 1,000,500 s, and with a server timestamp of 1,000,000 the
        // difference is 500.
        BmobUtil.timeDifference = (int) (now / 1000L - serverTime);
        LogUtil.info("\u65f6\u95f4\u5dee\uff1a" + BmobUtil.timeDifference);
        // Set before onSuccess, so pay calls made from then on skip the secret and init handshake
        // and go straight to request.
        this.manager.initialized.set(true);
        this.listener.onSuccess();
    }
}
