/*
 * Declares one callback that receives an array of User objects.
 */
package com.ixlanex.echat.api.listener;

import com.ixlanex.echat.model.User;

public interface EChatUserChangedListener {

    void onUserChanged(User[] users);
}
