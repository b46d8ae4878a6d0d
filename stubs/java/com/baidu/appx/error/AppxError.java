// Stand-in for the Baidu appx SDK's AppxError: an error code and message.
package com.baidu.appx.error;

public class AppxError {
    public final int code;

    public final String message;

    public AppxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AppxError " + code + ": " + message;
    }
}
