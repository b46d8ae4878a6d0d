// Stand-in for the Volley ResponseListener bundled in the Bmob pay SDK: hears a parsed answer.
package com.bmob.pay.volley;

public interface ResponseListener {
    void onResponse(Object response);
}
