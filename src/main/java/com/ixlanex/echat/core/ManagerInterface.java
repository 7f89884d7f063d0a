/*
 * Lifecycle contract: init with a Context, and unInit to release.
 */
package com.ixlanex.echat.core;

import android.content.Context;

public interface ManagerInterface {
    void init(Context context);
    void unInit();
}
