/*
 * Transfer states of a message attachment, each tied to a fixed int code; statusOfValue maps a
 * code back to its constant.
 */
package com.galdetia.pocapi.media.model;

import java.io.Serializable;

/**
 * 消息附件传输状态
 */
public enum AttachStatusEnum implements Serializable {

    def(0), // 传输默认状态

    transferring(1), // 传输中

    transferred(2), // 传输成功

    fail(3); // 传输失败

    private int value;

    /**
     * The int passed here is what getValue returns and what statusOfValue matches against.
     */
    private AttachStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }


    public static AttachStatusEnum statusOfValue(int v) {
        // Linear scan over the four constants, returning the first whose code matches.
        for (AttachStatusEnum m : AttachStatusEnum.values()) {
            if (m.getValue() == v) {
                return m;
            }
        }

        // Any unknown code falls back to def; e.g. 7 or -1 both give def.
        return def;
    }

    @Override
    public String toString() {
        // Prints only the int code, not the constant's name.
        return "AttachStatusEnum{" +
                "value=" + value +
                '}';
    }
}
