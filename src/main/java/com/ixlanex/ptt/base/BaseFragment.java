/*
 * Abstract Fragment that builds its view in a fixed order. onCreateView takes the view from
 * layoutView() or inflates layout(), finds an optional tv_title, and calls bindView and then
 * bindEvent. It then shows title() as both the activity title and the tv_title text. onDestroyView
 * calls unBind to release what the bindings set up. Helpers limit findViewById to the root view
 * and reuse a single Toast.
 */
package com.ixlanex.ptt.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.ptt.R;

/**
 * 自定义{@code Fragment}基类，提供{@code findViewById}、{@code Toast}、{@code  Log}等公用方法
 *
 */
public abstract class BaseFragment extends Fragment {

    protected static final String TAG = "GaldetiaPoc_UI";

    private View rootView; //活动视图根唯一
    private Toast mToast; //统一管理，防止连续弹出
    protected Context mContext; //当前自定义Activity组件上下文对象

    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = inflater.getContext();
        rootView = layoutView();
        if (rootView == null) {
            rootView = inflater.inflate(layout(), container, false); //子类必须实现
        }
        // findViewById searches rootView, so rootView must be set before this lookup and before
        // bindView. A layout without tv_title leaves tvTitle null.
        tvTitle = findViewById(R.id.tv_title);

        // bindView runs before bindEvent, so event setup can use the views found there.
        bindView(); //子类必须实现
        bindEvent(); //子类必须实现
        getActivity().setTitle(title());
        if(tvTitle != null) {
            tvTitle.setText(title());
        }
        return rootView;
    }

    /**
     * 视图销毁时，调用{@code #unBind()}释放绑定
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBind();
    }

    protected void startActivity(Class<? extends BaseActivity> cls) {
        startActivity(new Intent(mContext, cls));
    }

    protected void switchActivity(Class<? extends BaseActivity> cls) {
        startActivity(new Intent(mContext, cls));
        // finish closes the host activity, not just the fragment.
        finish();
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void showToast(String msg) {
        // Reusing one Toast replaces the text of a visible toast instead of queueing a new toast
        // for each call.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
        LogUtils.eTag(TAG, "showToast: " + msg);
    }

    protected void hideToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        // Calling this before onCreateView throws NullPointerException because rootView is still
        // null.
        return rootView.findViewById(id);
    }

    /**
     * 返回当前自定义Fragment组件布局文件id
     *
     * @return 自定义Fragment组件布局文件id
     */
    @LayoutRes
    protected abstract int layout();

    /**
     * 子类可重写返回自定义视图试图对象
     *
     * return null-使用生成的布局文件创建视图
     */
    protected View layoutView() {
        return null;
    }

    /**
     * 获取显示的标题
     *
     * return 子类可重写提供标题显示
     */
    protected String title() {
        // The default title is the app name.
        return getString(R.string.app_name);
    }

    /**
     * 自定义控件绑定操作
     */
    protected abstract void bindView();

    /**
     * 控件事件绑定操作
     */
    protected abstract void bindEvent();

    /**
     * 活动或对话框等组件即将销毁时，各种活动的取消
     */
    protected abstract void unBind();

    /**
     * All subclasses log under the shared "GaldetiaPoc_UI" tag.
     */
    protected static void logd(Object... args) {
        LogUtils.dTag(TAG, args);
    }

    protected static void logw(Object... args) {
        LogUtils.wTag(TAG, args);
    }

    protected static void logi(Object... args) {
        LogUtils.iTag(TAG, args);
    }

    protected static void loge(Object... args) {
        LogUtils.eTag(TAG, args);
    }
}
