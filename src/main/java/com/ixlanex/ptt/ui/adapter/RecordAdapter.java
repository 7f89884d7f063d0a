/*
 * Adapts EchatMessage items through CommonAdapter with a convert that binds nothing, so rows show
 * the inflated layout as is unless a subclass overrides it. onCreate and onDestroy only return the
 * adapter for chaining.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;

import com.galdetia.pocapi.media.model.EchatMessage;
import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.base.CommonViewHolder;

import java.util.List;

public abstract class RecordAdapter<T> extends CommonAdapter<EchatMessage> {

    public RecordAdapter(Context context, List<EchatMessage> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, EchatMessage message, int position) {
    }

    @Override
    public RecordAdapter onCreate() {
        return this;
    }

    @Override
    public RecordAdapter onDestroy() {
        return this;
    }
}
