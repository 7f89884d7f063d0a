/*
 * Callbacks for watch-group results, invoked by EChatGroupHandler through HandlerHelper.UI; the
 * add and remove results each pass two id arrays, each followed by a count.
 */
package com.ixlanex.echat.api.handler;

public interface EchatWatchGroupListener {
    void onAddWatchGroupResult(long[] add_gid_array, long add_gid_array_count, long[] add_fail_gid_array, long add_fail_gid_array_count);
    void onRemoveWatchGroupResult(long[] remove_gid_array, long remove_gid_array_count, long[] remove_gid_fail_array, long remove_gid_fail_array_count);
    void onWatchGroupEx(long gid_count, long[] gid_watch_array);
    void onGetWatchGroupResult(long gid_count, long[] gid_watch_array);
    void onWatchGroupResult(long gid_count);
}
