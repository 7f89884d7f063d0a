/*
 * Shows a list of items as cards in a ViewPager that looks endless, and also serves as the pager's
 * page transformer that shrinks and fades the side cards. For each visible position the pager
 * calls instantiateItem, which folds the position into the data list, reuses or creates a view
 * holder, and hands the holder and item to the subclass's con method to fill the view. destroyItem
 * only detaches the view, so its holder stays cached for the next page that maps to the same item.
 */
package com.ixlanex.ptt.ui.widget.launcher;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.ptt.base.BaseRecycleViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CardPagerAdapter<T> extends PagerAdapter implements ViewPager.PageTransformer {

    public static float MIN_SCALE = 0.8f;
    public static float MIN_ALPHA = 0.5f;

    private List<T> mData;
    private Context context;

    /**
     * View holders keyed by data index (position modulo list size); an entry is replaced when its
     * view is still attached elsewhere.
     */
    private Map<Integer,BaseRecycleViewHolder> holders;

    //布局样式
    private @LayoutRes int item_layout;

    public CardPagerAdapter(Context mContext, List<T> mData,@LayoutRes  int layout_id){
        this.context = mContext;
        holders = new HashMap<>();
        this.mData = mData;
        this.item_layout = layout_id;
    }


    @Override
    public int getCount() {
        // Integer.MAX_VALUE makes the pager look endless; an empty data list has no pages, since
        // every modulo below would throw ArithmeticException.
        return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Wraps any pager position into the list, e.g. position 7 with 3 items gives index 1; throws
     * on an empty list.
     */
    public T getItem(int position) {
        return mData.get(position % mData.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       // Holders are cached per data index, not per pager position, so pages that map to the same
       // item share one holder and its view, unless that view is still attached.
       BaseRecycleViewHolder holder = holders.get(position%mData.size());

        if(holder == null || holder.getmConvertView().getParent() != null){
            holder = BaseRecycleViewHolder.get( context ,container ,item_layout);
            holders.put(position%mData.size(),holder);
        }
        container.addView(holder.getmConvertView());

        con(holder ,getItem(position));
        return holder.getmConvertView();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            LogUtils.iTag("info","缩放：position < -1 || position > 1");
        } else if (position <= 1) {
            // Scale shrinks linearly to 0.8 at one page away (0.5 away gives 0.9), while alpha
            // follows scaleFactor, which bottoms out at 0.8 once |position| reaches 0.2: position
            // 0.1 gives alpha 0.75, and 0.2 or more gives 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            if (position < 0) {
                float scallX = 1+0.2f*position;
                LogUtils.iTag("info","缩放：position < 0");
                page.setScaleX(scallX);
                page.setScaleY(scallX);
            } else {
                float scallX = 1-0.2f*position;
                page.setScaleX(scallX);
                page.setScaleY(scallX);
                LogUtils.iTag("info","缩放：position <= 1 >=0");
            }

            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }

    protected abstract  void con(BaseRecycleViewHolder holder ,T data);
}
