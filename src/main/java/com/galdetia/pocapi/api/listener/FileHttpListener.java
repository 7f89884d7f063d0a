/*
 * Fixes BaseHttpListener's type to File, so implementers receive Response<File> directly in both
 * callbacks.
 */
package com.galdetia.pocapi.api.listener;

import com.lzy.okgo.model.Response;

import java.io.File;

public interface FileHttpListener extends BaseHttpListener<File> {

    @Override
    void onSuccess(Response<File> response);

    @Override
    void onFailure(Response<File> response);


}
