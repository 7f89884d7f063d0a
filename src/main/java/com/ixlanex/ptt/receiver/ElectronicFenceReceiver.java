/*
 * Handles the external service message broadcast that carries a JSON payload. Each payload first
 * goes to the message and session managers, along with the current user and group ids and EChat's
 * MMS address. msgName and serviceType then choose between two SOS paths. The plain SOS message
 * either ends an alert or raises one with screen wake, beep, vibration, speech, LED and a
 * full-screen activity. The extended message speaks who ended the alert and closes that activity,
 * and a stored flag can suppress both paths.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.event.SOSNotifyBean;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PowerHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.helper.TTSHelper;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.ui.acitvity.SosReceiverActivity;
import com.ixlanex.ptt.utils.PlaySosBeepUtil;
import com.ixlanex.ptt.utils.VibratorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicFenceReceiver extends BroadcastReceiver {

    public static final String action = "com.ixlanex.poc.externalservmsg";//电子围栏广播的action
    public static final String category = "android.intent.category.DEFAULT";
    private static final String TAG = ElectronicFenceReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only this exact action is processed; a null or different action does nothing.
        if (action != null && action.equals("com.ixlanex.poc.externalservmsg")) {
            String json = intent.getStringExtra("json");
            LogUtils.i(TAG, "json= " + json);
            Group currentGroup = PocHelper.get().groupManager().getCurrentGroup();
            User currentUser = PocHelper.get().accountManager().getCurrentUser();
            // With no current group or user, 0 is passed as the id.
            long gid = currentGroup != null ? currentGroup.getGid() : 0;
            long currentId = currentUser != null ? currentUser.getUid() : 0;
            String mmsIpPort = EChat.getInstance().getMMSIpPort();
            // Both managers get the raw JSON before it is parsed here, so a payload that later
            // fails parsing has still reached them.
            PocApi.getMessageManager().handleMissMsg(json, currentId, gid, mmsIpPort);
            PocApi.getSessionManager().handleSessionMember(json, currentId);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws JSONException when either key is missing, which skips all SOS
                // handling and only logs the error.
                String msgName = jsonObject.getString("msgName");
                String sosTranssparentType = jsonObject.getString("serviceType");
                RLog.d(TAG, msgName, sosTranssparentType);
                if (msgName.equals("sosTransparentMsg") &&
                        sosTranssparentType.equals("sosTranssparentType")) {
                    RLog.d(TAG, "sos广播");
                    // A true "sos_witch" value drops the SOS message.
                    if (StoreHelper.get().getBoolean("sos_witch")) return;
                    SOSNotifyBean sosNotifyBean = new Gson().fromJson(json, SOSNotifyBean.class);
                    // msgType SOS_HANDLE_END ends the alert: the location manager's timer is reset
                    // and the LED goes back to NORMAL.
                    if ("SOS_HANDLE_END".equals(sosNotifyBean.getSosContent().getMsgType())) {
                        PocApi.getLocationManager().resetTime();
                        DevicesManager.get().getModule().showLED("NORMAL");//关闭sos灯
                    } else {
                        //sos 报警提示
                        PowerHelper.get().checkScreenOn();
                        // The looping beep plays only when getBoolean("sos_beep") returns false.
                        if (!StoreHelper.get().getBoolean("sos_beep")) {//提示音使能
                            PlaySosBeepUtil playSosBeepUtil = PlaySosBeepUtil.getInstance(context);
                            playSosBeepUtil.loadBeep("sos_receiver");//播放提示音
                            playSosBeepUtil.setLooping(true);
                            playSosBeepUtil.startPlay();
                        }
                        // Vibrates only on devices that report a vibrator.
                        if (VibratorUtil.getInstance(context).isHasVibrator()) {//震动器处理
                            VibratorUtil.getInstance(context).longVibrator();
                        }
                        TTSHelper.get().tts(ContextHelper.get().get(R.string.sos_name, sosNotifyBean.getSosContent().getSosSendName()), 0);
                        DevicesManager.get().getModule().showLED("SOS_SEND_RECEIVER");//点亮rgb灯
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver
                        // context. The parsed bean goes in the sos_message extra.
                        context.startActivity(new Intent(context, SosReceiverActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("sos_message", sosNotifyBean)
                        );
                        // Global flag set once the alert is raised; the extended end path resets
                        // it to false.
                        ConfigType.IS_SOS = true;//是否接收到sos

                    }
                } else if (msgName.equals("sosTransparentMsgEx") &&
                        sosTranssparentType.equals("sosTranssparentTypeEx")) {
                    if (StoreHelper.get().getBoolean("sos_witch")) return;
                    SOSNotifyBean sosNotifyBean = new Gson().fromJson(json, SOSNotifyBean.class);
                    // In the extended path only the end message is acted on; other msgType values
                    // are ignored.
                    if ("SOS_HANDLE_END".equals(sosNotifyBean.getSosContent().getMsgType())) {
                        // isTTS is set on the open alert activity before that activity is finished
                        // below.
                        SosReceiverActivity.instance.isTTS = true;
                        String sos_name_processed = sosNotifyBean.getSosContent().getSosSenderName();//sos广播人
                        Log.i(TAG, "SOS 发送人：" + sos_name_processed);
                        // Speaks the name from getSosSenderName, a different getter from the
                        // getSosSendName used when the alert is raised.
                        TTSHelper.get().tts(ContextHelper.get().get(R.string.sos_name_processed, sosNotifyBean.getSosContent().getSosSenderName()), 0);
                        ConfigType.IS_SOS = false;//默认false未接收到sos
                        SosReceiverActivity.instance.finish();
                    }
                }
            } catch (JSONException e) {
                RLog.e(TAG, e.getMessage());
            }
        }
    }
}
