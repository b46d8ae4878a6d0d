// Stand-in for the Volley ParseError bundled in the Bmob pay SDK: an answer that could not be parsed.
package com.bmob.pay.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
