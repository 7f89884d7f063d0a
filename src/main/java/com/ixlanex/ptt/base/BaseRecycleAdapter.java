/*
 * RecyclerView adapter base that inflates every row from one layout id and hands each row's item
 * to the subclass's convert. Subclasses also define onCreate and onDestroy, which the list
 * fragment calls to get the adapter to attach and to tear it down.
 */
package com.ixlanex.ptt.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.helper.PocHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    protected static final String TAG = "SL_Adapter";

    protected Context mContext;
    protected List<T> mDatas = null;
    protected final int mItemLayoutId;
    protected LayoutInflater mInflater;

    public abstract BaseRecycleAdapter onCreate();
    public abstract BaseRecycleAdapter onDestroy();

    public abstract void convert(BaseRecycleViewHolder commonRecycleViewHolder, T t);

    public BaseRecycleAdapter(Context context, List<T> nearbyList, int mItemLayoutId) {
        this.mContext = context;
        // A null list is replaced with an empty one, so getItemCount and binding never see null. A
        // non-null list is kept by reference, so later changes to it show after a notify.
        this.mDatas = nearbyList == null ? new ArrayList<T>() : nearbyList;
        this.mItemLayoutId = mItemLayoutId;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        // Positions outside 0 to size minus 1 are skipped instead of throwing.
        if (position < getItemCount() && position >= 0) {
            convert(holder, mDatas.get(position));
        }
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseRecycleViewHolder.get(mContext, parent, mItemLayoutId);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Unlike the receivers, this reads the group manager without checking PocHelper readiness
     * first.
     */
    protected Group currentGroup() {
        return PocHelper.get().groupManager().getCurrentGroup();
    }
}
