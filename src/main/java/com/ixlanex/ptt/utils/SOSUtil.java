/*
 * Sends an SOS alert for the current user and group to an SOS server and reports the result on the
 * device. getSosUrl works out the server address, puts it in the shared fields server_ip,
 * server_port and sos_ip, and then calls getSendSos. getSendSos reads those fields, builds the
 * list of recipient uids and posts the alert. Because the singleton keeps these fields between
 * calls, getSendSos depends on getSosUrl (or an earlier call) having filled them. On failure the
 * device shows the "SOS_SEND_FAIL" LED and a toast, and usually wakes the screen; on success it
 * also vibrates and may beep.
 */
package com.ixlanex.ptt.utils;

import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.event.SosEvent;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PowerHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.helper.UserHelper;
import com.ixlanex.upgrade.model.SendSoSBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SOSUtil {

    public static final String TAG = SOSUtil.class.getName();
    public static final String SOS_HANDLE_END = "SOS_HANDLE_END";
    //获取sos接口服务IP地址
    public static final String SOS_URL = "http://upgrade.vendor.example/appCenter/api/config/getServiceList?name=";
    //测试地址
    public static final String SOS_URL_TEST = "http://203.0.113.10:7878/AppWeb/appCenter/api/config/getServiceList?name=";

    /**
     * Preference key for the node id that the remote address lookup sends; it falls back to "0000"
     * when nothing is stored.
     */
    public static final String SOS_NODE = "sos_node";

    /**
     * The field is volatile so that the double-checked locking in get() never hands another thread
     * a half-built instance.
     */
    private volatile static SOSUtil sosUtil = null;
    private String common = "203.0.113.20:7191";
    private String sendSOS = common + "/sos/mg/launch";
    private String server_name;
    private String server_ip;
    private String server_port;
    /**
     * A single Gson instance, reused to parse each send response in getSendSos.
     */
    private Gson gson = new Gson();
    /**
     * When this is non-empty, getSendSos sends to it as-is instead of joining server_ip and
     * server_port.
     */
    private String sos_ip;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * racing threads from each creating one.
     */
    public static SOSUtil get() {
        if (sosUtil == null) {
            synchronized (SOSUtil.class) {
                if (sosUtil == null) {
                    sosUtil = new SOSUtil();
                }
            }
        }

        return sosUtil;
    }

    /**
     * Address sources are tried in order: a stored "SOS_IP", then an address from the device
     * module, then a remote lookup by node. A stored address ends the method after its send.
     */
    public void getSosUrl() {
        Log.i(TAG, "getSosUrl: " + UserHelper.get().getActionUrl());
        // On devices without SOS support the method returns silently, with no LED or toast.
        if (!DevicesManager.get().getModule().isSupportSOS()) return;

        //开关标记为 true 时不发送
        if (StoreHelper.get().getBoolean("sos_witch")) {
            return;
        }

        //自定义ip
        sos_ip = StoreHelper.get().getString("SOS_IP", null);
        Log.i(TAG, "sos_ip: " + sos_ip);
        // The stored value must have the form "host:port". For example "myhost:7191" splits into
        // server_ip "myhost" and server_port "7191"; the return stops the lookups below from
        // running.
        if (!StringUtils.isEmpty(sos_ip)) {
            String[] split1 = sos_ip.split(":");
            server_ip = split1[0];
            server_port = split1[1];
            getSendSos();
            return;
        }

        //直接从sdk 中获取sos地址
        if (DevicesManager.get().getModule().IsSOSUrl()) {
            // sos_ip also keeps the module's full string, so getSendSos sends to that string
            // rather than to the rebuilt host:port.
            sos_ip = DevicesManager.get().getModule().getSOSUrl();
            String[] split = sos_ip.split(":");
            server_ip = split[0];
            server_port = split[1];
            getSendSos();
        } else {
            String sos_node = StoreHelper.get().getString(SOS_NODE, "0000");
            // The lookup is asynchronous, so getSendSos runs in a callback after getSosUrl has
            // already returned.
            PocApi.getCommonApi().getIpDispatch(sos_node, UserHelper.get().getActionUrl(), new StringHttpListener() {
                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();

                    try {
                        JSONObject obj = new JSONObject(body);
                        // Expects a body like {"success":true,"data":[...]}. A missing key throws
                        // JSONException, which the catch below turns into the failure feedback.
                        if (obj.getBoolean("success")) {

                            String s = obj.getJSONArray("data").toString();
                            List<SosEvent> beanLists = new ArrayList<>();
                            Type type = new TypeToken<ArrayList<SosEvent>>() {
                            }.getType();
                            beanLists = new Gson().fromJson(s, type);
                            Iterator lterable = beanLists.iterator();
                            // Entries are scanned without a break, so when several have
                            // server_type "sos", the last one sets the address.
                            while (lterable.hasNext()) {
                                SosEvent next = (SosEvent) lterable.next();
                                if ("sos".equals(next.getServer_type())) {
                                    server_ip = next.getServer_ip();
                                    server_port = next.getServer_port();
                                    String server_name = next.getServer_name();
                                    Log.d(TAG, "response beanLists: " + "server_ip: " + server_ip + "server_port: " + server_port + "server_name: " + server_name);
                                }
                            }

                            // The fields keep values from earlier calls, so this check fails only
                            // when neither this response nor any earlier source supplied an
                            // address.
                            if (StringUtils.isEmpty(server_ip) || StringUtils.isEmpty(server_port)) {
                                Log.d(TAG, "server_ip_server_port 失败");

                                DevicesManager.get().getModule().showLED("SOS_SEND_FAIL");
                                // The screen is woken only when it is off, so the failure toast
                                // can be seen.
                                if (!PowerHelper.get().isScreenOn()) {
                                    Log.e(TAG, "点亮屏幕");
                                    PowerHelper.get().lightUpScreen(1000);
                                }
                                ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_fail));
                            } else {
                                getSendSos();//发送SOS 给服务器
                            }
                            Log.d(TAG, "response body: " + body);

                        } else {
                            DevicesManager.get().getModule().showLED("SOS_SEND_FAIL");
                            if (!PowerHelper.get().isScreenOn()) {
                                Log.e(TAG, "点亮屏幕");
                                PowerHelper.get().lightUpScreen(1000);
                            }
                            ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_fail));

                            Log.d(TAG, "onFailure: ");
                        }
                    } catch (JSONException e) {
                        // This branch shows the LED and toast but does not wake the screen, unlike
                        // the other failure paths.
                        e.printStackTrace();
                        DevicesManager.get().getModule().showLED("SOS_SEND_FAIL");
                        ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_fail));
                    }
                }

                @Override
                public void onFailure(Response<String> response) {
                    // A transport-level failure of the lookup gives the same LED, screen and toast
                    // feedback as a response that reports failure.
                    DevicesManager.get().getModule().showLED("SOS_SEND_FAIL");

                    if (!PowerHelper.get().isScreenOn()) {
                        Log.e(TAG, "点亮屏幕");
                        PowerHelper.get().lightUpScreen(1000);
                    }
                    ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_fail));
                    Log.d(TAG, "onFailure: " + response.getException());
                }
            });
        }
    }


    /**
     * Returns silently when there is no current user or group, or no server address. In those
     * cases there is no LED or toast.
     */
    public void getSendSos() {
        StringBuilder uids = new StringBuilder();

        User currentUser = PocHelper.get().accountManager().getCurrentUser();//当前用户
        Group currentGroup = PocHelper.get().groupManager().getCurrentGroup();//当前群聊

        if (currentUser == null || currentGroup == null || StringUtils.isEmpty(server_ip) || StringUtils.isEmpty(server_port)) {
            return;
        }

        List<Member> memberList = PocHelper.get().groupManager().getMemberList(currentGroup.getGid());//获取此群下的成员列表

        if (currentUser == null || memberList.isEmpty() || currentGroup == null) {
            return;
        }

        // A member is added when its user has role 3, or otherwise when online is 3 and
        // member.ingroup is 1. Every uid is followed by a comma.
        for (int i = 0; i < memberList.size(); i++) {
            Member member = memberList.get(i);
            User u = memberList.get(i).getUser();
            if (u.getRole() == 3) {
                uids.append(u.getUid());
                uids.append(",");
            } else if (u.getOnline() == 3) {
                if (member.ingroup == 1) {
                    uids.append(u.getUid());
                    uids.append(",");
                }
            }
        }

        long suid = currentUser.getUid();

        String substring = "";
        // Cuts off the trailing comma; for example "11,12," becomes "11,12".
        if (!TextUtils.isEmpty(uids)) {
            substring = uids.substring(0, uids.lastIndexOf(","));
        }

        // When no member qualifies, nothing is sent and there is no user feedback.
        if (TextUtils.isEmpty(substring)) {
            Log.d(TAG, "没有成员");
            return;
        }

        long tuid = currentGroup.getGid();//群聊id

        Log.d(TAG, suid + tuid + substring);

        Log.d(TAG, "发送SOS求救");
        // The target is the sos_ip string when set, otherwise server_ip and server_port joined
        // with a colon.
        PocApi.getSOSApi().SendSOS(suid, tuid, substring, !StringUtils.isEmpty(sos_ip) ? sos_ip : server_ip + ":" + server_port, new StringHttpListener() {
            @Override
            public void onSuccess(Response<String> response) {
                // An HTTP success is not enough on its own; the code field in the parsed body
                // decides whether the send counts as a success.
                if (response.isSuccessful()) {
                    String body = response.body();
                    RLog.d(TAG, "sendSoSBean", body);
                    SendSoSBean sendSoSBean = null;
                    try {
                        // A body that fails to parse leaves sendSoSBean null. The send is then
                        // handled as a failure with code 0, which shows the generic failure toast.
                        sendSoSBean = gson.fromJson(body, SendSoSBean.class);
                    } catch (JsonParseException e) {
                        RLog.dTag(TAG, "sendSoSBean parse", e);
                    }
                    if (sendSoSBean != null && sendSoSBean.getCode() == 200) {
                        DevicesManager.get().getModule().showLED("SOS_SEND_SUCCESS");
                        //发送成功震动
                        Vibrator vib = (Vibrator) PocCenter.getContext().getSystemService(PocCenter.getContext().VIBRATOR_SERVICE);
                        if (vib.hasVibrator()) {
                            // Any running vibration is cancelled first so the two patterns do not
                            // overlap. The new pattern waits 100, vibrates 400, pauses 600 and
                            // vibrates 800, and the repeat value -1 plays it once.
                            vib.cancel();
                            vib.vibrate(new long[]{100, 400, 600, 800}, -1);
                        }

                        if (!PowerHelper.get().isScreenOn()) {
                            Log.e(TAG, "点亮屏幕");
                            PowerHelper.get().lightUpScreen(1000);
                        }
                        ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_success));

                        // The confirmation beep plays only while the "sos_beep" flag is unset.
                        if (!StoreHelper.get().getBoolean("sos_beep")) {
                        //发送成功提示
                        PlaySosBeepUtil send_sos = PlaySosBeepUtil.getInstance(PocCenter.getContext());
                        send_sos.loadBeep("send_sos");
                        send_sos.setLooping(false);
                        send_sos.startPlay();

                        }

                        PocApi.getLocationManager().changeLocationSOSTime(10);
                    } else {
                        if (!PowerHelper.get().isScreenOn()) {
                            Log.e(TAG, "点亮屏幕");
                            PowerHelper.get().lightUpScreen(1000);
                        }

                        DevicesManager.get().getModule().showLED("SOS_SEND_FAIL");
                        int code = sendSoSBean != null ? sendSoSBean.getCode() : 0;
                        // Codes 501, 504 and 505 each get their own message; 500 and any other
                        // code get the generic failure message.
                        switch (code) {
                            case 500:
                                ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_fail));
                                break;
                            case 501:
                                ToastUtils.showShort(PocCenter.getContext().getString(R.string.permission_fail));
                                break;
                            case 504:
                                ToastUtils.showShort(PocCenter.getContext().getString(R.string.abnormal_state));
                                break;
                            case 505:
                                ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_sos_for_10));
                                break;
                            default:
                                ToastUtils.showShort(PocCenter.getContext().getString(R.string.send_fail));
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                // A network failure of the send is only logged, with no LED, screen wake or toast.
                RLog.dTag(TAG, "onError失败", response.getException());
            }
        });
    }

}
