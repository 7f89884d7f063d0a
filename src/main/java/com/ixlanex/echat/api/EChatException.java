/*
 * Unchecked exception carrying only a message, used for SDK errors.
 */
package com.ixlanex.echat.api;

public class EChatException extends RuntimeException {
    public EChatException(String detailMessage) {
        super(detailMessage);
    }
}
