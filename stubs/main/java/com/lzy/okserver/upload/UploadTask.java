// Stand-in for okserver's com.lzy.okserver.upload.UploadTask: runs one request on a background thread and
// reports start, progress, finish or error to the registered listeners on the main thread.
package com.lzy.okserver.upload;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;
import com.lzy.okserver.OkUpload;

import java.util.ArrayList;
import java.util.List;

public class UploadTask<T> {
    public final Progress progress = new Progress();
    private final Request<T, ? extends Request> request;
    private final List<UploadListener<T>> listeners = new ArrayList<>();
    private int priority;

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    /**
     * The priority is stored but never read here, while okserver orders its upload queue by it.
     */
    public UploadTask<T> priority(int priority) {
        this.priority = priority;
        return this;
    }

    /** okserver keeps the task in its database; here it stays in memory for as long as it runs. */
    public UploadTask<T> save() {
        return this;
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Converter<T> conv = request.getConverter() != null ? request.getConverter() : (Converter<T>) new StringConvert();
        progress.status = Progress.LOADING;
        for (UploadListener<T> l : listeners) {
            l.onStart(progress);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = request.execute(conv);
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(response);
                    }
                });
            }
        }, "okserver-upload").start();
    }

    private void finish(Response<T> response) {
        if (response.isSuccessful()) {
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            // onProgress comes only once, on success with fraction 1, while okserver reports it as
            // the body is sent.
            for (UploadListener<T> l : listeners) {
                l.onProgress(progress);
            }
            for (UploadListener<T> l : listeners) {
                l.onFinish(response.body(), progress);
            }
        } else {
            progress.status = Progress.ERROR;
            progress.exception = response.getException();
            for (UploadListener<T> l : listeners) {
                l.onError(progress);
            }
        }
        OkUpload.getInstance().removeTask(progress.tag);
    }
}
