/*
 * Wraps one ProgressDialog bound to an activity behind a chainable API. make creates it, each
 * setter and show returns the same object, and hide dismisses it. show does not display the dialog
 * while it is already showing or while the activity is finishing.
 */
package com.ixlanex.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogUtils {
    private ProgressDialog progressDialog;
    private Activity mActivity;

    private ProgressDialogUtils(Activity activity){
        mActivity = activity;
        progressDialog = new ProgressDialog(mActivity);
    }

    public static ProgressDialogUtils make(Activity activity){
        ProgressDialogUtils utils = new ProgressDialogUtils(activity);
        return utils;
    }

    /**
     * progressDialog is assigned in the only constructor, so these null checks pass for every
     * instance built by make.
     */
    public ProgressDialogUtils canceledOnTouchOutside(boolean flag) {
        if (progressDialog != null)
            progressDialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    public ProgressDialogUtils title(String text) {
        if (progressDialog != null)
            progressDialog.setTitle(text);
        return this;
    }

    public ProgressDialogUtils title(int resId) {
        if (progressDialog != null)
            progressDialog.setTitle(resId);
        return this;
    }

    public ProgressDialogUtils show(String text) {
        if (progressDialog != null) {
            progressDialog.setMessage(text);
            // Each show(String) resets outside-touch cancelling to false, overriding an earlier
            // canceledOnTouchOutside(true); show(int) leaves that setting as configured.
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing() && !mActivity.isFinishing())
                progressDialog.show();
        }
        return this;
    }

    public ProgressDialogUtils show(int resId) {
        if (progressDialog != null) {
            progressDialog.setMessage(mActivity.getString(resId));
            if (!progressDialog.isShowing() && !mActivity.isFinishing())
                progressDialog.show();
        }
        return this;
    }

    public ProgressDialogUtils hide() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        return this;
    }
}
