/*
 * Shows a view in a separate system alert window above other apps and removes it again. make binds
 * the view and the window manager. size, gravity and fcousAble set fields that layoutParams reads
 * each time a show method adds the view, and hide removes it.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 窗口弹出框封装
 */
public class PopUtils {

    private View mView;
    private Context mContext;
    private int width = WindowManager.LayoutParams.MATCH_PARENT;//与父控件一样的宽度
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;//自适应高度
    private int gravity = Gravity.CENTER;//默认居中
    private boolean fcousAble = false;//是否获得焦点：默认不获得焦点；
    private WindowManager windowManager;

    private PopUtils(Context context, View view) {
        this.mContext = context;
        this.mView = view;
        // Shown views are added through this manager, so hide must be called on the same instance
        // to remove them.
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static PopUtils make(Context context, View view) {
        return new PopUtils(context, view);
    }

    //设置宽高
    public PopUtils size(int width, int height) {
        this.width = width;
        this.height = height;
        return PopUtils.this;
    }

    //设置中心点
    public PopUtils gravity(int gravity) {
        this.gravity = gravity;
        return PopUtils.this;
    }

    public PopUtils fcousAble(boolean fcousAble) {
        this.fcousAble = fcousAble;
        return PopUtils.this;
    }


    //显示
    public PopUtils show() {
        // Adds the view with the current settings. Call hide before showing the same view again,
        // since a view can belong to only one window.
        if (windowManager != null && mView != null) {
            windowManager.addView(mView, layoutParams());
        }
        return PopUtils.this;
    }

    //显示到中间
    public PopUtils showCenter() {
        if (mContext != null && mView != null) {
            // Overwrites the stored gravity, so a later plain show also centers; showTop and
            // showBottom do the same with their positions.
            this.gravity = Gravity.CENTER;
            windowManager.addView(mView, layoutParams());
        }
        return PopUtils.this;
    }

    //显示到顶部
    public PopUtils showTop() {
        if (mContext != null && mView != null) {
            this.gravity = Gravity.TOP;
            windowManager.addView(mView, layoutParams());
        }
        return PopUtils.this;
    }

    //显示到底部
    public PopUtils showBottom() {
        if (mContext != null && mView != null) {
            this.gravity = Gravity.BOTTOM;
            windowManager.addView(mView, layoutParams());
        }
        return PopUtils.this;
    }

    //隐藏
    public PopUtils hide() {
        if (windowManager != null && mView != null) {
            windowManager.removeView(mView);
        }
        return PopUtils.this;
    }

    private WindowManager.LayoutParams layoutParams() {
        WindowManager.LayoutParams mLayout = new WindowManager.LayoutParams();
        // System alert windows require the system alert window permission granted to the app.
        mLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //是否获得焦点
        if (!fcousAble) {
            mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        //背景透明
        mLayout.format = PixelFormat.RGBA_8888;
        //平行窗口的y支点
        mLayout.y = 0;
        //显示窗口位置
        mLayout.gravity = gravity;
        //窗口长宽
        mLayout.width = width;
        mLayout.height = height;
        return mLayout;
    }
}
