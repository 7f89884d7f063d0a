/*
 * Keeps a duplicate-free list guarded by an internal lock object. add and remove ignore null and
 * return this for chaining, and add skips any item already present by equals. list returns the
 * live backing list, not a copy, so callers iterating it should hold getLock to avoid racing with
 * add, remove or clear.
 */
package com.ixlanex.echat.api.util;

import java.util.ArrayList;
import java.util.List;

public class CommonList<T> {

    private List<T> tList = new ArrayList<>();
    private Object mLock = new Object();

    public CommonList add(T item) {
        if (item == null) {
            return this;

        }
        synchronized (mLock) {
            if (tList.contains(item) == false) {
                tList.add(item);
            }
        }

        return this;
    }

    public CommonList remove(T item) {
        if (item == null) {
            return this;
        }
        synchronized (mLock) {
            if (tList.contains(item)) {
                tList.remove(item);
            }
        }
        return this;
    }

    public CommonList clear() {
        synchronized (mLock) {
            tList.clear();
            return this;
        }
    }

    public Object getLock() {
        return mLock;
    }

    public List<T> list() {
        return tList;
    }

    public int count() {
        synchronized (mLock) {
            return tList.size();
        }
    }

}
