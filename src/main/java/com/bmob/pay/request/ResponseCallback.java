/*
 * Unwraps the reply envelope. If result.code is 200, it reports success with the data as a string;
 * otherwise it reports the server's code and message. If result is absent, it reports code 9002
 * with the whole reply. onFinish follows in every case.
 */
package com.bmob.pay.request;

import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.volley.ResponseListener;

import org.json.JSONObject;

final class ResponseCallback implements ResponseListener {
    private final BmobPayXListener listener;
    final PayManager manager;

    ResponseCallback(PayManager manager, BmobPayXListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.data = json.optJSONObject("data");
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            ResultStatus rs = new ResultStatus();
            rs.code = result.optInt("code");
            // message is null, not empty, when the key is missing.
            rs.message = result.optString("message", null);
            apiResponse.result = rs;
        }
        if (apiResponse.result != null) {
            if (200 != apiResponse.result.code) {
                this.listener.onFailure(apiResponse.result.code, apiResponse.result.message);
            } else {
                this.listener.onSuccess(apiResponse.data.toString());
            }
        } else {
            this.listener.onFailure(9002, json.toString());
        }
        this.listener.onFinish();
    }
}
