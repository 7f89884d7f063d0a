// Stand-in for okgo's com.lzy.okgo.request.PostRequest: params go in a form (multipart with files).
package com.lzy.okgo.request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).post(formBody()).build();
    }
}
