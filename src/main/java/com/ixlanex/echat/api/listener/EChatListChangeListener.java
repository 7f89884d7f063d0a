/*
 * Declares a single argument-free callback signalling that a list changed.
 */
package com.ixlanex.echat.api.listener;

public interface EChatListChangeListener {

    void onChanged();
}
