/*
 * Message kinds, each with a fixed int code used as the stored column value and a display label;
 * audio and pttAudio share a label but differ in code, 3 and 7.
 */
package com.galdetia.pocapi.media.model;

import java.io.Serializable;

public enum MsgTypeEnum implements Serializable{
    undef(0, "Unknown"), text(1, "文字"), image(2, "图片"), audio(3, "语音"), video(4, "视频"), location(5, "位置"),tip(6, "群成员"),pttAudio(7,"语音");
    private int value = 0;

    private MsgTypeEnum(int value,String sendMessageTip) {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    /**
     * MsgTypeEnumConverter matches stored Integers against this value, so changing a code breaks
     * existing rows.
     */
    public final int getValue() {
        return value;
    }

    String sendMessageTip;

    public final String getSendMessageTip() {
        return this.sendMessageTip;
    }
}
