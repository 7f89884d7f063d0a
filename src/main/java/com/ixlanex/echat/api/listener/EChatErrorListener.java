/*
 * Declares one callback that receives an error message together with its message id.
 */
package com.ixlanex.echat.api.listener;

public interface EChatErrorListener {

    void onError(int messageId, String message);
}
