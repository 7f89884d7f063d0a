/*
 * Stand-in for httpnet's callback (com.haibin.httpnet, not served); called on a network thread.
 */
package com.haibin.httpnet.core.call;

import com.haibin.httpnet.core.Response;

public interface Callback {
    void onResponse(Response response);

    void onFailure(Exception exception);
}
