/*
 * Declares three start/stop pairs: argument-free speak events, member speak events and sound
 * playback events, the last two carrying group and user ids with their names.
 */
package com.ixlanex.echat.api.listener;

public interface EChatTalkListener {

    void onStartSpeak();

    void onMemberStartSpeak(final long groupId, String groupName, final long userId, String userName);

    void onMemberStopSpeak(final long groupId, String groupName, long userId, String userName);

    void onStopSpeak();

    void onStartPlayingSound(final long groupId, String groupName, final long fromUserId, String fromUserName);

    void onStopPlayingSound(final long groupId, String groupName, final long fromUserId, String fromUserName);
}
