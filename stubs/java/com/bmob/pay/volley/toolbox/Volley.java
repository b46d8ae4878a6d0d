// Stand-in for the Volley toolbox's Volley bundled in the Bmob pay SDK: makes the request queue.
package com.bmob.pay.volley.toolbox;

import android.content.Context;

import com.bmob.pay.volley.RequestQueue;

public final class Volley {
    private Volley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        // context is ignored; Volley's version also sets up a disk cache and starts the queue's
        // worker threads.
        return new RequestQueue();
    }
}
