/*
 * Reports network availability as a sticky NetEvent, posting only when the value differs from the
 * last posted one or none exists yet. The intent contents are not read; availability comes from
 * NetUtils.isEnable.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlanex.ptt.event.NetEvent;
import com.ixlanex.ptt.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态通知广播接收器
 */
public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 是否可用
        boolean enable = NetUtils.isEnable(context);

        // 粘性事件
        NetEvent event = EventBus.getDefault().getStickyEvent(NetEvent.class);
        // 处理
        if (event == null || event.enable != enable) {
            // 上报
            EventBus.getDefault().postSticky(new NetEvent(enable));
        }
    }
}
