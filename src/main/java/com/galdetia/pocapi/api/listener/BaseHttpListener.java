/*
 * Callback pair that receives an OkGo Response typed by T, one method for success and one for
 * failure.
 */
package com.galdetia.pocapi.api.listener;

import com.lzy.okgo.model.Response;

public interface BaseHttpListener<T> {

    void onSuccess(Response<T> response);

    void onFailure(Response<T> response);


}
