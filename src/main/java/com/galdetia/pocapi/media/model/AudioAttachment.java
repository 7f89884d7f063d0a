/*
 * Plain data holder for one audio attachment with no logic of its own. It is filled either all at
 * once through the full constructor or field by field through setters after the empty constructor,
 * and read back through the getters. No field is checked or defaulted beyond Java's own defaults.
 */
package com.galdetia.pocapi.media.model;

/**
 * 语音: a voice or PTT clip attached to a message (the file under path, fetched from url).
 * Entity of table "AUDIO_ATTACHMENT" (see AudioAttachmentDao).
 */
public class AudioAttachment {

    /**
     * Boxed so a new attachment can have no key; it stays null until a stored row supplies one.
     */
    private Long id;
    private String audioId;
    private String url;
    private String path;
    private String extension;
    /**
     * size and duration are primitive longs, so when unset they read as 0 rather than null.
     */
    private long size;
    private long duration;

    public AudioAttachment(Long id, String audioId, String url, String path, String extension, long size, long duration) {
        this.id = id;
        this.audioId = audioId;
        this.url = url;
        this.path = path;
        this.extension = extension;
        this.size = size;
        this.duration = duration;
    }

    public AudioAttachment() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
