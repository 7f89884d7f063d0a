package com.galdetia.pocapi.event.base;

/**
 * EventBus message of the SDK: a code (see PocApiCode) and its payload.
 */
public class PocApiMessage<T> {

    private int code;
    private T data;

    /**
     * Code-only message: getData() then returns null, so subscribers should check the code before
     * reading data.
     */
    public PocApiMessage(int code) {
        this.code = code;
    }

    public PocApiMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PocApiMessage{code=" + code + ", data=" + data + '}';
    }
}
