package com.galdetia.pocapi.media.model;

import java.io.Serializable;

/**
 * Direction of a message: Out was sent by this user, In was received. value is the persisted int
 * (MsgDirectionEnumConverter).
 */
public enum MsgDirectionEnum implements Serializable {
    /**
     * These ints are persisted, so renumbering changes how stored rows read back.
     */
    Out(0), In(1);
    private int value;

    private MsgDirectionEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
