/*
 * Tracks battery level and charging state from system broadcasts, stores both in AppStore and
 * posts a sticky BatteryEvent to subscribers. startWork registers for four battery and power
 * actions on the application context. ACTION_BATTERY_CHANGED refreshes both values and posts only
 * when the percentage changes. Plugging or unplugging the charger posts at once with the last
 * stored percentage.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ixlanex.ptt.event.BatteryEvent;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.MyLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 电池监听
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * 电池充电状态 Boolean
     */
    public static final String BATTERY_CHARGING_BOOLEAN = "battery_charging";
    /**
     * 电池电量百分比 Int
     */
    public static final String BATTERY_PERCENT_INT = "battery_percent";

    /**
     * 全局上下文
     */
    private Context context;

    /**
     * 开始接收
     *
     * @param context 上下文
     */
    public void startWork(Context context) {
        // The application context is kept so the registration does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state is delivered right
        // after registering.
        this.context.registerReceiver(this, getFilter());
    }

    /**
     * 结束接收
     */
    public void stopWork() {
        // Only unregisters when startWork has stored a context.
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    /**
     * 广播接收事件
     *
     * @return 过滤器
     */
    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        return filter;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // 获取充电状态
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // 是否正在充电（包含 满格 充电中）
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            // 更新到共享参数中
            AppStore.setTrue(BATTERY_CHARGING_BOOLEAN, isCharging);
            // 当前电量
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            //电量最大值
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // 电量百分比
            int percent = level * 100 / scale;
            // Repeated broadcasts with the same percentage post nothing; the charging flag above
            // is still written each time.
            if (percent != AppStore.getInt(BATTERY_PERCENT_INT, 0)) {
                MyLog.i("BATTERY", "当前电量：" + percent);
                AppStore.setInt(BATTERY_PERCENT_INT, percent);
                // 推送到订阅者，例如：界面刷新
                EventBus.getDefault().postSticky(new BatteryEvent(percent, isCharging));
            }
        } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Guards the division below when the scale extra is 0.
            if (scale != 0) {
                // 电量百分比
                int percent = level * 100 / scale;
                // 更新到共享参数
                AppStore.setInt(BATTERY_PERCENT_INT, percent);
                // 显示当前电量
                if (percent != AppStore.getInt(BATTERY_PERCENT_INT, 0)) {
                    MyLog.i("BATTERY", "当前电量，低：" + percent);
                }
            }
        } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) { //  充电器线插入
            // 推送到订阅者
            EventBus.getDefault().postSticky(new BatteryEvent(AppStore.getInt(BATTERY_PERCENT_INT, 0), true));
            // 更新到共享参数中
            AppStore.setTrue(BATTERY_CHARGING_BOOLEAN, true);
            MyLog.i("BATTERY", "链接电源");
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) { //  充电器线拔出
            // 推送到订阅者
            EventBus.getDefault().postSticky(new BatteryEvent(AppStore.getInt(BATTERY_PERCENT_INT, 0), false));
            // 更新到共享参数中
            AppStore.setTrue(BATTERY_CHARGING_BOOLEAN, false);
            MyLog.i("BATTERY", "断开电源");
        }
    }
}
