/*
 * Resolves and creates the app's storage folders, returning each as an absolute path string. The
 * root is the app-specific external files folder when external storage is mounted, otherwise the
 * internal files folder, and it is worked out again on every call. Under it sit Cache with audio,
 * video and Original subfolders, video_image and log; Crash sits under the matching cache folder
 * instead. Each getter creates its folder, parents included, when missing and ignores the mkdirs
 * result.
 */
package com.galdetia.pocapi.media.help;

import android.os.Environment;

import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;

import java.io.File;

/**
 * 文件管理存储管理
 */
public class PathManager {

    public String getCacheDirectory() {
        String cacheDir = getFilePath() + File.separator + "Cache";
        File file = new File(cacheDir);
        // isDirectory is false both when nothing exists and when a plain file has that name;
        // mkdirs then creates all missing parents.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return cacheDir;
    }

    public String getAudioCacheDirectory() {
        String audioCacheDir = getCacheDirectory() + File.separator + "audio";
        File file = new File(audioCacheDir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return audioCacheDir;
    }


    public String getVideoImageDirectory() {
        // video_image sits beside Cache, not inside it, so clearing the cache folders leaves
        // thumbnails in place.
        String audioCacheDir = getFilePath() + File.separator + "video_image";
        File file = new File(audioCacheDir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return audioCacheDir;
    }

    public String getVideoCacheDirectory() {
        String audioCacheDir = getCacheDirectory() + File.separator + "video";
        File file = new File(audioCacheDir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return audioCacheDir;
    }

    public String getOriginalCacheDirectory() {
        String audioCacheDir = getCacheDirectory() + File.separator + "Original";
        File file = new File(audioCacheDir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return audioCacheDir;
    }

    public String getLogFilePath() {
        String logFilePath = getFilePath() + File.separator + "log";
        File file = new File(logFilePath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return logFilePath;
    }

    public String getCrashLogFile() {
        // Crash logs use the cache root rather than the files root, so they live outside the Cache
        // folder tree above.
        String crashLogFilePath = getCachePath() + File.separator + "Crash";
        File file = new File(crashLogFilePath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return crashLogFilePath;
    }


    /**
     * 获取File文件目录
     */
    private String getFilePath() {
        String filePath;
        if (sdCardEnable()) {
            // Follows the same mounted check as sdCardEnable, so files and cache roots switch
            // volume together.
            filePath = ContextHelper.get().context().getExternalFilesDir("").getAbsolutePath();
        } else {
            filePath = ContextHelper.get().context().getFilesDir().getAbsolutePath();
        }
        // Logs the resolved root on every call, and every getter calls this once or more.
        RLog.i("filePath====>" + filePath);
        return filePath;
    }

    /**
     * 获取cache文件路径
     */
    private String getCachePath() {
        String cachePath;
        if (sdCardEnable()) {
            cachePath = ContextHelper.get().context().getExternalCacheDir().getAbsolutePath();
        } else {
            cachePath = ContextHelper.get().context().getCacheDir().getAbsolutePath();
        }
        RLog.i("CachePath====>" + cachePath);
        return cachePath;
    }


    /**
     * 判断Sd卡的状态
     */
    public boolean sdCardEnable() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted, writable state counts; a read-only mount or any other state
        // returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

}
