/*
 * Drives the device LED by sending broadcast intents whose action strings select the effect. One
 * path instead posts an LED-only Notification with colour and blink timing. Green, red and off
 * each send a single action. Turning off also sends a second broadcast in the extra-keyed form
 * built by SimwareLED. The nested LEDStatus enum maps integer codes to display states, and the
 * helper holds no changing state, so each call stands alone.
 */
package com.ixlanex.ptt.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.ixlanex.ptt.PocCenter;

/**
 * 功能：LED 灯帮助类
 */
public final class LEDHelper {
    private static final String TAG = "LEDHelper";
    private static final LEDHelper instance = new LEDHelper();

    private LEDHelper() {
    }

    public static LEDHelper get() {
        return instance;
    }

    /**
     * LED灯ID
     */
    private final int ID_LED = 19790529;

    /**
     * Action strings for the plain broadcast path. turnOnGreenLED, turnOnRedLED and turnOffLED
     * each send one of these three with no extras.
     */
    private final String PTT_ACTION_LED_RED = "android.led.ptt.red";
    private final String PTT_ACTION_LED_GREEN = "android.led.ptt.green";
    private final String PTT_ACTION_LED_OFF = "android.led.ptt.turn_off";

    private final String PTT_ACTION_SEND_START = "android.ptt.send.start";
    private final String PTT_ACTION_SEND_OVER = "android.ptt.send.over";
    private final String PTT_ACTION_RECV_START = "android.ptt.recv.start";
    private final String PTT_ACTION_RECV_OVER = "android.ptt.recv.over";

    /**
     * 开启灯广播
     */
    private static final String LIGHT_ON = "android.intent.action.light.on";
    /**
     * 关闭灯广播
     */
    private static final String LIGHT_OFF = "android.intent.action.light.off";

    private final String PTT_ACTION_LED_SIMWARE = "com.simware.action.CTRL_LED";

    private final String ACTION_INRICO_LED_RED_ON = "com.intent.redled.on";
    private final String ACTION_INRICO_LED_RED_OFF = "com.intent.redled.off";
    private final String ACTION_INRICO_LED_GREEN_ON = "com.intent.greenled.on";
    private final String ACTION_INRICO_LED_GREEN_OFF = "com.intent.greenled.off";

    private final String NANDONE_ACTION_LED_RED = "com.dfl.redled.on";
    private final String NANDONE_ACTION_LED_GREEN = "com.dfl.greenled.on";
    private final String NANDONE_ACTION_LED_OFF = "com.dfl.led.off";

    /**
     * Opaque colours in the 0xAARRGGBB layout that turnLedByPNC expects for ledARGB. GREEN sets
     * only the green channel and RED only the red channel, each at full alpha.
     */
    private int GREEN = 0xFF00FF00;
    private int RED = 0xFFFF0000;
    private int CLOSECOLOR = 0x00FFFF00;
    private int CLOSEGREEN = 0x00FF0000;
    private int FLAG_LED_BRIGHTNESS = 1024;


    public void turnOnGreenLED() {
        Intent intent = new Intent();
        intent.setAction(PTT_ACTION_LED_GREEN);
        ContextHelper.get().context().sendBroadcast(intent);
    }

    public void turnOnRedLED() {
        Intent intent = new Intent();
        intent.setAction(PTT_ACTION_LED_RED);
        PocCenter.getContext().sendBroadcast(intent);
    }

    /**
     * Sends the generic off action first and then the extra-keyed off broadcast, so both intent
     * styles get an off request from one call.
     */
    public void turnOffLED() {
        Log.e(TAG, "关闭LED灯");
        Intent intent = new Intent();
        intent.setAction(PTT_ACTION_LED_OFF);
        ContextHelper.get().context().sendBroadcast(intent);
        SimwareLED(2);
    }


    /**
     * @param action 0亮绿灯,1亮红灯,2关灯
     */
    private void SimwareLED(int action) {
        // Every branch shares one action and differs only in extras: a colour name and an on flag
        // of "1" or "0". A code outside 0 to 2 still broadcasts the action, just with no extras.
        Intent intentLed = new Intent(PTT_ACTION_LED_SIMWARE);
        switch (action) {
            case 0:
                intentLed.putExtra("color", "green");
                intentLed.putExtra("on", "1");
                break;
            case 1:
                intentLed.putExtra("color", "red");
                intentLed.putExtra("on", "1");
                break;
            case 2:
                intentLed.putExtra("color", "green");
                intentLed.putExtra("color", "red");
                intentLed.putExtra("on", "0");
                break;
        }
        ContextHelper.get().context().sendBroadcast(intentLed);
    }


    /**
     * LED灯点亮
     *
     * @param ledARGB  颜色0xff00 << 16
     * @param ledOnMS  亮的时间 ms
     * @param ledOffMS 灭的时间 ms
     */
    public void turnLedByPNC(int ledARGB, int ledOnMS, int ledOffMS) {
        // Posts a Notification carrying only LED settings under the fixed ID_LED id, so each call
        // replaces the previous one rather than stacking. For example, ledARGB RED with 500 and
        // 500 asks for a red light on for half a second and off for half a second.
        NotificationManager manager = (NotificationManager) ContextHelper.get().context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.ledARGB = ledARGB;
        notification.ledOnMS = ledOnMS;
        notification.ledOffMS = ledOffMS;
        notification.flags = FLAG_LED_BRIGHTNESS;
        notification.icon = 1; //notification 必须设置icon 否则收不到消息
        manager.notify(ID_LED, notification);
    }


    /**
     * 显示LED灯
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public LEDHelper showLED(LEDStatus status) {
        return this;
    }

    /**
     * LED状态
     */
    public enum LEDStatus {
        /**
         * 音频禁用
         */
        AUDIODISABLE(0),
        /**
         * 未选择通话组
         */
        NOGROUP(1),
        /**
         * 未加入通话组
         */
        NOTINGROUP(2),
        /**
         * 呼叫
         */
        SENDING(3),
        /**
         * 收听
         */
        RECEIVING(4),
        /**
         * 网络未连接
         */
        OFFLINE(5),
        /**
         * 正常状态
         */
        NORMAL(6);
        /**
         * Holds the code passed to the constructor. valueOf(int) maps codes through its own switch
         * and does not read this field.
         */
        private int index = 0;

        LEDStatus(int pIndex) {
            index = pIndex;
        }

        /**
         * Maps 0 to 5 to the matching status and every other value to NORMAL, including 6,
         * negatives and anything above 6. For example, valueOf(4) gives RECEIVING and valueOf(9)
         * gives NORMAL. This overload takes an int, so it sits beside the enum's built-in
         * valueOf(String) without clashing.
         */
        public static LEDStatus valueOf(int indexValue) {
            switch (indexValue) {
                case 0:
                    return AUDIODISABLE;
                case 1:
                    return NOGROUP;
                case 2:
                    return NOTINGROUP;
                case 3:
                    return SENDING;
                case 4:
                    return RECEIVING;
                case 5:
                    return OFFLINE;
                default:
                    return NORMAL;
            }

        }
    }
}
