/*
 * Writes still images into the app's cache folders: a given Bitmap as a compressed JPEG file, or
 * the first available frame of a video file as a thumbnail. Both name the file by the current time
 * in milliseconds. createVedioImage returns an empty string when the video is missing, no frame is
 * found or free space is not larger than the video file.
 */
package com.galdetia.pocapi.media.help;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

public class MediaUtils {
    private static final String TAG = "MediaUtils";

    public static String saveBitmap2Jpg(Bitmap bitmap) throws IOException {
        // The path is built and returned even when bitmap is null, in which case no file is
        // written there.
        String path = PocApi.getPathManager().getOriginalCacheDirectory() + File.separator + System.currentTimeMillis()+".jpeg";
        if (bitmap != null){
            // Quality 60 on a 0 to 100 scale.
            ImageUtils.saveBitmap2Jpg(bitmap,path,60);
        }
        return path;
    }

    public static String createVedioImage(String videoPath){
        String path = "";
        // Empty or non-existent video path returns "" before any retriever is created.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()){
            return path;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // Without a time argument the retriever picks a representative frame on its own; it can
        // return null.
        Bitmap thumb = media.getFrameAtTime();

        path = PocApi.getPathManager().getVideoImageDirectory() +File.separator + System.currentTimeMillis()+".png";

        try {
            boolean isEnough = false;
            // Space counts as enough only when free bytes exceed the video's file length.
            if (PocApi.getCacheManager().getFreeSize() > new File(videoPath).length()){
                isEnough = true;
            }
            RLog.e(TAG,"保存缩略图",thumb,isEnough);
            if (thumb != null && isEnough){
                ImageUtils.saveBitmap2Jpg(thumb,path,60);
            }else{
                RLog.e(TAG,"保存缩略图失败");
                // An empty string tells callers that no thumbnail was written.
                path = "";
            }
        } catch (IOException e) {
            RLog.e(TAG,"发送视频保存缩略图",e.getMessage(),path);
            e.printStackTrace();
        }
        try {
            // Release runs whether or not saving succeeded; after an IOException in saving, the
            // path is still returned.
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

}
