/*
 * Declares callbacks for a sender's broadcast starting and stopping, and for a NewWorksheet
 * arriving.
 */
package com.ixlanex.echat.api.listener;

import com.ixlanex.echat.model.NewWorksheet;

public interface EChatBroadcastListener {


    void onStartBroadcast(long sender);

    void onNewBroadcast(NewWorksheet newWorksheet);

    void onStopBroadcast(long sender);
}
