/*
 * Generic RecyclerView holder: get inflates a layout into a holder, and getView looks up a child
 * view by id once and caches it for later binds.
 */
package com.ixlanex.ptt.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 的通用 ViewHolder（CommonViewHolder 的 RecyclerView 版本）
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public BaseRecycleViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.mConvertView = itemView;
        this.mViews = new SparseArray<View>();
    }

    /**
     * 加载条目布局并创建ViewHolder
     */
    public static BaseRecycleViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseRecycleViewHolder(context, itemView);
    }

    public View getmConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found is looked up again on each call, because a stored null reads
        // back as null.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast, so asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }
}
