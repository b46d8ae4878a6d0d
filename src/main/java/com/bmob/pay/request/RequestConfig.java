/*
 * Builds everything one request needs: the final URL, the headers, the params object, and the
 * encrypted body. The params object is enriched with the app signature, client info, SDK version
 * and timestamp. The secret endpoint also carries the app key and is encrypted with the User-Agent
 * header as its key.
 */
package com.bmob.pay.request;

import android.content.Context;
import android.os.Build;

import com.bmob.pay.util.BmobUtil;
import com.bmob.pay.util.SpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求配置
 */
public final class RequestConfig {
    /* Request type. */
    public final int type;
    /* Request mode. */
    public final String mode;
    /* Request url. */
    public final String url;
    /* Request headers. */
    public final Map headers;
    /* Request params. */
    public final JSONObject params;
    /* Encrypted request body. */
    public final String sign;
    /* Request extras. */
    public final Map extras;

    public RequestConfig(Context context, int type, String mode, String url, Map extras) {
        this.type = type;
        this.mode = mode;
        this.extras = extras;
        SpUtil spUtil = new SpUtil(context);
        if (mode.equals("api")) {
            String restServer = spUtil.getString("api", "http://open.bmob.cn");
            if (!url.contains("http://")) {
                this.url = new StringBuilder(String.valueOf(restServer)).append(url).toString();
            } else {
                this.url = url;
            }
        } else {
            this.url = url;
        }
        // Headers are derived from the url argument, not the resolved this.url.
        this.headers = BmobUtil.getHeaders(context, url);
        // extras must hold a JSONObject under "params". That object is filled in place, so the
        // caller's map sees the added fields.
        this.params = (JSONObject) extras.get("params");
        try {
            if (url.equals("http://open.bmob.cn/8/secret")) {
                this.params.put("appKey", BmobUtil.getAppKey(context));
            }
            this.params.put("appSign", BmobUtil.getAppSign(context));
            JSONObject client = new JSONObject();
            client.put("caller", "Android");
            JSONObject ex = new JSONObject();
            ex.put("version", Build.VERSION.RELEASE);
            ex.put("package", context.getPackageName());
            ex.put("uuid", BmobUtil.getUuid(context));
            client.put("ex", ex);
            this.params.put("client", client);
            this.params.put("v", "v3.3.4");
            // The secret and init calls carry no timestamp; every other call gets one from
            // BmobUtil.
            if (!url.equals("http://open.bmob.cn/8/secret") && !url.equals("http://open.bmob.cn/8/init")) {
                this.params.put("timestamp", BmobUtil.getTimestamp());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (url.contains("http://open.bmob.cn/8/secret")) {
            this.sign = BmobUtil.encrypt((String) this.headers.get("User-Agent"), this.params.toString());
        } else {
            this.sign = BmobUtil.encrypt(this.params.toString());
        }
    }
}
