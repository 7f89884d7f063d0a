/*
 * Declares two callbacks, each receiving a single boolean result.
 */
package com.ixlanex.echat.api.listener;

public interface EchatTempGroupListener {

    void onCallResult(boolean result);

    void onSinglecallResult(boolean result);
}
