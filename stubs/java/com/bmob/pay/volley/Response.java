// Stand-in for the Volley Response bundled in the Bmob pay SDK: a parsed result or an error.
package com.bmob.pay.volley;

public class Response {
    public final Object result;

    public final VolleyError error;

    private Response(Object result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /**
     * cacheEntry is dropped here, unlike Volley, whose Response keeps it.
     */
    public static Response success(Object result, Object cacheEntry) {
        return new Response(result, null);
    }

    public static Response error(VolleyError error) {
        return new Response(null, error);
    }
}
