/*
 * Gives CommonAdapter a generic subclass whose onCreate and onDestroy hooks only return the
 * adapter itself, so calls can be chained; subclasses supply the row binding.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;

import com.ixlanex.ptt.base.CommonAdapter;

import java.util.List;

public abstract class HeadAdapter<T> extends CommonAdapter<T> {

    public HeadAdapter(Context context, List<T> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public HeadAdapter onCreate() {
        return this;
    }

    @Override
    public HeadAdapter onDestroy() {
        return this;
    }

}
