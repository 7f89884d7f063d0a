/*
 * Singleton that schedules periodic tcp and udp ticks through PocAlarm or PocTimer and routes each
 * tick to tcp() and udp(). init must run first, because it supplies the context that start hands
 * to the schedulers. start creates either one combined task or two separate ones, and onAlarmTime
 * or onTimer dispatches each tick by its tag. The interval setters only change fields, so a
 * running schedule picks up new values only after reStart.
 */
package com.ixlanex.echat.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixlanex.echat.utils.MyLog;
import com.ixlanex.echat.utils.PocAlarm;
import com.ixlanex.echat.utils.PocTimer;

public class PocHeartbeat extends BroadcastReceiver implements PocAlarm.PocAlarmListener, PocTimer.PocTimerListener {

    private Context mContext;
    private String PWD = "shilei";// 停止定时任务时传给 PocAlarm / PocTimer 的口令
    private int tcpTime = 60;// 单位： 秒 ，上限60
    private int udpTime = 30;// 单位： 秒 ，上限120
    private boolean useAlarm = true;// true 用 AlarmManager，false 用 Timer
    private static final String TAG_TCP = "tcp";
    private static final String TAG_UDP = "udp";
    private static final String TAG_ALL = "all";// all_time
    private String runningTag = TAG_ALL;

    private long lastTCP = 0;
    private long lastUDP = 0;


    /**
     * 单例
     */
    private volatile static PocHeartbeat singleton;

    private PocHeartbeat() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static PocHeartbeat instance() {
        if (singleton == null) {
            synchronized (PocHeartbeat.class) {
                if (singleton == null) {
                    singleton = new PocHeartbeat();
                }
            }
        }
        return singleton;
    }

    public PocHeartbeat init(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an activity.
        this.mContext = context.getApplicationContext();
        mContext.registerReceiver(this, new IntentFilter());
        return this;
    }

    public PocHeartbeat setTCP(int tcp_second) {
        this.tcpTime = tcp_second;
        // Caps the value at 60 with no lower bound; for example, setTCP(90) stores 60, while
        // setTCP(0) stores 0.
        if (this.tcpTime > 60) {
            this.tcpTime = 60;
        }
        return this;
    }

    public PocHeartbeat setUDP(int udp_second) {
        this.udpTime = udp_second;
        // Caps the value at 120; for example, setUDP(150) stores 120, and any value at or below
        // 120 is kept as given.
        if (this.udpTime > 120) {
            this.udpTime = 120;
        }
        return this;
    }

    public PocHeartbeat start() {
        log(String.format("准备启动定时任务 tcp[%d] udp[%d]", tcpTime, udpTime));

        // Equal intervals share one task; otherwise tcp and udp each run on their own interval.
        if (udpTime == tcpTime) {
            if (useAlarm) {
                runningTag = TAG_ALL;
                // The combined task starts with tcpTime, which equals udpTime here, so
                // onAlarmTime's tag check against udpTime still matches.
                PocAlarm.instance().init(mContext).setListener(this).startBySet(mContext, runningTag, tcpTime);
                log(("启动同步心跳：" + udpTime + "秒 by Alarm"));
            } else {
                PocTimer.instance().init(mContext).setListener(this).start(runningTag, tcpTime);
                log(("启动同步心跳：" + udpTime + "秒 by Timer"));
            }
            return this;
        }
        if (useAlarm) {
            PocAlarm.instance().init(mContext).setListener(this).startBySet(mContext, TAG_TCP, tcpTime);
            PocAlarm.instance().startBySet(mContext, TAG_UDP, udpTime);
        } else {
            PocTimer.instance().init(mContext).setListener(this).start(TAG_TCP, tcpTime).start(TAG_UDP, udpTime);
        }
        return this;
    }// ------------- alarmTime(String keyTag)->tcp()->udp()

    public PocHeartbeat reStart() {
        this.stop();
        this.start();
        return this;
    }

    public PocHeartbeat stop() {
        // Stops tasks in both schedulers regardless of useAlarm, so a stop clears whichever
        // scheduler start used.
        PocAlarm.instance().stopAll(PWD);
        PocTimer.instance().stopAll(PWD);
        return this;
    }

    @Override
    public void onAlarmTime(String tag) {
        log(("执行到了>" + tag));
        // PocAlarm names a task by its tag and interval. For example, udpTime 30 gives "all_30", so
        // changing an interval without a restart stops its branch from matching.
        if ((TAG_ALL + "_" + udpTime).equals(tag)) {
            tcp().udp();
            // Measured from the previous combined tick; for example, a lastTCP 30000 ms ago logs
            // "30 s|30000 ms". On the first tick lastTCP is 0, so the logged figure is the full
            // current epoch time.
            long spentTime = System.currentTimeMillis() - lastTCP;
            log(String.format("Alarm[%s] 执行了一次，距离执行间隔：%d s|%d ms。设置：%d s", tag, (spentTime / 1000), spentTime, tcpTime));
            lastUDP = lastTCP = System.currentTimeMillis();
        } else if ((TAG_TCP + "_" + tcpTime).equals(tag)) {
            tcp();
            lastTCP = System.currentTimeMillis();
        } else if ((TAG_UDP + "_" + udpTime).equals(tag)) {
            udp();
            lastUDP = System.currentTimeMillis();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onTimer(String tag) {
        log(("执行到了>" + tag));
        // Timer ticks match the combined task by a tag with an interval suffix, but the separate
        // tasks by bare tag; in the combined case only lastTCP is updated.
        if ((TAG_ALL + "_" + udpTime).equals(tag)) {
            tcp().udp();
            long spentTime = System.currentTimeMillis() - lastTCP;
            log(String.format("Timer[%s] 执行了一次，距离执行间隔：%d ms。设置：%d s", tag, spentTime, tcpTime));
            lastTCP = System.currentTimeMillis();
        } else if (TAG_TCP.equals(tag)) {
            tcp();
        } else if (TAG_UDP.equals(tag)) {
            udp();
        }
    }

    public PocHeartbeat suspend() {
        return this;
    }

    /**
     * Returns this so calls can chain, as in tcp().udp().
     */
    public PocHeartbeat tcp() {
        return this;
    }

    public PocHeartbeat udp() {
        return this;
    }

    /**
     * Asks both schedulers about runningTag, which both of its assignments set to the combined
     * tag.
     */
    public boolean isRunning() {
        return PocAlarm.instance().isRunning(runningTag)
                || PocTimer.instance().isRunning(runningTag);
    }

    private void log(String tips) {
        MyLog.i("SL-HB", tips);
    }


}
