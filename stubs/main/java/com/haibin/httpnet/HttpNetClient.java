/*
 * Stand-in for the httpnet HTTP client (com.haibin.httpnet, not served by any registry): only what
 * com.ixlanex.ptt.helper.UpgradeHelper and NewUpgradeHelper use, handed on to okhttp3.
 */
package com.haibin.httpnet;

import com.haibin.httpnet.builder.Request;
import com.haibin.httpnet.core.call.Call;

import okhttp3.OkHttpClient;

public class HttpNetClient {
    private final OkHttpClient client = new OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client, request);
    }

    /** A GET of the url with the default timeout. */
    public Call newCall(String url) {
        return newCall(new Request.Builder().url(url).build());
    }
}
