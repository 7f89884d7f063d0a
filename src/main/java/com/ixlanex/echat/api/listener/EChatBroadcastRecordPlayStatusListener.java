/*
 * Declares one callback reporting whether a record is playing, as a boolean.
 */
package com.ixlanex.echat.api.listener;

public interface EChatBroadcastRecordPlayStatusListener {

    void onRecordPlayStatusChanged(boolean playStatus);
}
