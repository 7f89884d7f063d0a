/*
 * Base for the list adapters here: a BaseAdapter with cursor-style navigation over its items and
 * onStart/onStop hooks that subclasses use to attach and detach their data.
 */
package com.ixlanex.ptt.ui.adapter;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SLAdapter<T> extends BaseAdapter implements Filterable {
    public abstract T frist();


    public abstract T last();

    public abstract T next();

    public abstract T previous();

    public abstract T current();

    public abstract T select(int position);

    public abstract boolean onStart();

    public abstract boolean onStop();
}
