/*
 * Plain data holder for one image attachment, filled by the full constructor or by setters after
 * the empty constructor, with no checks on any value.
 */
package com.galdetia.pocapi.media.model;

/**
 * 图片: an image attached to a message; the message keeps its key in messageId.
 * Entity of table "IMAGE_ATTACHMENT" (see ImageAttachmentDao).
 */
public class ImageAttachment {

    /**
     * Null until the attachment is stored, which lets the store assign the key.
     */
    private Long id;
    private String originalPath;
    private String url;
    /**
     * Primitive long, so an unset size reads as 0; originalPath, url and extension read as null
     * when unset.
     */
    private long size;
    private String extension;

    public ImageAttachment(Long id, String originalPath, String url, long size, String extension) {
        this.id = id;
        this.originalPath = originalPath;
        this.url = url;
        this.size = size;
        this.extension = extension;
    }

    public ImageAttachment() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
