/*
 * Sends an asynchronous form-encoded POST through OkHttpUtils, copying the given map into the form
 * fields and handing the response to the caller's Callback.
 */
package com.ixlanex.upgrade.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class HttpUtil {

    public static void postForm(String url, Map<String, String> params, Callback callback) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url);
        setParams(builder, params);
        // The URL doubles as the request tag, so all pending requests to one URL share a tag that
        // OkHttpUtils can cancel together.
        builder
                .tag(url)
                .build().execute(callback);
    }

    private static void setParams(PostFormBuilder builder, Map<String, String> params) {
        if (builder instanceof HasParamsable) {
            // PostFormBuilder is itself a HasParamsable, which is why this assignment compiles
            // without a cast.
            HasParamsable hasParamsable = builder;
            hasParamsable.params(params);
        }
    }

}
