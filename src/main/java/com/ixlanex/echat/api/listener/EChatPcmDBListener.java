/*
 * Declares one callback that receives a group id with an array of long values.
 */
package com.ixlanex.echat.api.listener;

public interface EChatPcmDBListener {

    void onPcmDb(long GroupId, long[] value);
}
