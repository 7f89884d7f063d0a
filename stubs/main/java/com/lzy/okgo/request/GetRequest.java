// Stand-in for okgo's com.lzy.okgo.request.GetRequest: params go in the query.
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(urlWithParams()).get().build();
    }
}
