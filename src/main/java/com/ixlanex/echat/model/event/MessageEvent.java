/*
 * Event carrying a code and a message. The one-argument constructor sets code 0, and toString
 * prints both values for logging.
 */
package com.ixlanex.echat.model.event;

/**
 * 服务器消息（code 为 0）或错误通知（code 为错误码）
 */
public class MessageEvent extends BaseEvent {
    protected int code;
    protected String msg;

    public MessageEvent(String msg) {
        this(0, msg);
    }

    public MessageEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "MessageEvent{code=" + code + ", msg=" + msg + "}";
    }
}
