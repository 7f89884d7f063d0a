/*
 * Keeps a selection in insertion order without duplicates and reports the new count to an optional
 * listener after each change.
 */
package com.ixlanex.ptt.ui.adapter;

import java.util.LinkedList;

public class SelectAdapter<T> {

    public interface OnChangedListener {
        void onSelectCountChanged(int count);
    }

    private LinkedList<T> list = new LinkedList<T>();
    private OnChangedListener listener;

    public SelectAdapter(OnChangedListener listener) {
        this.listener = listener;
    }

    public void add(T m) {
        // Membership is tested with contains, which uses equals; adding an item already present
        // does nothing and fires no callback.
        if (!list.contains(m)) {
            list.add(m);
            if (listener != null)
                listener.onSelectCountChanged(getCount());
        }
    }

    public boolean hasObj(T m) {
        return list.contains(m);
    }

    public void addOrRemove(T m) {
        if (hasObj(m))
            remove(m);
        else
            add(m);
    }

    public void remove(T m) {
        if (list.contains(m)) {
            list.remove(m);
            if (listener != null)
                listener.onSelectCountChanged(getCount());
        }
    }

    /**
     * Unlike add and remove, this notifies the listener even when nothing was selected.
     */
    public void clear() {
        list.clear();
        if (listener != null)
            listener.onSelectCountChanged(getCount());
    }

    public int getCount() {
        return list.size();
    }


    /**
     * idx follows the order in which items were added.
     */
    public T getObj(int idx) {
        return list.get(idx);
    }
}
