package com.ixlanex.ptt.base;

import android.content.Context;

import java.util.List;

/**
 * Abstract array adapter that only forwards the context, item list and row layout id to
 * BaseArrayAdapter.
 */
public abstract class CommonAdapter<T> extends BaseArrayAdapter<T> {
    

    public CommonAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }
}
