// Stand-in for the Baidu appx SDK's ResponseListener: hears a server answer (response null on error).
package com.baidu.appx.net;

import com.baidu.appx.error.AppxError;
import com.baidu.appx.http.Request;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(Request request, AppxError error, JSONObject response);
}
