/*
 * Declares one callback that receives a single boolean result.
 */
package com.ixlanex.echat.api.listener;

public interface EChatResultListener {

    void onResult(boolean result);
}
