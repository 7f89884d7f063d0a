package com.ixlanex.ptt;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetia.pocapi.TestSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.EngineShadow;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper that runs screens as Android would: it starts the launcher activity of the manifest,
 * lets the main looper run, and starts every activity the program asks for.
 */
public final class Screens {
    /**
     * In start order; the last controller is the top screen.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** The started intents that no activity of the app answers (installer, settings...). */
    public final List<Intent> others = new ArrayList<>();

    /**
     * Starts the engine stand-in afresh from its data file; Robolectric binds the manifest's
     * EChatService when the program asks (robolectric.bindRealServices, set in pom.xml).
     */
    public static void engine() {
        EngineShadow.reset();
        TestSdk.storage();
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher declared in the manifest. If the manifest declares none, info is
        // null and this throws.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(app, info.activityInfo.name));
        return start(intent);
    }

    /** Starts the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; an implicit intent fails here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, to a visible state.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper for about ms milliseconds of clock time in steps of 100 ms, starting the
     * activities the program starts meanwhile and destroying the finished ones; returns the top one.
     */
    public Activity run(long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Time goes in whole 100 ms steps, rounded up: run(250) runs three steps, 300 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short real sleep lets work on other threads finish between steps, since idleFor
            // moves only the looper clock.
            Thread.sleep(5);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, or aimed at another package, are kept in others and
                // never started.
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    others.add(next);
                    continue;
                }
                start(next);
                // Runs the new screen's posted work before the next intent is started.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Iterates over a copy so finished controllers can be removed.
            for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
                if (c.get().isFinishing()) {
                    controllers.remove(c);
                    // Pause, stop, destroy is the order Android ends a screen in.
                    c.pause().stop().destroy();
                }
            }
        }
        return top();
    }

    /** From the launcher through the login form: returns the screen that the login leads to. */
    public Activity login(String user, String pwd) throws Exception {
        launch();
        // Three seconds lets the launch settle; the top screen is then expected to hold the login
        // form.
        Activity login = run(3000);
        ((EditText) login.findViewById(R.id.edittext1)).setText(user);
        ((EditText) login.findViewById(R.id.edittext2)).setText(pwd);
        login.findViewById(R.id.submit).performClick();
        return run(1000);
    }

    /** Clicks the row at position as a tap would. */
    public static void clickRow(AdapterView<?> list, int position) {
        // A fresh row from getView stands in for the tapped view. The listener gets the same
        // position and id a tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Makes the top screen anew, as turning the device does; returns the new one. */
    public Activity recreate() {
        // Replaces the top controller's activity. With no screen started, this throws.
        return controllers.get(controllers.size() - 1).recreate().get();
    }

    public Activity top() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible is skipped with its whole subtree, so hidden texts never
        // appear. Empty texts are skipped too. The order is depth first.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
