package com.ixlanex.ptt.ui.widget.launcher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * PagerAdapter that builds its pages like a list adapter, handing the views of destroyed pages back
 * to {@link #getView(int, View, ViewGroup)} for reuse.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final Deque<View> recycled = new ArrayDeque<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll() gives null when nothing is recycled, and getView must then create a view.
        // Otherwise it gets the most recently destroyed page, which may have shown another
        // position.
        View view = getView(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself.
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
