/*
 * Declares one callback reporting the record status as a boolean.
 */
package com.ixlanex.echat.api.listener;

public interface EChatBroadcastRecordStatusListener {

    void onRecordStatusChanged(boolean status);
}
