/*
 * Wraps one progress dialog tied to an activity in chained calls. make creates it, and title and
 * canceledOnTouchOutside configure it. show sets the message and displays it, and hide dismisses
 * it.
 */
package com.ixlanex.ptt.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogUtils {

    private Activity mActivity;
    private ProgressDialog progressDialog;

    private ProgressDialogUtils(Activity activity) {
        this.mActivity = activity;
        this.progressDialog = new ProgressDialog(mActivity);
    }

    public static ProgressDialogUtils make(Activity activity) {
        ProgressDialogUtils utils = new ProgressDialogUtils(activity);
        return utils;
    }

    /**
     * show(String) resets this to false. Call this after it, or use show(int), to let outside
     * touches cancel the dialog.
     */
    public ProgressDialogUtils canceledOnTouchOutside(boolean cancel) {
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(cancel);
        }
        return ProgressDialogUtils.this;
    }

    public ProgressDialogUtils title(String text) {
        if (progressDialog != null) {
            progressDialog.setTitle(text);
        }
        return ProgressDialogUtils.this;
    }

    public ProgressDialogUtils title(int id) {
        if (progressDialog != null) {
            progressDialog.setTitle(id);
        }
        return ProgressDialogUtils.this;
    }

    public ProgressDialogUtils show(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            // Calling show while the dialog is visible only updates the message. The dialog is
            // skipped while the activity is finishing, because its window may be going away.
            if (!progressDialog.isShowing() && !mActivity.isFinishing()) {
                progressDialog.show();
            }
        }
        return ProgressDialogUtils.this;
    }

    public ProgressDialogUtils show(int msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(mActivity.getString(msg));
            if (!progressDialog.isShowing() && !mActivity.isFinishing()) {
                progressDialog.show();
            }
        }
        return ProgressDialogUtils.this;
    }

    public ProgressDialogUtils hide() {
        // Only a visible dialog is dismissed, so repeated hide calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return ProgressDialogUtils.this;
    }
}
