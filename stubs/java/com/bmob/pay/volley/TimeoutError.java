// Stand-in for the Volley TimeoutError bundled in the Bmob pay SDK.
package com.bmob.pay.volley;

public class TimeoutError extends VolleyError {
}
