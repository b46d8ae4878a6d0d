// Stand-in for the Volley VolleyError bundled in the Bmob pay SDK: a failed request, with the HTTP answer if one came.
package com.bmob.pay.volley;

public class VolleyError extends Exception {
    /**
     * Always null in this stub; in Volley, VolleyError(NetworkResponse) carries the HTTP answer in
     * this field.
     */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
