// Stand-in for okserver's com.lzy.okserver.OkUpload: keeps the running upload tasks by tag.
package com.lzy.okserver;

import com.lzy.okgo.request.Request;
import com.lzy.okserver.upload.UploadTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class OkUpload {
    private static final OkUpload instance = new OkUpload();
    private final Map<String, UploadTask<?>> taskMap = new LinkedHashMap<>();

    public static OkUpload getInstance() {
        return instance;
    }

    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        // A repeated tag replaces the task already held for it, while okserver hands back that
        // existing task.
        UploadTask<T> task = new UploadTask<>(tag, request);
        synchronized (instance.taskMap) {
            instance.taskMap.put(tag, task);
        }
        return task;
    }

    public UploadTask<?> getTask(String tag) {
        synchronized (taskMap) {
            return taskMap.get(tag);
        }
    }

    public void removeTask(String tag) {
        synchronized (taskMap) {
            taskMap.remove(tag);
        }
    }
}
