// Stand-in for the Volley NoConnectionError bundled in the Bmob pay SDK: no server could be reached.
package com.bmob.pay.volley;

public class NoConnectionError extends VolleyError {
}
