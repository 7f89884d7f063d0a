/*
 * Declares one callback that receives an integer Mos type.
 */
package com.ixlanex.echat.api.listener;

public interface EChatMosListener {
    void onMosType(int type);
}
