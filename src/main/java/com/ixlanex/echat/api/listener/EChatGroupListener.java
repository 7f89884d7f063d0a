/*
 * Declares group-id-keyed callbacks for current group and member list changes, one also carrying
 * the user id arrays addUserId, delUserId, outlineUserId and onlineUserId.
 */
package com.ixlanex.echat.api.listener;

public interface EChatGroupListener {

    void onCurrentGroupChanged(final long groupId);

    void onMemberListChanged(final long groupId);

    void onMembersChanged(final long groupId, final long[] addUserId, final long[] delUserId, final long[] outlineUserId, long[] onlineUserId);
}
