/*
 * Yes/no prompt whose tip text and button labels are held in plain fields. make stores the
 * listener and the strings, and onCreateView writes them into the layout and wires both buttons to
 * onClick. A click dismisses the dialog, then reports true for the ok button or false for the no
 * button. The title is set to R.string.tip on each resume.
 */
package com.ixlanex.ptt.ui.touch.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.base.CoolDialog;

public class TipDialog extends CoolDialog implements View.OnClickListener {
    private OnResultListener listener;
    private String tipStr, yesStr, noStr;
    private View rootView;

    /**
     * The setters must run before the dialog's view is created, because onCreateView reads the
     * three strings only once.
     */
    public static TipDialog make(String tip, String yes, String no, OnResultListener listener) {
        TipDialog d = new TipDialog();
        d.setListener(listener);
        d.setInfo(tip, yes, no);
        return d;
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void setInfo(String tip, String yesName, String noName) {
        tipStr = tip;
        yesStr = yesName;
        noStr = noName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_tip, container, false);
        TextView tv = (TextView) rootView.findViewById(R.id.tip);
        tv.setText(tipStr);

        Button btnYes = (Button) rootView.findViewById(R.id.ok);
        btnYes.setOnClickListener(this);
        btnYes.setText(yesStr);

        Button btnNo = (Button) rootView.findViewById(R.id.no);
        btnNo.setOnClickListener(this);
        btnNo.setText(noStr);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back; with no listener, a click only closes the dialog.
        dismiss();
        if (listener != null) {
            if (v.getId() == R.id.ok)
                listener.onResult(true);
            else if (v.getId() == R.id.no)
                listener.onResult(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setTitle(R.string.tip);
    }

    public interface ResultListener {
        public void onResult(boolean result);
    }

    public interface OnResultListener {
        void onResult(boolean yesNo);
    }
}
