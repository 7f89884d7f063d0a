/*
 * Declares one callback that receives a Group along with an array of User objects.
 */
package com.ixlanex.echat.api.listener;

import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.User;

public interface EChatTempJoinGroupListener {

    void onTempJoinGroupResult(Group group, User[] users);
}
