/*
 * Stand-in for httpnet's response (com.haibin.httpnet, not served): wraps an okhttp3 response,
 * readable during Callback.onResponse.
 */
package com.haibin.httpnet.core;

import java.io.IOException;
import java.io.InputStream;

public class Response {
    private final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }

    public int getCode() {
        return response.code();
    }

    /** The body as text, or null when it cannot be read. */
    public String getBody() {
        try {
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }

    public InputStream toStream() {
        return response.body().byteStream();
    }

    public long getContentLength() {
        return response.body().contentLength();
    }
}
