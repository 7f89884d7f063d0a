// Stand-in for okgo's com.lzy.okgo.model.Progress: the state of one upload or download.
package com.lzy.okgo.model;

public class Progress {
    /**
     * okgo also defines WAITING as 1 and PAUSE as 3, which are absent here.
     */
    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String filePath;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public transient long speed;
    public int status = NONE;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", fraction=" + fraction + ", totalSize=" + totalSize
                + ", currentSize=" + currentSize + ", status=" + status + ", filePath=" + filePath + "}";
    }
}
