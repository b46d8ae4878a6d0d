// Stand-in for the Volley NetworkResponse bundled in the Bmob pay SDK: an HTTP answer's status, body and headers.
package com.bmob.pay.volley;

import java.util.Map;

public class NetworkResponse {
    public final int statusCode;

    public final byte[] data;

    public final Map headers;

    public NetworkResponse(int statusCode, byte[] data, Map headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
