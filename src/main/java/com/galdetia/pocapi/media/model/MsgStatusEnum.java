package com.galdetia.pocapi.media.model;

import java.io.Serializable;

/**
 * Send status of a message. value is the persisted int (MsgStatusEnumConverter).
 */
public enum MsgStatusEnum implements Serializable {
    /**
     * These ints are persisted; renumbering changes the meaning of saved rows.
     */
    sending(0), success(1), fail(2);
    private int value;

    private MsgStatusEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
