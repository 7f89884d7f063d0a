/*
 * Holds the two sound-kind strings, PTT voice and media file, plus an empty marker annotation.
 */
package com.galdetia.pocapi.media.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 声音类型
 */
public class AudioType {
    /**
     * PTT语音
     */
    public static final String ptt = "ptt";
    /**
     * 媒体文件
     */
    public static final String media = "media";

    /**
     * SOURCE retention means the compiler drops this annotation; it is absent from class files and
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Configs {
    }
}
