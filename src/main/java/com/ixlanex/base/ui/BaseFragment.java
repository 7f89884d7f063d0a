/*
 * Abstract base for fragments. It builds a progress dialog on attach and keeps one reused toast.
 * Title and finish calls are forwarded to the host activity, findViewById works before getView
 * exists, and several default hooks are left for subclasses to override. Calls that go through
 * getActivity require the fragment to be attached.
 */
package com.ixlanex.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ixlanex.base.utils.EChatLog;
import com.ixlanex.base.utils.ProgressDialogUtils;

public abstract class BaseFragment extends Fragment {
    protected ProgressDialogUtils progressDialog;
    private Toast mToast;
    protected LayoutInflater mInflater;

    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        progressDialog = ProgressDialogUtils.make(activity).canceledOnTouchOutside(false);
    }

    /**
     * Whichever overload creates the toast first fixes its duration: a string first gives
     * LENGTH_SHORT, a resource id first gives LENGTH_LONG, and later calls only change the text.
     */
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public void showToast(int resid) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), resid, Toast.LENGTH_LONG);
        } else {
            mToast.setText(resid);
        }
        mToast.show();
    }


    public void setTitle(int resid) {
        getActivity().setTitle(resid);
    }

    public void setTitle(String text) {
        getActivity().setTitle(text);
    }

    /**
     * Both setSubtitle overloads are empty and have no effect unless a subclass overrides them.
     */
    public void setSubtitle(int resid) {
    }

    public void setSubtitle(String text) {
    }

    public void finish() {
        getActivity().finish();
    }

    public boolean isFinishing() {
        return getActivity().isFinishing();
    }

    public String getName() {
        return "会话";
    }

    public View findViewById(int viewId) {
        // Until onCreateView has returned, getView is null, so lookups go to rootView, which a
        // subclass must have set by then.
        if (getView() == null)
            return rootView.findViewById(viewId);
        else
            return getView().findViewById(viewId);
    }

    public static final void log(String tag, String text) {
        EChatLog.i(tag + "/" + text);
    }

    /**
     * Both hooks return false unless a subclass overrides them.
     */
    public boolean useKeyDown(int keyCode) {
        return false;
    }

    public boolean onShow() {
        return false;
    }
}
