/*
 * Declares one callback that receives an integer broadcast send status.
 */
package com.ixlanex.echat.api.listener;

public interface EChatBroadcastSendListener {

    void onBroadcastSendResult(int status);
}
