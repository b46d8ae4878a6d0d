/*
 * Holds one parsed server reply: the result status and the data object, with a toString that
 * prints both.
 */
package com.bmob.pay.request;

import org.json.JSONObject;

final class ApiResponse {
    public ResultStatus result;
    public JSONObject data;

    @Override
    public String toString() {
        return "result: code=" + this.result.code + ", message=" + this.result.message + ", data=" + this.data.toString();
    }
}
