/*
 * Acts as an uncaught exception handler that sends crash records as JSON to the "/cpi/crash"
 * endpoint and then passes control on. The constructor captures the previous default handler. The
 * crash path starts an object of class e and polls the volatile flag e until it is set, then calls
 * a_3 after a two-second pause or forwards to the captured handler. a(crash) sends the new record
 * together with any cached one, and a(Exception) reports the class's own failures under the
 * "sdkcatch" tag.
 */
package com.testin.agent.a;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.BugoutUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * When uncaught exception happens, it will catch the crash issue, cache the crash log
 * and report the crash log at proper time.
 */
public class d implements Thread.UncaughtExceptionHandler {

    /**
     * When set, a_3 receives control after a crash instead of the captured previous handler.
     */
    public static BugoutUncaughtExceptionHandler a_3 = null;

    /**
     * Single instance; the context from the first call is kept, and later contexts are ignored.
     */
    private static d b;
    Context d_2;
    /**
     * Volatile because another thread sets it while a(int, ...) polls it; nothing in this class
     * resets it once it is true.
     */
    volatile boolean e = false;
    /**
     * When true, b(...) returns without starting anything; this class never sets it.
     */
    boolean f = false;
    private Thread.UncaughtExceptionHandler c_2;

    private d(Context context) {
        this.d_2 = context;
        c_2 = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static d a(Context context) {
        if (b == null) {
            b = new d(context);
        }

        return b;
    }

    private void a(com.testin.agent.b.a crash) {

        com.testin.agent.c.m data = new com.testin.agent.c.m();

        com.testin.agent.b.c crashStore = new com.testin.agent.b.c(d_2);
        com.testin.agent.c.m cache = crashStore.b();

        // Without a usable network the record is only stored locally
        if (!com.testin.agent.e.c.a(d_2) || !(com.testin.agent.e.g.h() || !h.a.isReportOnlyWifi())) {
            com.testin.agent.e.a.a(d_2, crash);
            e = true;
            return;
        }

        // Type 10 is sent as "submit" and 11 as "exception"; any other value leaves data's fields
        // unset.
        switch (Integer.valueOf(crash.c())) {
            case 10:

                data.a("submit");
                data.b(com.testin.agent.e.a.a(crash));

                break;

            case 11:

                data.a("exception");
                data.b(com.testin.agent.e.a.b(crash));

                break;
        }

        // The new record goes first, followed by the cached record if one exists.
        JSONArray array = new JSONArray();
        array.put(data.a());
        if (cache != null) {
            array.put(cache.a());
        }

        try {
            String resultStr;

            com.testin.agent.e.g.a((Long) null);

            int timeout = com.testin.agent.e.d.f(d_2);

            resultStr = k.a(com.testin.agent.e.c.a("/cpi/crash"), array.toString(), "submore", timeout);

            // An empty reply passes the crash to e.a.a; the finally block still sets e.
            if (TextUtils.isEmpty(resultStr)) {
                com.testin.agent.e.a.a(d_2, crash);
                return;
            }

            JSONObject resultJs = new JSONObject(resultStr);

            // Only "en" equal to 0 counts as accepted; any other code passes the crash to e.a.a
            // and calls crashStore.b(-1) on the cache.
            switch (resultJs.getInt("en")) {
                case 0:
                    if (cache != null) {
                        crashStore.a(-1);
                    }
                    break;

                default:
                    com.testin.agent.e.a.a(d_2, crash);
                    if (cache != null) {
                        crashStore.b(-1);
                    }
                    break;
            }
        } catch (Exception ex) {
            // Any failure, including an unparsable reply, passes the crash to e.a.a and reports
            // the exception itself.
            com.testin.agent.e.a.a(d_2, crash);
            a(ex);
        } finally {
            e = true;
        }
    }

    /**
     * Sends {"et": ...} with a 30-second timeout, under the same Wi-Fi rule as crash reports;
     * every exception is swallowed so that reporting can never throw.
     */
    public static void a(Exception e) {
        try {

            if (com.testin.agent.e.g.h() || !h.a.isReportOnlyWifi()) {
                JSONObject data = new JSONObject();

                data.put("et", com.testin.agent.e.g.a(e));

                String postData = data.toString();

                if (com.testin.agent.e.c.a(h.b)) {
                    k.a(com.testin.agent.e.c.a("/cpi/crash"), postData, "sdkcatch",
                            30000);
                }

            }
        } catch (Exception e1) {
        }
    }

    /**
     * Blocks the caller by polling in 1 ms steps until e is true.
     */
    public void a(int snapType, String crashType, String activityName) {
        if (d_2 == null) {
            a(new Exception("mContext is null"));
            return;
        }

        com.testin.agent.e.g.a((Long) null);

        new e(this, snapType, crashType, activityName).start();

        // Block until the report thread has finished
        while (!e) {
            try {
                Thread.sleep(1L);
            } catch (Exception ex) {
                a(ex);
            }
        }
    }

    /**
     * Returns at once without waiting, and does nothing while f is set.
     */
    public void b(int snapType, String crashType, String activityName) {
        if (d_2 == null || f) {
            return;
        }

        com.testin.agent.e.g.a((Long) null);

        new f(this, snapType, crashType, activityName).start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // If a report has already finished, the process is killed here and the rest of the method
        // does not run.
        if (e) {
            Process.killProcess(Process.myPid());
        } else {
            a(0, com.testin.agent.e.g.a(ex), "");
        }

        if (a_3 != null) {
            try {
                Thread.sleep(2000L);
            } catch (Exception ee) {
                a(ee);
            }
            a_3.bugoutUncaughtException();
        } else if (c_2 != null) {
            c_2.uncaughtException(thread, ex);
        }
    }

}
