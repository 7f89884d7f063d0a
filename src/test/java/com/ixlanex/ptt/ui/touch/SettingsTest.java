/*
 * Opens the settings tab and exercises its "modify" dialogs and switches. The name dialog rejects
 * empty, unchanged and too long names, then accepts "Alicia". The password dialog rejects a wrong
 * old password and an unchanged new one, then stores "secret". The PTT and auto-login switches
 * write AppStore, and logout ends at LoginActivity offline. The helpers share the screens field,
 * which the test sets before any call. The same dialog object is reused for every attempt, since a
 * rejected submit leaves it open.
 */
package com.ixlanex.ptt.ui.touch;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.LoginActivity;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.utils.AppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * This is null until the test assigns it; open and submit call screens.run and would throw if
     * used earlier.
     */
    private Screens screens;

    /** Types into the dialog's field(s) and submits: returns the error shown, or null when it closed. */
    private String submit(DialogFragment dialog, String... fields) throws Exception {
        // One field fills edittext1, which is the name dialog. Any other count takes the two-field
        // branch, filling edittext2 (old) then edittext3 (new). A third field is ignored, and zero
        // fields throw ArrayIndexOutOfBoundsException at fields[0].
        int[] ids = fields.length == 1 ? new int[]{R.id.edittext1} : new int[]{R.id.edittext2, R.id.edittext3};
        for (int i = 0; i < ids.length; i++) ((EditText) dialog.getView().findViewById(ids[i])).setText(fields[i]);
        dialog.getView().findViewById(R.id.submit).performClick();
        screens.run(300);
        // A null or hidden dialog counts as closed, which is the success case.
        if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) return null;
        java.util.List<String> texts = Screens.texts(dialog.getDialog().getWindow().getDecorView());
        // The error is taken to be the last text in view order in the dialog window, so adding a
        // text view after the error line would change what is returned.
        return texts.get(texts.size() - 1);
    }

    private DialogFragment open(Fragment settings, int row) throws Exception {
        settings.getView().findViewById(row).performClick();
        screens.run(300);
        // The dialog is looked up by tag "modify" in the settings fragment's child manager. The
        // same tag serves both the name and the password dialog.
        return (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("modify");
    }

    @Test
    public void nameAndPasswordChecksSwitchesAndLogout() throws Exception {
        Screens.engine();
        screens = new Screens();
        MainActivity main = (MainActivity) screens.login("alice", "alice123");
        main.showTab(2);
        Fragment settings = main.getCurrentFragment();

        DialogFragment name = open(settings, R.string.settings_me);
        assertEquals("The name is empty", submit(name, ""));
        assertEquals("The name is unchanged", submit(name, "Alice"));
        assertEquals("The name is too long", submit(name, "Alice of the North Gate"));
        assertNull(submit(name, "Alicia"));
        assertEquals("Alicia", Account.account().name());

        DialogFragment pwd = open(settings, R.string.settings_pwd);
        assertEquals("Old password", ((EditText) pwd.getView().findViewById(R.id.edittext2)).getHint().toString());
        assertEquals("New password", ((EditText) pwd.getView().findViewById(R.id.edittext3)).getHint().toString());
        assertEquals("The old password is wrong", submit(pwd, "nope", "secret"));
        assertEquals("The new password is unchanged", submit(pwd, "alice123", "alice123"));
        assertNull(submit(pwd, "alice123", "secret"));
        assertEquals("secret", Account.account().pwd());

        // the switch rows: the label on the left, the switch on the right
        View ptt = settings.getView().findViewById(R.string.settings_ptt);
        View label = (View) ptt.findViewById(R.id.settingsitem_name).getParent();
        // This checks layout, not values: the label must have been laid out with a width, and the
        // switch must start at or right of the label's right edge.
        assertTrue(label.getWidth() > 0 && ptt.findViewById(R.id.settingsitem_switch).getLeft() >= label.getRight());
        // the switches write the settings
        assertTrue(AppStore.isShowPTTBtn());
        settings.getView().findViewById(R.string.settings_ptt).performClick();
        assertFalse(AppStore.isShowPTTBtn());
        assertFalse(AppStore.isAutomaticLogin());
        settings.getView().findViewById(R.string.settings_autologin).performClick();
        assertTrue(AppStore.isAutomaticLogin());
        // Turning auto-login on leaves the changed password "secret" stored.
        assertEquals("secret", AppStore.getPassword());
        // off again: going offline opens the splash, which would log straight back in with auto-login on
        settings.getView().findViewById(R.string.settings_autologin).performClick();
        assertFalse(AppStore.isAutomaticLogin());

        settings.getView().findViewById(R.id.logout).performClick();
        // Logout ends on the login screen only because auto-login was switched off just before.
        assertTrue(screens.run(3000) instanceof LoginActivity);
        assertFalse(Account.account().isOnline());
    }
}
