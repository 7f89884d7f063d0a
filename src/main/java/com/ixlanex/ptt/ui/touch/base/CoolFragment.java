/*
 * Abstract base fragment that mirrors CoolActivity. onCreate takes a one-time snapshot of the
 * sticky Account, and onAttach builds a progress dialog for the host activity. Title, finish and
 * isFinishing are forwarded to the host activity. One Toast instance is shared by both showToast
 * overloads. Subclasses supply a tab label resource and a tab view through the two abstract
 * methods, and subscribe to EventBus through the guarded register helpers.
 */
package com.ixlanex.ptt.ui.touch.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlanex.base.ui.BaseFragment;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.offer.TTS;
import com.ixlanex.ptt.utils.BadgeViewUtils;
import com.ixlanex.ptt.utils.ProgressDialogUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class CoolFragment extends BaseFragment {
    protected Account mAccount;
    protected ProgressDialogUtils progressDialog;

    protected View rootView;

    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only here; isOnline and curentGroup test this snapshot and, unlike
        // CoolActivity.isOnline, never refresh it.
        mAccount = EventBus.getDefault().getStickyEvent(Account.class);
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreate, so progressDialog already exists when subclasses reach
        // onCreate; touching outside the dialog does not cancel it.
        progressDialog = ProgressDialogUtils.make(activity).canceledOnTouchOutside(false);
    }

    public void debugTost(String s) {
    }

    /**
     * Reusing one Toast makes a new message replace the visible text instead of queueing another
     * toast. Its duration is fixed by whichever overload created it first: a string first gives
     * LENGTH_SHORT for all later messages, a resource id first gives LENGTH_LONG.
     */
    private Toast mToast;
    @Override
    public void showToast(String s) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(s);
        }
        mToast.show();
    }

    public void showVersionTip(View targetView) {
        String versionTip = "";

        if (!TextUtils.isEmpty(versionTip))
            BadgeViewUtils.make(getContext(), targetView).rightBottom(versionTip);
    }

    @Override
    public void showToast(int textId) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), textId, Toast.LENGTH_LONG);
        } else {
            mToast.setText(textId);
        }
        mToast.show();
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overloads write to the host activity's title; the setSubtitle overloads
        // below do nothing.
        getActivity().setTitle(titleId);
    }

    @Override
    public void setTitle(String title) {
        getActivity().setTitle(title);
    }

    @Override
    public void setSubtitle(int subtitleId) {

    }

    @Override
    public void setSubtitle(String subtitle) {

    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public boolean isFinishing() {
        return getActivity().isFinishing();
    }

    @Override
    public View findViewById(int paramInt) {
        // Until onCreateView has returned, getView() is null and the lookup falls back to
        // rootView, which a subclass must have assigned by then.
        return getView() == null ? rootView.findViewById(paramInt) : getView().findViewById(paramInt);
    }


    public void registerEvent(CoolFragment a) {
        if (!EventBus.getDefault().isRegistered(a)) {
            EventBus.getDefault().register(a);
        }
    }

    public void unregisterEvent(CoolFragment a) {
        if (EventBus.getDefault().isRegistered(a)) {
            EventBus.getDefault().unregister(a);
        }
    }

    @Override
    public String getName() {
        return "会话";
    }

    @Override
    public boolean onShow() {
        return false;
    }

    public boolean isOnline() {
        return mAccount != null && mAccount.isOnline();
    }

    public Group curentGroup() {
        // Yields null whenever the snapshot account is missing or offline, so callers must handle
        // null even if the account still holds a group.
        return isOnline() ? mAccount.currentGroup() : null;
    }

    @Override
    public boolean useKeyDown(int keyCode) {
        return false;
    }

    /**
     * Subclasses provide the label resource and build the view used when this fragment appears as
     * a tab.
     */
    public abstract int getNameResId();

    public abstract View getTabView(Context v, ViewGroup container);

    public void ttsUIAdd(String str) {

    }

    public void ttsUIFlush(String str) {

    }

    public void ttsFinish() {
        TTS.stopTTS();
    }
}
