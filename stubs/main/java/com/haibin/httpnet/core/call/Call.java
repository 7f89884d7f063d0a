/*
 * Stand-in for httpnet's call (com.haibin.httpnet, not served): execute(Callback) runs the request
 * asynchronously on okhttp3 and answers on its network thread.
 */
package com.haibin.httpnet.core.call;

import com.haibin.httpnet.builder.Request;
import com.haibin.httpnet.core.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Call {
    private final OkHttpClient client;
    private final Request request;

    public Call(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void execute(final Callback callback) {
        OkHttpClient c = client;
        if (request.timeout() > 0) {
            c = client.newBuilder()
                    .connectTimeout(request.timeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(request.timeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        okhttp3.Request r;
        try {
            r = new okhttp3.Request.Builder().url(request.url()).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(e);
            return;
        }
        c.newCall(r).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                try {
                    callback.onResponse(new Response(response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
