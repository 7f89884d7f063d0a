// Stand-in for okgo's com.lzy.okgo.convert.Converter (okgo is not served by any registry).
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
