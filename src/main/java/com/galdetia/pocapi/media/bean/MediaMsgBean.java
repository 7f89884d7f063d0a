/*
 * A plain holder with getters only, so every value comes from filling its private fields by their
 * JSON names. A missing key leaves numbers at 0 and strings at null, so msg_type 0 matches none of
 * the listed types. toString prints every field, so message text and names show up wherever the
 * bean is logged.
 */
package com.galdetia.pocapi.media.bean;

/**
 * A message of the media server (push, or an entry of the missed-message list). Field names are the
 * JSON keys. msg_type: 1 text, 2 image, 3 audio, 4 video, 5 location, 7 PTT clip; source_flag 3 is the
 * dispatcher.
 */
public class MediaMsgBean {

    /**
     * Holds one of the codes listed above; read it before choosing the fields that apply.
     */
    private int msg_type;
    private long send_time;
    private long end_time;
    private long from;
    private String from_name;
    private String uuid;
    private String msg;
    private String msg_descriptor;
    private String source;
    /**
     * Compare with 3 to find messages from the dispatcher; no other value is given a meaning here.
     */
    private int source_flag;
    private String source_name;
    private String file_type;
    /**
     * A long, so sizes over 2 GB still fit.
     */
    private long file_size;
    private String server;
    private String path;

    public int getMsg_type() {
        return msg_type;
    }

    public long getSend_time() {
        return send_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getFrom() {
        return from;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_descriptor() {
        return msg_descriptor;
    }

    public String getSource() {
        return source;
    }

    public int getSource_flag() {
        return source_flag;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getServer() {
        return server;
    }

    public String getPath() {
        return path;
    }

    /**
     * Lists the fields in the same order as they are declared.
     */
    @Override
    public String toString() {
        return "MediaMsgBean{msg_type=" + msg_type + ", send_time=" + send_time + ", end_time=" + end_time
                + ", from=" + from + ", from_name='" + from_name + "', uuid='" + uuid + "', msg='" + msg
                + "', msg_descriptor='" + msg_descriptor + "', source='" + source + "', source_flag=" + source_flag
                + ", source_name='" + source_name + "', file_type='" + file_type + "', file_size=" + file_size
                + ", server='" + server + "', path='" + path + "'}";
    }
}
