/*
 * Dialog that changes either the display name or the password of the current account; a static
 * factory picks the mode. Each factory packs the title id and a mode flag into the fragment
 * arguments, onCreate reads them back, and onResume binds the three edit fields and hides the
 * section that is not in use. On submit, modify runs the mode's checks and returns an error
 * message, or null once Account.account() has been asked to apply the change. Null dismisses the
 * dialog; otherwise the message appears in a Snackbar and the dialog stays open.
 */
package com.ixlanex.ptt.ui.touch.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.base.CoolDialog;

public class ModifyAccount extends CoolDialog implements View.OnClickListener {
    private EditText newNameET;
    private EditText oldPwdET, newPwdET;
    private int titleId;
    /**
     * Name mode is the default and stays in effect when the arguments lack the "title" key.
     */
    private boolean modifyName = true;

    public static void modifyName(FragmentManager fm, int titleId){
        ModifyAccount editNameDialog = new ModifyAccount();
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleId);
        bundle.putBoolean("modifyName", true);
        editNameDialog.setArguments(bundle);
        // Values travel as fragment arguments rather than fields, so the mode and title are read
        // back in onCreate after the dialog is shown.
        editNameDialog.show(fm, "modify");
    }

    public static void modifyPwd(FragmentManager fm, int titleId){
        ModifyAccount editNameDialog = new ModifyAccount();
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleId);
        bundle.putBoolean("modifyName", false);
        editNameDialog.setArguments(bundle);
        editNameDialog.show(fm, "modify");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The mode is only read when "title" is present; both factories always put both keys.
        if (bundle != null && bundle.containsKey("title")) {
            modifyName = bundle.getBoolean("modifyName");
            titleId = bundle.getInt("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_modifyaccount, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A titleId of 0 means no resource was given, and the dialog is left without a title.
        if (titleId > 0) {
            getDialog().setTitle(titleId);
        }
        // onResume runs after onCreateView, so getView() is non-null here; all three fields are
        // bound in either mode even though only one section stays visible.
        newNameET = (EditText) getView().findViewById(R.id.edittext1);
        oldPwdET = (EditText) getView().findViewById(R.id.edittext2);
        newPwdET = (EditText) getView().findViewById(R.id.edittext3);
        // Name mode hides the R.id.pwd section and password mode hides R.id.name, matching the
        // fields that modifyName and modifyPwd read.
        if(modifyName){
            getView().findViewById(R.id.pwd).setVisibility(View.GONE);
        }else{
            getView().findViewById(R.id.name).setVisibility(View.GONE);
        }

        getView().findViewById(R.id.cancel).setOnClickListener(this);
        getView().findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                // A null or empty result means the input passed and the change was requested; the
                // dialog then closes.
                String err = modify();
                if (TextUtils.isEmpty(err)) {
                    dismiss();
                } else {
                    Snackbar.make(getView(), err, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    private String modify(){
        return modifyName ? modifyName() : modifyPwd();
    }



    /**
     * Checks run in order and the first failure focuses the name field and returns its message:
     * empty, equal to the current name, then longer than 15 characters. For example, a
     * 16-character name that differs from the current one fails only on length. If all checks
     * pass, the change is requested and null is returned.
     */
    private String modifyName(){
        String err = null;
        String newName = newNameET.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            newNameET.requestFocus();
            err = getString(R.string.name_modify_fail_null);
        } else if (newName.equals(Account.account().name())) {
            newNameET.requestFocus();
            err = getString(R.string.name_modify_fail_same);
        } else if (newName.length() > 15){
            newNameET.requestFocus();
            err = getString(R.string.name_modify_fail_length);
        }else {
            Account.account().modifyName(newName);
        }
        return err;
    }

    private String modifyPwd(){
        String err = null;
        String oldPwd = oldPwdET.getText().toString();
        String newPwd = newPwdET.getText().toString();

        // Checks run in order: old password empty, old password differing from
        // Account.account().pwd(), new password empty, then new equal to old. For example, old
        // "abc" that matches the stored password with new "abc" fails on the last check and
        // focuses the new-password field. Passing all four hands both values to modifyPwd.
        if (TextUtils.isEmpty(oldPwd)) {
            oldPwdET.requestFocus();
            err = getString(R.string.pwd_modify_fail_old_null);
        } else if (!oldPwd.equals(Account.account().pwd())) {
            oldPwdET.requestFocus();
            err = getString(R.string.pwd_modify_fail_old_error);
        } else if (TextUtils.isEmpty(newPwd)) {
            newPwdET.requestFocus();
            err = getString(R.string.pwd_modify_fail_new_null);
        } else if (oldPwd.equals(newPwd)) {
            newPwdET.requestFocus();
            err = getString(R.string.pwd_modify_fail_new_same);
        } else {
            Account.account().modifyPwd(oldPwd, newPwd);
        }
        return err;
    }


}
