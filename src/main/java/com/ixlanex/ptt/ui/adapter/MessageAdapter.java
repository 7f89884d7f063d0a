/*
 * Adapts MessageBean items through CommonAdapter with a convert that binds nothing, so rows show
 * the inflated layout as is unless a subclass overrides it. onCreate and onDestroy only return the
 * adapter for chaining.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;

import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.event.MessageBean;

import java.util.List;

public abstract class MessageAdapter<T> extends CommonAdapter<MessageBean> {

    public MessageAdapter(Context context, List<MessageBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, MessageBean bean, int position) {
    }

    @Override
    public MessageAdapter onCreate() {
        return this;
    }

    @Override
    public MessageAdapter onDestroy() {
        return this;
    }
}
