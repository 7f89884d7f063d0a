/*
 * Base activity that gives subclasses a fragment manager, a progress dialog helper, a single
 * reused toast, a way to run work on a new thread or on the UI thread after a delay, soft keyboard
 * hiding and tagged logging. onCreate sets up the shared fields, so the helpers that use them
 * expect it to have run first.
 */
package com.ixlanex.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixlanex.base.utils.EChatLog;
import com.ixlanex.base.utils.ProgressDialogUtils;

public class BaseActivity extends AppCompatActivity {
    protected FragmentManager fragmentManager;
    protected ProgressDialogUtils progressDialog;
    private Toast mToast;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        progressDialog = ProgressDialogUtils.make(this).canceledOnTouchOutside(false);
        // Created on the UI thread in onCreate, so runnables posted through it with a delay run on
        // the main looper.
        mHandler = new Handler();
    }

    public void runOnWorkThread(Runnable runnable){
        // Starts a new thread on every call, with no pooling and no handle kept.
        Thread t = new Thread(runnable);
        t.start();
    }

    public void runOnUiThread(Runnable runnable, int delayMills){
        // A delay of zero or less goes through Activity.runOnUiThread, which runs the task at once
        // when the caller is already on the UI thread.
        if(delayMills > 0){
            if(mHandler == null)
                mHandler = new Handler(Looper.myLooper());
            mHandler.postDelayed(runnable, delayMills);
        }else{
            runOnUiThread(runnable);
        }
    }

    public void showToast(String text){
        // One toast is reused, so a new message replaces the visible one instead of queueing
        // behind it.
        if(mToast == null){
            mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        }else{
            mToast.setText(text);
        }
        mToast.show();
    }

    public void hideSoftInputView() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view, because the input manager is given that view's window
        // token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void debugLog(String msg){
        EChatLog.d("SL", "debugLog: " + msg);
    }

    protected void errorLog(String msg){
        EChatLog.e("SL", "errorLog: " + msg);
    }
}
