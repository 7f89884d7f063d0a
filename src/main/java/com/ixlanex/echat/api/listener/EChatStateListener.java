/*
 * Declares one callback that receives a single integer state.
 */
package com.ixlanex.echat.api.listener;

public interface EChatStateListener {

    void onChanged(int state);
}
