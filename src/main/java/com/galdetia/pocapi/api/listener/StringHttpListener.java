/*
 * Fixes BaseHttpListener's type to String, so implementers receive Response<String> directly in
 * both callbacks.
 */
package com.galdetia.pocapi.api.listener;

import com.lzy.okgo.model.Response;

public interface StringHttpListener extends BaseHttpListener<String> {

    @Override
    void onSuccess(Response<String> response);

    @Override
    void onFailure(Response<String> response);


}
