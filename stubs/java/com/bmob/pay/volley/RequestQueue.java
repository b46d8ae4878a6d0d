// Stand-in for the Volley RequestQueue bundled in the Bmob pay SDK: sends nothing; every request fails
// with NoConnectionError on the main thread.
package com.bmob.pay.volley;

import android.os.Handler;
import android.os.Looper;

import com.bmob.pay.volley.toolbox.JsonRequest;

public class RequestQueue {
    public void add(final JsonRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(new NoConnectionError());
            }
        });
    }
}
