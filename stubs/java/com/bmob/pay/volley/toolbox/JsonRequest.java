// Stand-in for the Volley toolbox's JsonRequest bundled in the Bmob pay SDK: a request with a JSON text body.
package com.bmob.pay.volley.toolbox;

import com.bmob.pay.volley.ErrorListener;
import com.bmob.pay.volley.NetworkResponse;
import com.bmob.pay.volley.Response;
import com.bmob.pay.volley.ResponseListener;
import com.bmob.pay.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public abstract class JsonRequest {
    private final ErrorListener errorListener;

    public JsonRequest(int method, String url, String body, ResponseListener listener,
            ErrorListener errorListener) {
        // Unlike Volley, method, url, body and listener are dropped, so nothing is sent and no
        // response is delivered.
        this.errorListener = errorListener;
    }

    protected abstract Response parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(Object response);

    public Map getHeaders() {
        return new HashMap();
    }

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
