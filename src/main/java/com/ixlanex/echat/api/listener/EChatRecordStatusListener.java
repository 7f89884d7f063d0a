/*
 * Declares two callbacks of the same shape, each taking a group id, an integer status, an id, a
 * length and a message; the second names the id senderId.
 */
package com.ixlanex.echat.api.listener;

public interface EChatRecordStatusListener {

    void onRecordStatusChanged(final long GroupId, final int status, final long id, final long len, final String message);

    void onRecordStatusExChanged(final long groupId,final int status,final long senderId,final long len,final String message);
}
