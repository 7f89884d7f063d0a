/*
 * Declares callbacks that receive an array of ContactshipRequest objects, and an argument-free
 * signal that the list changed.
 */
package com.ixlanex.echat.api.listener;

import com.ixlanex.echat.model.ContactshipRequest;

public interface EChatContactRequestListener {

    void onContactShip(ContactshipRequest[] request);
    void onContactShipListChange();
}
