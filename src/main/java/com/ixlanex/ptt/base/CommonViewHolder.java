package com.ixlanex.ptt.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Wraps one row view and caches its child views by id, so repeated binds avoid findViewById. Every
 * setter resolves the child through getView and returns this, so calls chain, for example
 * setText(a, "x").setVisibility(b, View.GONE).
 */
public class CommonViewHolder extends BaseViewHolder {
    /**
     * Maps a view id to its child view. A lookup that finds nothing stores null, so it is searched
     * again on the next call.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public CommonViewHolder(Context context, View convertView) {
        super(context, convertView);
        this.mContext = context;
        this.mConvertView = convertView;
        mViews = new SparseArray<View>();
    }

    public CommonViewHolder(Context context, View convertView, ViewGroup parent) {
        super(context, convertView, parent);
        mViews = new SparseArray<View>();
        this.mContext = context;
        this.mConvertView = convertView;
    }


    public static CommonViewHolder get(Context context, View convertView) {
        return new CommonViewHolder(context, convertView);
    }

    /**
     * 加载条目布局并创建ViewHolder
     */
    public static CommonViewHolder get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView, parent);
    }

    public View getmConvertView() {
        return mConvertView;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置文字及文字颜色
     */
    public CommonViewHolder setText(int viewId, String text, @DrawableRes int resId) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setTextColor(getContext().getResources().getColorStateList(resId));
        return this;
    }

    public CommonViewHolder setText(int viewId, @StringRes int stringId) {
        TextView tv = getView(viewId);
        tv.setText(stringId);
        return this;
    }

    public CommonViewHolder setText(int viewId, @StringRes int stringId, @DrawableRes int resId) {
        TextView tv = getView(viewId);
        tv.setText(stringId);
        tv.setTextColor(getContext().getResources().getColorStateList(resId));
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener onLongClickListener) {
        View view = getView(viewId);
        view.setOnLongClickListener(onLongClickListener);
        return this;
    }

    /**
     * visibility takes the View constants VISIBLE, INVISIBLE or GONE.
     */
    public CommonViewHolder setVisibility(@IdRes int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

}
