package com.galdetia.pocapi.media.bean;

/**
 * Online notice of a new media message: {"serviceType":..., "type":"2", "data":{...}}.
 */
public class AudioMsgNotifBean {

    private String serviceType;
    private String type;
    /**
     * One message here, unlike the list in AudioMsgMissNotifBean. It is null when the push lacks
     * data.
     */
    private MediaMsgBean data;

    public String getServiceType() {
        return serviceType;
    }

    public String getType() {
        return type;
    }

    public MediaMsgBean getData() {
        return data;
    }
}
