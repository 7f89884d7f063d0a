/*
 * Helpers for reading web API JSON replies. getResultError returns the Error field's text, or an
 * empty string when that field is absent or JSON null.
 */
package com.ixlanex.echat.utils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * web 接口返回的错误信息（字段 Error），无错误时为空串
     */
    public static String getResultError(JSONObject json) {
        // A null reply yields a non-empty message, so callers treat it as an error.
        if (json == null) return "json is null";
        return jsonHas(json, "Error") ? json.optString("Error") : "";
    }

    /**
     * 字段存在且不为 null
     */
    public static boolean jsonHas(JSONObject json, String name) {
        return json != null && json.has(name) && !json.isNull(name);
    }
}
