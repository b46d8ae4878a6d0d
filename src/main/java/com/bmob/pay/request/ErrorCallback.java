/*
 * Turns a Volley transport failure into a listener failure with a numeric code, then ends the call
 * with onFinish.
 */
package com.bmob.pay.request;

import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.volley.ErrorListener;
import com.bmob.pay.volley.NoConnectionError;
import com.bmob.pay.volley.TimeoutError;
import com.bmob.pay.volley.VolleyError;

final class ErrorCallback implements ErrorListener {
    private final BmobPayXListener listener;
    final PayManager manager;

    ErrorCallback(PayManager manager, BmobPayXListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // When the server did answer, its HTTP status becomes the failure code, e.g. a 500 reply
        // gives onFailure(500, message).
        if (error.networkResponse != null) {
            this.listener.onFailure(error.networkResponse.statusCode, error.getMessage());
        } else {
            error.printStackTrace();
            // With no response, the error's class picks a fixed code: timeouts give 9010,
            // no-connection errors 9016, anything else 9015 with the error's text.
            if (TimeoutError.class.isAssignableFrom(error.getClass())) {
                this.listener.onFailure(9010, "The network is not normal.(Time out)");
            } else if (NoConnectionError.class.isAssignableFrom(error.getClass())) {
                this.listener.onFailure(9016, "The network is not available,please check your network!");
            } else {
                this.listener.onFailure(9015, error.toString());
            }
        }
        // Runs after every branch, so the listener gets onFinish once per failed request.
        this.listener.onFinish();
    }
}
