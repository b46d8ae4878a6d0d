/*
 * A Volley JSON request whose body is the encrypted string built by RequestConfig and whose
 * headers come from that config. Each response is unzipped and then decrypted: the secret endpoint
 * uses the Response-Id header as its key, and every other endpoint uses the default decrypt. The
 * decrypted text is parsed as JSON and handed to ResponseCallback. Any exception becomes a
 * ParseError, which Volley routes to ErrorCallback.
 */
package com.bmob.pay.request;

import android.text.TextUtils;
import android.util.Log;

import com.bmob.pay.util.BmobUtil;
import com.bmob.pay.util.LogUtil;
import com.bmob.pay.util.PayZipUtil;
import com.bmob.pay.volley.ErrorListener;
import com.bmob.pay.volley.NetworkResponse;
import com.bmob.pay.volley.ParseError;
import com.bmob.pay.volley.Response;
import com.bmob.pay.volley.ResponseListener;
import com.bmob.pay.volley.toolbox.HttpHeaderParser;
import com.bmob.pay.volley.toolbox.JsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付接口请求：请求参数加密发送，响应解压并解密后解析为 JSON。
 */
public final class PayRequest extends JsonRequest {
    private RequestConfig config;
    private ResponseListener listener;

    public PayRequest(RequestConfig config, ResponseListener listener, ErrorListener errorListener) {
        // config.sign is the encrypted params string, passed where JsonRequest takes the request
        // body.
        super(config.type, config.url, config.sign, listener, errorListener);
        this.config = config;
        this.listener = listener;
        LogUtil.debug("\u8bf7\u6c42\u5730\u5740\uff1a" + config.url);
        LogUtil.debug("\u8bf7\u6c42\u5934\u90e8\uff1a" + config.headers.toString());
        LogUtil.debug("\u8bf7\u6c42\u53c2\u6570\uff1a" + config.params.toString());
    }

    /**
     * 如果拿到的是压缩数据的话，那么需要解压操作
     *
     * @return 解密后的数据对应的JSON
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            Response result;

            String data = PayZipUtil.unzip(response.data);
            LogUtil.debug("\u54cd\u5e94data\uff1a" + data);
            // Only the secret endpoint's reply is decrypted with the Response-Id header, and that
            // header must be longer than 16 characters. A 17-character id is used, while a
            // 16-character one is only logged.
            if (this.config.url.equals("http://open.bmob.cn/8/secret")) {
                // newData keeps its initial value when the header is missing or too short; the
                // JSON parse then fails and the catch below returns a ParseError.
                String newData = "";
                String responseId = (String) response.headers.get("Response-Id");
                if (!TextUtils.isEmpty(responseId)) {
                    if (responseId.length() > 16) {
                        newData = BmobUtil.decrypt(responseId, data);
                    } else {
                        Log.e("bmob", "the length of responseId must be greater than 16.");
                    }
                } else {
                    Log.e("bmob", "responseHeaders does not containts response-id.");
                }
                // 解密后的数据含有密钥，不写入日志
                result = Response.success(new JSONObject(newData), HttpHeaderParser.parseCacheHeaders(response));
            } else {
                data = BmobUtil.decrypt(data);
                LogUtil.debug("\u54cd\u5e94data\u89e3\u5bc6\u540e\u6570\u636e\uff1a" + data);
                result = Response.success(new JSONObject(data), HttpHeaderParser.parseCacheHeaders(response));
            }
            return result;
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map getHeaders() {
        // Headers from the config take precedence; the base class headers are used only when the
        // config has none.
        if (this.config.headers != null) {
            return this.config.headers;
        }
        return super.getHeaders();
    }

    /**
     * 请求返回后的处理，根据不同的回调执行
     */
    @Override
    protected void deliverResponse(Object obj) {
        JSONObject json = (JSONObject) obj;
        // With no listener, the parsed reply is only logged and dropped.
        if (this.listener != null) {
            this.listener.onResponse(json);
        } else {
            LogUtil.log("BmobRequest", "complete json object request without ui response.");
        }
    }
}
