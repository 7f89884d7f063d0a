/*
 * Plain data holder for one video attachment with no logic of its own. It is filled either all at
 * once through the full constructor or field by field through setters after the empty constructor.
 * The key is a boxed Long that stays null until the row is stored, while the numeric fields are
 * primitives that read as 0 when unset.
 */
package com.galdetia.pocapi.media.model;

/**
 * 视频: a video attached to a message, with its thumbnail.
 * Entity of table "VIDEO_ATTACHMENT" (see VideoAttachmentDao).
 */
public class VideoAttachment {

    private Long id;
    /**
     * width and height are the only int fields; duration and size are longs.
     */
    private int width;
    private int height;
    private long duration;
    private String path;
    /**
     * The field name starts with an uppercase letter; getThumbnailPath and setThumbnailPath are
     * its accessors.
     */
    private String ThumbnailPath;
    private long size;
    /**
     * Kept exactly as given; nothing here computes it or checks it against the file at path.
     */
    private String md5;
    private String url;
    private String displayName;
    private String extension;

    /**
     * Arguments are assigned in the order given; ThumbnailPath sits between path and size, and
     * md5, url, displayName and extension are four Strings in a row, so swapping two of them
     * compiles without error.
     */
    public VideoAttachment(Long id, int width, int height, long duration, String path, String ThumbnailPath, long size, String md5, String url, String displayName, String extension) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.path = path;
        this.ThumbnailPath = ThumbnailPath;
        this.size = size;
        this.md5 = md5;
        this.url = url;
        this.displayName = displayName;
        this.extension = extension;
    }

    public VideoAttachment() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String ThumbnailPath) {
        this.ThumbnailPath = ThumbnailPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
