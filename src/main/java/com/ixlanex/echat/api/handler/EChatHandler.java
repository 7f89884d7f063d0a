/*
 * Single entry point for handlers that react to an action string plus its Intent.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;

public interface EChatHandler {

    /**
     * 事件变化回调
     */
    void handleEvent(String action, Intent intent);

}
