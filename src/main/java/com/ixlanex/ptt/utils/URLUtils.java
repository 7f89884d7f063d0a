/*
 * Splits the query part of a URL into a map of names to values, without decoding; a later
 * duplicate name overwrites an earlier one.
 */
package com.ixlanex.ptt.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析 URL 中的参数。
 */
public class URLUtils {

    /**
     * 取 "?" 之后的 key=value 对；没有 "?" 时返回空表。
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        int index = url == null ? -1 : url.indexOf('?');
        if (index < 0) {
            return mapRequest;
        }
        for (String pair : url.substring(index + 1).split("[&]")) {
            // A limit of 2 keeps "=" inside values: "a=1=2&b&=x" gives a to "1=2", b to "" and ""
            // to "x", while an empty pair is skipped.
            String[] kv = pair.split("[=]", 2);
            if (kv.length > 1) {
                mapRequest.put(kv[0], kv[1]);
            } else if (!kv[0].isEmpty()) {
                mapRequest.put(kv[0], "");
            }
        }
        return mapRequest;
    }
}
