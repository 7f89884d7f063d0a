/*
 * Declares one callback that receives a boolean result with an array of User objects.
 */
package com.ixlanex.echat.api.listener;

import com.ixlanex.echat.model.User;

public interface EChatSetAudioEnableListener {

    void onSetAudioEnableResult(boolean result, User[] users);
}
