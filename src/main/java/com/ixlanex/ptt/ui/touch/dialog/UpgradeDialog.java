/*
 * Dialog that drives the app-update flow from sticky VersionEvent posts. onCreateView binds the
 * views, reads the current sticky VersionEvent, starts an UpgradeUtils check when there is none or
 * it carries an error, and then registers with EventBus. Because the subscription is sticky,
 * registering delivers the latest VersionEvent to onEvent at once. onEvent maps event.status to
 * tip text, button labels and visibility. onClick then acts on the stored event's status for the
 * ok button, or cancels the event and closes for the no button. Unregistering happens in
 * onDestroyView.
 */
package com.ixlanex.ptt.ui.touch.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.event.VersionEvent;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolDialog;
import com.ixlanex.ptt.utils.UpgradeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更新对话框
 */

public class UpgradeDialog extends CoolDialog implements View.OnClickListener {
    private TextView tvTip;
    private Button btnYes, btnNo;

    private View rootView;
    /**
     * Holds the latest VersionEvent, first from the sticky read and then from each onEvent call;
     * onClick decides its action from this field's status.
     */
    private VersionEvent event;
    private ProgressBar progressBar;

    public static UpgradeDialog make() {
        return new UpgradeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_upgrade, container, false);
        tvTip = (TextView) rootView.findViewById(R.id.tip);

        btnYes = (Button) rootView.findViewById(R.id.ok);
        btnYes.setOnClickListener(this);

        btnNo = (Button) rootView.findViewById(R.id.no);
        btnNo.setOnClickListener(this);
        btnNo.setText(R.string.cancel);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);

        // The event is read before registering, so a check started here posts events that reach
        // onEvent once registration completes.
        event = EventBus.getDefault().getStickyEvent(VersionEvent.class);
        if (event == null || event.hasError())
            UpgradeUtils.instance().check(getContext());

        // Registration comes after every view is bound, because sticky delivery runs onEvent
        // during register and it writes to tvTip, the buttons and progressBar.
        registerEvent(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops later events from writing into widgets of a destroyed
        // layout.
        unregisterEvent(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VersionEvent event) {
        this.event = event;

        // Only statuses 2, 3 and 7 make the buttons visible again; 0, 4, 5 and 6 keep whatever
        // visibility an earlier event left, so after status 1 the buttons stay hidden until one of
        // those three arrives.
        switch (event.status) {
            case 0:
                tvTip.setText(R.string.upgrade);
                btnYes.setText(R.string.upgrade);
                break;
            case 1:
                tvTip.setText(R.string.upgrade_checking);
                btnYes.setVisibility(View.GONE);
                btnNo.setVisibility(View.GONE);
                break;
            case 2:
                btnYes.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.VISIBLE);

                tvTip.setText(R.string.upgrade_check_fail);
                tvTip.append("\n");
                tvTip.append(event.error);
                btnYes.setText(R.string.retry);
                break;
            case 3:
            case 7:
                btnYes.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.VISIBLE);

                if (event.needUpdate) {
                    tvTip.setText(R.string.upgrade_tip_new);
                    btnYes.setText(R.string.upgrade);
                } else {
                    tvTip.setText(R.string.upgrade_newest);
                    btnYes.setText(R.string.upgrade_log);
                }
                break;
            case 4:
                tvTip.setText(R.string.upgrade_tip_downloading);

                // Handing the bar to the event lets the download code update this dialog's
                // progress while status 4 is shown.
                event.progressBar = progressBar;
                progressBar.setVisibility(View.VISIBLE);
                btnYes.setText(R.string.upgrade_backgroud);
                break;
            case 5:
                tvTip.setText(R.string.upgrade_tip_download_fail);
                btnYes.setText(R.string.retry);

                progressBar.setVisibility(View.GONE);
                break;
            case 6:
                tvTip.setText(R.string.upgrade_tip_install);
                btnYes.setText(R.string.upgrade_install);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // Status 0 and 2 rerun the check, 3 downloads or opens the About screen depending on
            // needUpdate, 4 only closes the dialog, 5 and 7 start a download and 6 installs.
            // Status 1 has no case because onEvent hides the button then.
            switch (event.status) {
                case 0:
                case 2:
                    UpgradeUtils.instance().check(getContext());
                    break;
                case 3:
                    if (event.needUpdate) {
                        event.down(getContext(), progressBar);
                    } else {
                        dismiss();
                        OtherActivity.startAbout(getActivity());
                    }
                    break;
                case 4:
                    dismiss();
                    break;
                case 5:
                case 7:
                    event.down(getContext(), progressBar);
                    break;
                case 6:
                    event.install(getContext());
                    break;
            }
        } else if (v.getId() == R.id.no) {
            // cancel runs only when an event has been received; the dialog is dismissed either
            // way.
            if (event != null)
                event.cancel();
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on each resume from R.string.upgrade.
        getDialog().setTitle(R.string.upgrade);
    }
}
