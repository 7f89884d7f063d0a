/*
 * Base for an endless pager of launcher cards built on RecyclingPagerAdapter: getView reuses the
 * recycled view and its CommonViewHolder, kept in the view's tag, and passes the holder with the
 * item to the subclass's convert. The portrait flag is read once from the orientation at
 * construction.
 */
package com.ixlanex.ptt.ui.widget.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.ixlanex.ptt.base.CommonViewHolder;

import java.util.List;

/**
 * The count is unbounded, and positions are folded into the data list with its current size when
 * items are bound.
 */
public abstract class LauncherAdapter<T> extends RecyclingPagerAdapter {
    private Context mContext;
    private List<T> datas;
    @LayoutRes
    private int item_layout;
    /**
     * Left false when the orientation is neither landscape nor portrait.
     */
    protected boolean portrait = false;

    public LauncherAdapter(Context mContext , List<T> datas ,@LayoutRes int item_layout){
        this.mContext = mContext;
        this.datas = datas;
        this.item_layout = item_layout;
        int orientation = this.mContext.getResources().getConfiguration().orientation;
        if(orientation== Configuration.ORIENTATION_LANDSCAPE){
            portrait = false;
        }else if(orientation== Configuration.ORIENTATION_PORTRAIT){
            portrait = true;
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Indexes the list directly, so callers pass a real index such as position % getRealSize().
     */
    public T getItem(int position){
        return  datas.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if(convertView== null){
            CommonViewHolder holder = CommonViewHolder.get(mContext ,container ,item_layout);
            convertView = holder.getmConvertView();
            convertView.setTag(holder);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        int size = datas.size();
        // With an empty list the view is returned unbound, which avoids a modulo by zero.
        if(size > 0){
            convert(holder ,getItem(position%size));
        }
        return convertView;
    }

    public int getRealSize(){
        return datas.size();
    }

    protected abstract  void convert(CommonViewHolder holder,T data);
}
