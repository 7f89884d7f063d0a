/*
 * Upload callbacks that carry a message object fixed at construction and readable through getMsg.
 * Each callback receives an OkGo Progress, and onFinish also gets the result string.
 */
package com.galdetia.pocapi.api.listener;

import com.lzy.okgo.model.Progress;

public abstract class MessageUpLoadListener<T> {
    private T msg;

    public T getMsg() {
        return msg;
    }

    public MessageUpLoadListener(T msg) {
        this.msg = msg;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(String result, Progress progress);

    public abstract void onRemove(Progress progress);
}
