package com.ixlanex.echat.api.listener;

import com.ixlanex.echat.model.User;

/**
 * Declares one callback that receives an array of User objects.
 */
public interface EChatTakeMicListener {

    void onTakeMicResult(User[] users);
}
