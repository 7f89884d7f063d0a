/*
 * Generic list adapter whose rows come from the list passed to the constructor rather than from
 * ArrayAdapter's own storage. getView reuses a CommonViewHolder kept in each row view's tag and
 * passes it, with the item, to the subclass's convert. Subclasses also supply onCreate and
 * onDestroy.
 */
package com.ixlanex.ptt.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.helper.PocHelper;

import java.util.List;

/**
 * 通用数组适配器
 *
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {
    protected static final String TAG = "SL_" + BaseArrayAdapter.class.getSimpleName();
    protected List<T> mDatas;
    protected int layoutId;

    public BaseArrayAdapter(@NonNull Context context, @NonNull List<T> objects, @LayoutRes int resource) {
        // The list is not given to super, so ArrayAdapter's add or remove do not change the rows
        // shown; only changes to mDatas do.
        super(context, resource);
        mDatas = objects;
        this.layoutId = resource;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so the list view never calls getItem, which has no null
        // check.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getData() {
        return mDatas == null ? null : mDatas;
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommonViewHolder holder;

        // Recycled rows carry their holder in the tag; new rows are inflated by
        // CommonViewHolder.get.
        if (convertView != null) {
            holder = (CommonViewHolder)convertView.getTag();
        } else {
            holder = CommonViewHolder.get(getContext(), parent, layoutId);
            convertView = holder.getmConvertView();
        }

        convertView.setTag(holder);

        convert(holder, getItem(position), position);

        return convertView;
    }

    protected Group currentGroup() {
        return PocHelper.get().groupManager().getCurrentGroup();
    }

    public abstract void convert(CommonViewHolder holder, T t, int position);

    public abstract BaseArrayAdapter onCreate();

    public abstract BaseArrayAdapter onDestroy();
}
