// Stand-in for okgo's com.lzy.okgo.callback.FileCallback: writes the body to destFileDir/destFileName,
// reporting downloadProgress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        dir.mkdirs();
        // A null destFileName throws here, while okgo derives a file name from the response.
        File file = new File(dir, destFileName);
        final Progress progress = new Progress();
        progress.filePath = file.getPath();
        progress.totalSize = response.body().contentLength();
        long start = System.currentTimeMillis();
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                progress.currentSize += n;
            }
        }
        long ms = Math.max(1, System.currentTimeMillis() - start);
        progress.speed = progress.currentSize * 1000 / ms;
        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 1f;
        progress.status = Progress.FINISH;
        // downloadProgress is posted only once, after the body is written, while okgo posts it
        // repeatedly as the body is read.
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
        return file;
    }
}
