// Stand-in for the Volley ErrorListener bundled in the Bmob pay SDK: hears a failed request.
package com.bmob.pay.volley;

public interface ErrorListener {
    void onErrorResponse(VolleyError error);
}
