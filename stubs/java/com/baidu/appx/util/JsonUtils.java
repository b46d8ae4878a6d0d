// Stand-in for the Baidu appx SDK's JsonUtils: optional reads from a JSON object.
package com.baidu.appx.util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The value as a string (numbers included), or fallback when the key is missing. */
    public static String optString(JSONObject json, String key, String fallback) {
        return json.optString(key, fallback);
    }

    /** null when the key is missing or not an array. */
    public static JSONArray optJSONArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }
}
