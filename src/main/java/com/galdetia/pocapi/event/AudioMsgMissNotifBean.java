/*
 * Holds the push that lists missed media messages. It has only getters, so its fields are filled
 * by JSON name; a missing "data" key leaves the list null rather than empty.
 */
package com.galdetia.pocapi.event;

import com.galdetia.pocapi.media.bean.MediaMsgBean;

import java.util.ArrayList;

/**
 * Offline list of missed media messages: {"serviceType":..., "type":"1", "data":[{...}, ...]}.
 */
public class AudioMsgMissNotifBean {

    private String serviceType;
    private String type;
    private ArrayList<MediaMsgBean> data;

    public String getServiceType() {
        return serviceType;
    }

    public String getType() {
        return type;
    }

    public ArrayList<MediaMsgBean> getData() {
        return data;
    }
}
