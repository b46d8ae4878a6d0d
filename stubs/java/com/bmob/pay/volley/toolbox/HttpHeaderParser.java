// Stand-in for the Volley toolbox's HttpHeaderParser bundled in the Bmob pay SDK: keeps no cache entry.
package com.bmob.pay.volley.toolbox;

import com.bmob.pay.volley.NetworkResponse;

public final class HttpHeaderParser {
    private HttpHeaderParser() {
    }

    /** null: answers are not cached. */
    public static Object parseCacheHeaders(NetworkResponse response) {
        // Volley's version builds a cache entry from the response headers; this stub never does.
        return null;
    }
}
