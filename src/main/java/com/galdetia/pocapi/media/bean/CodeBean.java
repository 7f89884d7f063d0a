package com.galdetia.pocapi.media.bean;

/**
 * A reply that carries only a code; 200 means ok.
 */
public class CodeBean {

    /**
     * The field defaults to 0 when the reply has no code. That is not 200, so it reads as failure.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
