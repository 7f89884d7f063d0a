/*
 * Receives, stores, downloads and sends chat messages for push-to-talk groups and a multimedia
 * message server. Incoming server pushes go through handleMissMsg or handleMediaPush into
 * handleNewMsg, which builds an EchatMessage, saves it through DaoUtils and announces it on
 * EventBus. Locally recorded or heard PTT audio arrives through handleAudioMessage. Outgoing send
 * methods first save a message in the sending state, then call sendPost, whose ListUploadListener
 * sets the final status from the upload callbacks. The static audioIds and missAudioDown sets are
 * shared and only touched under a lock on the class; they reconcile the order of local end-of-talk
 * and server notifications, while key_lastTime names the per-user preference that stores the time
 * used for the next missed-call query.
 */
package com.galdetia.pocapi.media.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.PocApiOption;
import com.galdetia.pocapi.R;
import com.galdetia.pocapi.api.listener.FileHttpListener;
import com.galdetia.pocapi.api.listener.MessageUpLoadListener;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.event.AudioMsgMissNotifBean;
import com.galdetia.pocapi.event.UnReadMsg;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.bean.AudioMsgNotifBean;
import com.galdetia.pocapi.media.bean.MediaMsgBean;
import com.galdetia.pocapi.media.bean.MediaMsgPost;
import com.galdetia.pocapi.media.genHelper.DaoUtils;
import com.galdetia.pocapi.media.model.AudioAttachment;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.ImageAttachment;
import com.galdetia.pocapi.media.model.LocationAttachment;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgStatusEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.galdetia.pocapi.media.model.VideoAttachment;
import com.galdetia.pocapi.media.service.UnReadMsgService;
import com.galdetia.pocapi.utils.EmojiUtils;
import com.galdetia.pocapi.utils.GsonUtil;
import com.galdetia.pocapi.utils.ImageUtils;
import com.galdetia.pocapi.utils.SPUtils;
import com.galdetia.pocapi.utils.ThreadPoolUtil;
import com.galdetia.pocapi.utils.TimeUtils;
import com.galdetia.pocapi.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-message state of its own beyond the PTT start timestamps. Most public methods hand
 * their work to ThreadPoolUtil, so callers return at once and learn results only through EventBus
 * events or listeners.
 */
public class MessageManager {
    private static final String TAG = "MessageManager";
    /**
     * The three send-type codes are stamped onto a message by sendPost. ListUploadListener
     * compares them against msg_send_type_forward to pick the forward-specific toasts and to skip
     * onRemove handling for forwards.
     */
    public static final String msg_send_type_nor = "0";
    public static final String msg_send_type_resend = "1";
    public static final String msg_send_type_forward = "2";
    /**
     * The application context is fetched once from ContextHelper at construction and is used for
     * localized error strings passed to DownFlieListener.
     */
    private final Context context;
    /**
     * The option flags read from this object decide which message types are recorded at all; a
     * disabled type makes the matching branch return before anything is saved or posted.
     */
    private final PocApiOption apiOption;
    /**
     * Holds the ids, as strings, of PTT audio whose start (status 1) was seen in
     * handleAudioMessage. handleNewMsg checks it to tell audio this device heard from audio it
     * missed. It is read and written only inside synchronized (MessageManager.class) blocks, and
     * it is emptied whole once it reaches 10000 entries.
     */
    private static volatile HashSet<String> audioIds = new HashSet<>();
    /**
     * Server PTT notifications, keyed by uuid, that arrived after the local start but before the
     * local recording was saved. The next non-broadcast end in handleAudioMessage uses them to
     * fill in the download URL and duration, then clears the map.
     */
    private static volatile HashMap<String, MediaMsgBean> missAudioDown = new HashMap<>();

    public MessageManager() {
        this.context = ContextHelper.get().context();
        this.apiOption = PocApi.getApiOption();
    }

    /**
     * @param messageStr    消息体体
     * @param currentUserId 当前账号
     */
    public void handleMissMsg(String messageStr, long currentUserId, long currentGid,String mediaIpAndPort) {
        // The whole recorder notification path depends on the audio option, because every message
        // it carries is PTT audio.
        if (!apiOption.isNeedAduio()) {
            return;
        }
        // The key must be set here because refreshTime, called later on the worker thread, writes
        // under whatever key_lastTime currently holds; without it the time would be stored under
        // another user's key or a null key.
        key_lastTime = "key_lastTime" + currentUserId;
        try {
            // getString throws JSONException when serviceType is missing, so such a message lands
            // in the catch below rather than at the empty check.
            JSONObject jsonObject = new JSONObject(messageStr);
            String serviceType = jsonObject.getString("serviceType");
            if (TextUtils.isEmpty(serviceType)) {
                return;
            }
            String json = messageStr;
            // Only recorder notifications are handled; any other serviceType is ignored without
            // logging.
            if ("media_recorderType".equals(serviceType)) {
                String type = jsonObject.getString("type");
                // Gson parsing, database writes and event posting all happen on a pool thread. The
                // captured json and type are effectively final copies of the outer values.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Type "2" carries a single online notification; type "1" carries a batch
                        // of offline missed calls. Any other type value does nothing.
                        if ("2".equals(type)) {
                            AudioMsgNotifBean object = new Gson().fromJson(json, AudioMsgNotifBean.class);
                            if (object == null || object.getData() == null) {
                                return;
                            }
                            MediaMsgBean bean = object.getData();
                            RLog.d(TAG, "在线通知");
                            // handleNewMsg runs before refreshTime, so the stored query time only
                            // moves forward after the message has been processed. The end_time
                            // then becomes the lastTime sent by the next requestMissData.
                            handleNewMsg(bean, mediaIpAndPort, currentUserId, false, currentGid, "在线通知");
                            refreshTime("在线通知", bean.getEnd_time());
                            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_ptt_audio_msg_online_notify, object));
                        } else if ("1".equals(type)) {
                            AudioMsgMissNotifBean bean = new Gson().fromJson(json, AudioMsgMissNotifBean.class);
                            if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
                                return;
                            }
                            // When only heard audio should be recorded, the whole offline batch is
                            // dropped, including the pre and final events.
                            if (PocApi.getApiOption().isOnlyNeedHeardAudioRecord()) {
                                RLog.e(TAG, "不需要离线漏话");
                                return;
                            }
                            RLog.d(TAG, "离线漏话");
                            // Subscribers get a pre event before any message is stored and the
                            // final event after the whole batch, so they can bracket the list
                            // update.
                            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_ptt_aduio_msg_get_offline_notify_pre, bean));
                            ArrayList<MediaMsgBean> beanList = bean.getData();
                            for (MediaMsgBean listBean : beanList) {
                                handleNewMsg(listBean, mediaIpAndPort, currentUserId, true, currentGid, "离线漏话");
                            }
                            // The stored query time comes from the first element of the batch. For
                            // example, with end times 5000 then 9000 in that order, refreshTime
                            // stores 5000.
                            MediaMsgBean bean1 = beanList.get(0);
                            RLog.d(TAG, "离线漏话条数", beanList.size());
                            refreshTime("离线漏话", bean1.getEnd_time());
                            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_ptt_aduio_msg_get_offline_notify, bean));
                        }
                    }
                });
            }
        } catch (JSONException e) {
            RLog.e(TAG, "handleMissMsg消息解析异常" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 在线接受的消息和离线漏话的消息
     *
     * @param bean      消息实体类
     * @param isOffline true 表示离线漏话的消息
     */
    public void handleNewMsg(MediaMsgBean bean, String mediaIpAndPort, long currentUserId, boolean isOffline, long currentGid, String logTag) {
        // Every incoming media message funnels through here: the switch turns the bean into an
        // EchatMessage or returns early, and the common tail saves it, posts events, sends read
        // receipts and starts image downloads. Callers pass isOffline to suppress the live-only
        // events. Any msg_type not listed in the switch, such as 6, leaves echatMessage null and
        // ends at the null check.
        RLog.d(TAG, "来自:" + logTag, "msgReceive = " + bean.toString());
        //消息类型 1 - 推送文字、2 - 推送图片、3 - 推送音频、4 - 推送视频、5 - 推送位置、7 - 推送PTT语音
        EchatMessage echatMessage = null;
        String pttAudioUrl = "";
        switch (bean.getMsg_type()) {
            case 1:
                if (!apiOption.isNeedText()) {
                    return;
                }
                // A source_flag of 3 replaces the group id with 123456789L. sendPost recognizes
                // that same value and routes replies through sendDispatchMsg. Any other flag
                // parses source as a long, so a non-numeric source throws NumberFormatException
                // out of this method.
                echatMessage = EchatMessage.createrTextMsg(currentUserId, MsgDirectionEnum.In, MsgStatusEnum.success, bean.getSend_time(),
                        bean.getFrom(), bean.getFrom_name(), bean.getUuid(), bean.getMsg(), bean.getSource_flag() == 3 ? 123456789L : Long.parseLong(bean.getSource()), bean.getSource_name());
                break;
            case 2:
                //图片消息
                if (!apiOption.isNeedImage()) {
                    return;
                }
                echatMessage = EchatMessage.createrImageMsg(currentUserId, MsgDirectionEnum.In, MsgStatusEnum.success, bean.getSend_time(),
                        bean.getFrom(), bean.getFrom_name(), bean.getUuid(), bean.getMsg(), bean.getSource_flag() == 3 ? 123456789L : Long.parseLong(bean.getSource()), bean.getFile_type(), "", bean.getFile_size(), bean.getSource_name());
                break;
            case 3:
                //多媒体语音
                if (!apiOption.isNeedAduio()) {
                    return;
                }
                RLog.d(TAG, "多媒体语音");
                // Type 3 audio is only recorded when the server or the path is missing; a bean
                // with both set returns here without creating a message.
                if (!TextUtils.isEmpty(bean.getServer()) && !TextUtils.isEmpty(bean.getPath())) {
                    return;
                }
                // The content falls back to msg_descriptor when msg is empty, and the uuid fills
                // both the download-uuid and URL slots.
                echatMessage = EchatMessage.createrAudioMsg(currentUserId, MsgTypeEnum.audio, MsgDirectionEnum.In, MsgStatusEnum.success, bean.getSend_time(),
                        bean.getFrom(), bean.getFrom_name(), bean.getUuid(), bean.getUuid(), TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg_descriptor() : bean.getMsg(), bean.getSource_flag() == 3 ? 123456789L : Long.parseLong(bean.getSource()), bean.getFile_type(), "", bean.getFile_size(), bean.getSource_name());
                break;
            case 4:
                //视频消息
                if (!apiOption.isNeedVedio()) {
                    return;
                }
                echatMessage = EchatMessage.createrVedioMsg(currentUserId, MsgDirectionEnum.In, MsgStatusEnum.success, bean.getSend_time(),
                        bean.getFrom(), bean.getFrom_name(), bean.getUuid(), bean.getMsg_descriptor(), bean.getSource_flag() == 3 ? 123456789L : Long.parseLong(bean.getSource()), bean.getFile_type(), "", "", bean.getFile_size(), bean.getSource_name());
                break;
            case 5:
                //位置消息
                if (!apiOption.isNeedLocation()) {
                    return;
                }
                echatMessage = EchatMessage.createrLocationMsg(currentUserId, MsgDirectionEnum.In, MsgStatusEnum.success, bean.getSend_time(),
                        bean.getFrom(), bean.getFrom_name(), bean.getUuid(), bean.getMsg(), bean.getMsg_descriptor(), bean.getSource_flag() == 3 ? 123456789L : Long.parseLong(bean.getSource()), bean.getSource_name());
                break;
            case 7:
                //ptt语音
                if (!apiOption.isNeedAduio()) {
                    return;
                }
                // PTT audio is only usable with a server, a path and a nonzero end time, because
                // all three are needed to build the URL and the duration.
                if (TextUtils.isEmpty(bean.getServer()) || TextUtils.isEmpty(bean.getPath()) || bean.getEnd_time() == 0) {
                    return;
                }
                String downUuid = bean.getUuid();
                pttAudioUrl = "http://" + bean.getServer() + "/" + bean.getPath();
                if (isOffline) {
                    RLog.d(TAG, "离线的漏话");
                    // Own talks returned in the offline list are skipped, so only other speakers
                    // produce missed-call records.
                    if (bean.getFrom() == currentUserId) {
                        return;
                    }
                    // The duration string is end_time minus send_time. For example, send 1000 and
                    // end 4500 give "3500".
                    echatMessage = EchatMessage.createrAudioMsg(currentUserId, MsgTypeEnum.pttAudio, MsgDirectionEnum.In, MsgStatusEnum.success, bean.getSend_time(),
                            bean.getFrom(), bean.getFrom_name(), downUuid, pttAudioUrl, (bean.getEnd_time() - bean.getSend_time()) + "", bean.getSource_flag() == 3 ? 123456789L : Long.parseLong(bean.getSource()), bean.getFile_type(), "", bean.getFile_size(), bean.getSource_name());
                    EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_find_offline_miss_msg, new UnReadMsg(echatMessage, true)));
                } else {
                    // Shares the class lock with handleAudioMessage so that checking the
                    // attachment, audioIds and missAudioDown happens atomically with respect to a
                    // local start or end being recorded.
                    synchronized (MessageManager.class) {
                        // An existing attachment with this uuid means the local recording of this
                        // talk has already been saved. The server notification then only completes
                        // its URL and duration, and no new message or event is produced.
                        AudioAttachment audioAttachment = DaoUtils.getAudioAttachmentInstance().getAudioAttachmentByAudioId(downUuid);
                        if (audioAttachment != null) {
                            //说明收听到语音数据库已存在，需要更新地址
                            RLog.d(TAG, "收听到的ptt语音,添加地址");
                            audioAttachment.setUrl(pttAudioUrl);
                            audioAttachment.setDuration(bean.getEnd_time() - bean.getSend_time());
                            DaoUtils.getAudioAttachmentInstance().saveAudioAttachment(audioAttachment);
                            return;
                        }
                        // A uuid absent from audioIds was never started locally, so the talk was
                        // missed. A uuid present without an attachment means the local end has not
                        // been processed yet, and the bean is parked in missAudioDown.
                        if (!audioIds.contains(downUuid)) {
                            if (PocApi.getApiOption().isOnlyNeedHeardAudioRecord()) {
                                RLog.e(TAG, "没有听到的语音,不记录");
                                return;
                            }
                            RLog.d(TAG, "没有听到的语音");
                            if (bean.getFrom() != currentUserId) {
                                echatMessage = EchatMessage.createrAudioMsg(currentUserId, MsgTypeEnum.pttAudio, MsgDirectionEnum.In, MsgStatusEnum.success, bean.getSend_time(),
                                        bean.getFrom(), bean.getFrom_name(), downUuid, pttAudioUrl, (bean.getEnd_time() - bean.getSend_time()) + "", bean.getSource_flag() == 3 ? 123456789L : Long.parseLong(bean.getSource()), bean.getFile_type(), "", bean.getFile_size(), bean.getSource_name());
                                // A currentGid of 0, as passed by handleMediaPush, never matches,
                                // so the online-miss event only fires for the group the caller
                                // reports as current. The message itself is still saved below for
                                // any group.
                                if (currentGid == 0 || currentGid != echatMessage.getFromGid()) {
                                    //不是当前群组的语音消息
                                    RLog.d(TAG, "其他群组语音消息");
                                } else {
                                    RLog.e(TAG, "在线漏话", "群组id:" + currentGid, "漏话消息msgReceive:" + bean.toString());
                                    EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_find_online_miss_msg, new UnReadMsg(echatMessage, isOffline)));
                                }
                            }
                        } else {
                            //服务器通知早于公版库结束通知
                            RLog.e(TAG, "服务器通知早于公版库结束通知", downUuid);
                            // A later uuid replaces an earlier bean with the same key. The entry
                            // waits for the next non-broadcast end in handleAudioMessage.
                            missAudioDown.put(downUuid, bean);
                        }
                    }
                }
                break;
        }
        // A null message means the type was filtered, skipped, reconciled with an existing
        // attachment, or parked for later, and none of these needs storage or events.
        if (echatMessage == null) {
            return;
        }
        // The message is saved before any event is posted, so subscribers that reload from the
        // database already see it.
        DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
        //发送未读消息，用于调度台的消息列表展示
        EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_hanlde_unReadMsg, new UnReadMsg(echatMessage, isOffline)));
        //除了语音消息，其他消息都需要发送阅读回执
        if (!isOffline) {
            //发送刷新数据广播,记录当前的tab的聊天记录
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_echatMessage, echatMessage));
            // Read receipts go out only for live non-PTT messages; offline ones and PTT audio do
            // not trigger one here.
            if (echatMessage.getTypeEnum().getValue() != MsgTypeEnum.pttAudio.getValue()) {
                //发送阅读回执,语音消息播放的时候再发送回执
                sendReceiptMsg(currentUserId, mediaIpAndPort);
            }
        }
        // Received images are downloaded at once with no listener, for both live and offline
        // messages; other media wait for an explicit downFile call.
        if (echatMessage.getTypeEnum() == MsgTypeEnum.image) {
            downFile(echatMessage, mediaIpAndPort, currentUserId, null);
        }
        //需要刷新界面，保存sp信息
        if (!isOffline) {
            // The notification event is limited to live messages, so a batch of offline missed
            // calls does not raise one notification per entry.
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_hanlde_notification, echatMessage));
        }
    }

    /**
     * Checks run in a fixed order (download uuid, network, free cache space, type-specific
     * directory and extension, directory creation), and each failure shows a toast and reports
     * onError to the optional listener. A PTT message with a stored URL downloads straight from
     * that URL; everything else goes through the media server with the download uuid. On success
     * saveToDB records the local path before the listener hears of it.
     */
    public void downFile(EchatMessage echatMessage, String mediaIpAndPort, long currentUserId, DownFlieListener downFlieListener) {
        RLog.d(TAG, "下载", echatMessage);
        if (TextUtils.isEmpty(echatMessage.getDownUuid())) {
            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.forward_err_dec);
            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.forward_err_dec));
            }
            return;
        }
        if (!NetworkUtils.isConnected()) {
            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.network_err);
            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.network_err));
            }
            return;
        }
        // Compares free cache space with the size reported in the message, so a message without a
        // known size passes this check.
        if (PocApi.getCacheManager().getFreeSize() < echatMessage.getFileSize()) {
            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.sdcard_msg);
            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.sdcard_msg));
            }
            return;
        }
        String directory = "";
        String extension = "";
        String isDownPttAudioUrl = "";
        try {
            // Text, location and tip messages match no case, so extension stays empty and the
            // method stops at the extension check below.
            switch (echatMessage.getTypeEnum()) {
                case image:
                    directory = PocApi.getPathManager().getOriginalCacheDirectory();
                    ImageAttachment imageAttachment = echatMessage.getImageAttachment();
                    if (imageAttachment != null) {
                        extension = imageAttachment.getExtension();
                    }
                    break;
                case video:
                    directory = PocApi.getPathManager().getVideoCacheDirectory();
                    VideoAttachment videoAttachment = echatMessage.getVideoAttachment();
                    if (videoAttachment != null) {
                        extension = videoAttachment.getExtension();
                    }
                    break;
                case audio:
                case pttAudio:
                    //根据本地dao文件获取本地存储的相关路径
                    directory = PocApi.getPathManager().getAudioCacheDirectory();
                    AudioAttachment audioAttachment = echatMessage.getAudioAttachment();
                    if (audioAttachment != null) {
                        extension = audioAttachment.getExtension();
                        // Only PTT audio with a stored URL takes the direct-URL route; plain audio
                        // always uses the media server download.
                        if (echatMessage.getTypeEnum().getValue() == MsgTypeEnum.pttAudio.getValue() && !TextUtils.isEmpty(audioAttachment.getUrl())) {
                            isDownPttAudioUrl = audioAttachment.getUrl();
                        }
                    } else {
                        RLog.e(TAG, "下载获取audioAttachment空了");
                    }
                    break;
            }
        } catch (Exception e) {
            RLog.e(TAG, "下载文件异常", e.getMessage());
            if (downFlieListener != null) {
                downFlieListener.onError(e.getMessage());
            }
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(extension)) {
            RLog.e(TAG, "后缀名空");
            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.msg_extension_null));
            }
            return;
        }
        // The directory is created on demand. A failed mkdirs stops the download before start() is
        // reported.
        File parent = new File(directory);
        if (!parent.isDirectory()) {
            if (!parent.mkdirs()) {
                RLog.e(TAG, "创建文件夹失败");
                if (downFlieListener != null) {
                    downFlieListener.onError(context.getString(R.string.msg_create_fail));
                }
                return;
            }
        }
        // start() is only called once every check has passed, so a listener never sees start
        // followed by a precondition error.
        if (downFlieListener != null) {
            downFlieListener.start();
        }

        // The file name is the MD5 hex string of the download uuid, so downloading the same uuid
        // again targets the same file name in the type's directory.
        String fileName = EncryptUtils.encryptMD5ToString(echatMessage.getDownUuid());
        RLog.d(TAG, "文件名", fileName, "isDownPttAudioUrl:" + isDownPttAudioUrl);
        if (echatMessage.getTypeEnum().getValue() == MsgTypeEnum.pttAudio.getValue() && !TextUtils.isEmpty(isDownPttAudioUrl)) {
            // The message id is passed as the request tag; the local file name and extension are
            // the same as on the media-server route.
            PocApi.getMediaApi().downMediaFile(isDownPttAudioUrl, echatMessage.getId() + "", directory, fileName, extension, new FileHttpListener() {
                @Override
                public void onSuccess(Response<File> response) {
                    // 文件下载成功
                    File file = response.body();
                    RLog.d(TAG, "response= " + file);
                    // The database is updated before the listener's onSuccess, so a listener that
                    // reloads the message sees the new local path.
                    saveToDB(file, echatMessage);
                    if (downFlieListener != null) {
                        downFlieListener.onSuccess(file.getPath());
                    }
                }

                @Override
                public void onFailure(Response<File> response) {
                    // Failure only logs and notifies the listener; the message's status is left
                    // unchanged.
                    RLog.e(TAG, "response=" + response.getException().toString());
                    if (downFlieListener != null) {
                        downFlieListener.onError(response.getException().toString());
                    }
                }
            });
            return;
        }
        // The media-server route identifies the file by the current user id and the download uuid
        // rather than by a URL.
        PocApi.getMediaApi().downMediaFile(mediaIpAndPort, echatMessage.getId() + "", currentUserId, echatMessage.getDownUuid(), directory, fileName, extension, new FileHttpListener() {
            @Override
            public void onSuccess(Response<File> response) {
                // 文件下载成功
                File file = response.body();
                RLog.d(TAG, "response= " + file);
                saveToDB(file, echatMessage);
                if (downFlieListener != null) {
                    downFlieListener.onSuccess(file.getPath());
                }
            }

            @Override
            public void onFailure(Response<File> response) {
                RLog.e(TAG, "response=" + response.getException().toString());
                if (downFlieListener != null) {
                    downFlieListener.onError(response.getException().toString());
                }
            }
        });
    }

    /**
     * Records a finished download on the message's attachment and saves both the attachment and
     * the message. Images and videos post a sticky down-end event; audio only saves, with no
     * event.
     */
    private void saveToDB(File file, EchatMessage echatMessage) {
        switch (echatMessage.getTypeEnum()) {
            case image:
                String originalPath = file.getPath();
                ImageAttachment imageAttachment = echatMessage.getImageAttachment();
                RLog.d(TAG, "image=OriginalPath=" + originalPath);
                //更新数据库不然上面拿到的ImageAttachment对象还是未设置originalPath的对象
                imageAttachment.setOriginalPath(originalPath);
                // The saved attachment's id is written back onto the message so that later loads
                // of the message find the attachment that now holds the local path.
                Long messageId = DaoUtils.getImageAttachmentInstance().saveImageAttachment2(imageAttachment);
                echatMessage.setMessageId(messageId);
                DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_down_end, echatMessage));
                break;
            case video:
                VideoAttachment videoAttachment = echatMessage.getVideoAttachment();
                String path = file.getPath();
                // The thumbnail path uses the download uuid with a .png name in the video image
                // directory and is written through saveBitmap2Jpg at quality 60.
                String thumbPath = PocApi.getPathManager().getVideoImageDirectory() + File.separator + echatMessage.getDownUuid() + ".png";
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(new FileInputStream(new File(path)).getFD());
                    // getFrameAtTime without arguments returns a representative frame; a null
                    // result leaves the thumbnail path unset while the rest of the record is still
                    // saved.
                    Bitmap bitmap = mmr.getFrameAtTime();
                    RLog.d(TAG, "生成缩略图", bitmap);
                    if (bitmap != null) {
                        ImageUtils.saveBitmap2Jpg(bitmap, thumbPath, 60);
                        videoAttachment.setThumbnailPath(thumbPath);
                    } else {
                        RLog.e(TAG, "保存视频缩略图失败");
                    }
                    // METADATA_KEY_DURATION is a millisecond string. If it is missing, parseLong
                    // throws into the catch, and the path is still saved below without a duration.
                    videoAttachment.setDuration(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    RLog.d(TAG, "视频时长; ");
                } catch (Exception e) {
                    e.printStackTrace();
                    RLog.e(TAG, "生成缩略图Exception " + e.getMessage());
                }
                try {
                    // Release runs in its own try so that a failure to release cannot skip the
                    // save of the video path below.
                    mmr.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }

                videoAttachment.setPath(path);
                Long videoId = DaoUtils.getVideoAttachmentInstance().saveVideoAttachment2(videoAttachment);
                echatMessage.setVideoId(videoId);
                DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_down_end, echatMessage));
                break;
            case audio:
            case pttAudio:
                AudioAttachment audioAttachment = echatMessage.getAudioAttachment();
                audioAttachment.setPath(file.getPath());
                Long audioId = DaoUtils.getAudioAttachmentInstance().saveAudioAttachment2(audioAttachment);
                echatMessage.setAudioId(audioId);
                DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                RLog.i(TAG, "语音名称=" + file.getName());
                break;
        }
    }

    /**
     * Start timestamps of the last group talk and the last broadcast talk, set at status 1 and
     * subtracted at status 0. For example, a start at 10000 and an end at 13200 store a duration
     * of 3200.
     */
    long time = 0;
    long broadcasttime = 0;
    /**
     * Static, set per user by requestMissData and handleMissMsg; refreshTime writes under it.
     */
    private static String key_lastTime;

    /**
     * @param status        开始/结束
     * @param fromGid       讲话组id
     * @param fromUid       讲话人id
     * @param fromMame      讲话人名称
     * @param file_name     音频文件路径
     * @param currentUserId 自己id
     */
    public void handleAudioMessage(long currentUserId, int status, long fromGid, long fromUid, String fromMame, String file_name, long audioMsgId, String groupName) {
        // Status 1 marks the start of a talk and records its id and start time; status 0 marks its
        // end and turns the saved audio file into a PTT message. Both steps run on a pool thread
        // under the class lock, so a start and its end are processed in call order only as far as
        // the pool runs them in order.
        if (!apiOption.isNeedAduio()) {
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MessageManager.class) {
                    String info = "audioMsgId=" + audioMsgId + "/" + "status=" + status + "/" + "fromGid=" + fromGid + "/" +
                            "fromUid=" + fromUid + "/" +
                            "file_name=" + file_name + "/" +
                            "groupName=" + groupName;
                    if (status == 1) {
                        // Clearing the whole set at exactly 10000 bounds its size, and any talk
                        // started before the clear is later treated by handleNewMsg as not heard.
                        if (audioIds.size() == 10000) {
                            audioIds.clear();
                        }
                        RLog.d(TAG, "开始录制ptt语音:", info);
                        // The id is stored as a string so it compares equal to the uuid string
                        // carried by server notifications in handleNewMsg.
                        audioIds.add(audioMsgId + "");
                        // A group id of 0 is the broadcast group, which keeps its own start time
                        // so that a broadcast and a group talk running at once do not overwrite
                        // each other.
                        if (fromGid == 0) {
                            broadcasttime = System.currentTimeMillis();
                        } else {
                            time = System.currentTimeMillis();
                        }

                    }
                    if (status == 0) {
                        // End notifications with fromUid 0 are not recorded here; the overloaded
                        // sendAudioMessage reacts to that case instead.
                        if (fromUid == 0) {//0表示发送，1表示收听
                            return;
                        }
                        RLog.d(TAG, "结束录制ptt语音:", info);
                        PocApi.getCacheManager().memoryNotify();
                        // file_name is relative to the audio cache directory; if the file does not
                        // exist, nothing is recorded for this talk.
                        String path = PocApi.getPathManager().getAudioCacheDirectory() + File.separator + file_name;
                        File file = new File(path);
                        if (!file.exists()) {
                            return;
                        }
                        long fileSize = file.length();
                        String currentUserName = fromMame;
                        String extension = "";
                        // Splitting on dots always yields at least one element, so the extension
                        // is "." plus the last segment. For example, "/x/abc.amr" gives ".amr",
                        // while a path with no dot gives "." plus the whole path.
                        String[] split = path.split("\\.");
                        if (split.length >= 1) {
                            //去掉后缀名
                            extension = "." + split[split.length - 1];
                            RLog.d(TAG, "后缀名", extension);
                        }
                        // The speaker's id decides the direction: the current user's own talks are
                        // stored as outgoing, others as incoming.
                        MsgDirectionEnum msgDirectionEnum = (fromUid == currentUserId) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
                        // An empty speaker name is replaced with the localized dispatch-console
                        // name resource.
                        if (TextUtils.isEmpty(currentUserName)) {
                            currentUserName = ContextHelper.get().context().getResources().getString(R.string.media_list_dispatc_name);
                        }
                        // Broadcast talks are flagged as broadcast, use the dispatch-console name
                        // as the group name, and post the unread and sticky broadcast events; they
                        // never touch missAudioDown.
                        if (fromGid == 0) {
                            long duration = System.currentTimeMillis() - broadcasttime;
                            // The uuid slot gets the audio id as a string and the URL is left
                            // empty; handleNewMsg or the missAudioDown drain fills the URL in
                            // later.
                            EchatMessage echatMessage = EchatMessage.createrAudioMsg(currentUserId, MsgTypeEnum.pttAudio, msgDirectionEnum, MsgStatusEnum.success, System.currentTimeMillis(),
                                    fromUid, currentUserName, audioMsgId + "", "", duration + "", fromGid, extension, path, fileSize, ContextHelper.get().context().getResources().getString(R.string.media_list_dispatc_name));
                            echatMessage.setIsBroadCastInfo(true);
                            DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                            //发送未读消息，用于调度台的消息列表展示
                            UnReadMsg unReadMsg = new UnReadMsg(echatMessage, false);
                            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_hanlde_unReadMsg, unReadMsg));
                            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_broadcast_message, echatMessage));
                        } else {
                            long duration = System.currentTimeMillis() - time;
                            EchatMessage echatMessage = EchatMessage.createrAudioMsg(currentUserId, MsgTypeEnum.pttAudio, msgDirectionEnum, MsgStatusEnum.success, System.currentTimeMillis(),
                                    fromUid, currentUserName, audioMsgId + "", "", duration + "", fromGid, extension, path, fileSize, groupName);
                            DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                            RLog.d(TAG, "保存对讲文件", echatMessage);
                            // Draining happens after this talk's message is saved, so its own
                            // attachment can already be found. The map is cleared even for uuids
                            // whose attachment was not found, and those entries are dropped.
                            if (!missAudioDown.isEmpty()) {
                                RLog.e(TAG, "给错过的语音记录,添加地址", missAudioDown.size());
                                for (String s : missAudioDown.keySet()) {
                                    AudioAttachment audioAttachment = DaoUtils.getAudioAttachmentInstance().getAudioAttachmentByAudioId(s);
                                    if (audioAttachment != null) {
                                        MediaMsgBean bean = missAudioDown.get(s);
                                        // Builds the same plain HTTP URL and end-minus-send
                                        // duration as handleNewMsg does for a PTT bean.
                                        String pttAudioUrl = "http://" + bean.getServer() + "/" + bean.getPath();
                                        audioAttachment.setUrl(pttAudioUrl);
                                        audioAttachment.setDuration(bean.getEnd_time() - bean.getSend_time());
                                        DaoUtils.getAudioAttachmentInstance().saveAudioAttachment(audioAttachment);
                                        RLog.e(TAG, "给错过的语音记录audioAttachment", "uuid:" + s, audioAttachment);
                                    }
                                }
                                missAudioDown.clear();
                            }
                            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_echatMessage, echatMessage));
                        }
                    }
                }
            }
        });
    }

    /**
     * @param status 开始/结束
     * @param fromGid 讲话组id 0是广播组
     * @param fromUid 讲话人id 0是发送，1是监听
     * @param file_name 音频文件路径
     * @param toGroupName 目标群组名称
     */
    public void sendAudioMessage(long currentUserId, int status, long fromGid, long fromUid, String currentUserName, String file_name, long toGid, String toGroupName,boolean isCancelSend,String mediaIpAndPort) {
        // Tracks the local multimedia recording identified by fromUid 0 and fromGid 0: status 1
        // stores the start time, and status 0 either deletes the file when sending was cancelled
        // or sends it as audio. Runs under the class lock like handleAudioMessage.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MessageManager.class) {
                    // Only the start of the local multimedia recording is kept; every other
                    // status-1 combination does nothing here.
                    if (status == 1 && fromUid == 0 && fromGid == 0) {
                        audioRecordTime = System.currentTimeMillis();
                        return;
                    }
                    if (status == 0) {
                        String path = PocApi.getPathManager().getAudioCacheDirectory() + File.separator + file_name;
                        File file = new File(path);
                        // A missing file ends the call before the cancel check, so nothing is
                        // deleted or sent.
                        if (!file.exists()) {
                            return;
                        }
                        if (fromUid==0&&fromGid==0&&isCancelSend) {
                            RLog.e(TAG, "取消发送删除文件");
                            file.delete();
                            return;
                        }
                        if (fromUid == 0&&fromGid==0) {//0表示发送，1表示收听
                            RLog.d(TAG, "发送多媒体录制文件的目标群组gid:"+toGid);
                            // The duration is the time since the last recorded start. For example,
                            // a start at 2000 and an end at 7500 send a length of 5500. The called
                            // overload queues another pool task, so this call does not wait for
                            // the send.
                            sendAudioMessage(path, currentUserId, currentUserName, System.currentTimeMillis() - audioRecordTime,toGid, toGroupName,mediaIpAndPort);
                        }
                    }
                }
            }
        });
    }

    /**
     * Written at the start of the local multimedia recording and read at its end; it is per
     * instance and is only touched under the class lock.
     */
    long audioRecordTime = 0;

    /**
     * @param fromUid       发送人id
     * @param currentUserId 自己id
     */
    public void handleTextBroadcast(String msg, long currentUserId, long fromUid, String fromMame) {
        // Broadcast text is recorded with an empty uuid and the fixed group id 123456789L, posts
        // unread, sticky broadcast and notification events, and sends no read receipt.
        if (!apiOption.isNeedText()) {
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                EchatMessage echatMessage = EchatMessage.createrTextMsg(currentUserId, MsgDirectionEnum.In, MsgStatusEnum.success, System.currentTimeMillis(),
                        fromUid, TextUtils.isEmpty(fromMame) ? ContextHelper.get().context().getResources().getString(R.string.media_list_dispatc_name) : fromMame, "", msg, 123456789L, ContextHelper.get().context().getResources().getString(R.string.media_list_dispatc_name));
                echatMessage.setIsBroadCastInfo(true);
                // Uses the in-transaction save, unlike handleNewMsg, which uses the plain save.
                DaoUtils.getEchatMessageInstance().saveEchatMessageInTx(echatMessage);
                //发送未读消息，用于调度台的消息列表展示
                UnReadMsg unReadMsg = new UnReadMsg(echatMessage, false);
                EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_hanlde_unReadMsg, unReadMsg));
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_broadcast_message, echatMessage));
                EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_hanlde_notification, echatMessage));
            }
        });

    }

    /**
     * 检测当前是否是是临时组标签
     *  @param gid     被呼叫id
     * @param tableUserId 调度台id
     * @param tip 临时组标签
     */
    public void handleTempPeopleMessage(long gid, long tableUserId, String tip) {
        // Creates at most one tip message per group, dispatch-console user and tip text, using the
        // query result to avoid duplicates.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // split drops trailing empty strings, so a tip made only of separators, such as a
                // single separator, gives length 0 and is skipped like an empty tip.
                if (TextUtils.isEmpty(tip) || tip.split("、").length <= 0) {
                    return;
                }
                RLog.d("buffer=2=", tip);
                List<EchatMessage> messageList = DaoUtils.getEchatMessageInstance().queryTipByGid(gid, tableUserId, tip);
                if (messageList == null || messageList.isEmpty()) {
                    RLog.d(TAG, "临时组标签创建");
                    // The current time in milliseconds serves as the message uuid; the type,
                    // group, content and console user are set afterwards.
                    EchatMessage echatMessage = new EchatMessage(System.currentTimeMillis() + "", MsgDirectionEnum.In, MsgStatusEnum.success, System.currentTimeMillis(),
                            "", "", 0L);
                    echatMessage.setTypeEnum(MsgTypeEnum.tip);
                    echatMessage.setFromGid(gid);
                    echatMessage.setContent(tip);
                    echatMessage.setTableUserUid(tableUserId);
                    DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                } else {
                    RLog.d(TAG, "临时组标签不为空" + messageList.size());
                }
            }
        });
    }

    /**
     * Sending follows one pattern: build a message in the sending state, save it, post the sticky
     * send event so the list shows it at once, then hand it to sendPost with the normal send type.
     */
    public void sendTextMessage(String textMessage, long tableUserId, String userName, long toGid, String toGroupName,String mediaIpAndPort) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The text is converted by EmojiUtils before the length check, so the
                // 500-character limit applies to the converted text. An over-long message shows a
                // toast and is neither saved nor sent.
                String emoText = EmojiUtils.getString(textMessage);
                RLog.d(TAG, "发送文字信息", emoText);
                if (!TextUtils.isEmpty(emoText) && emoText.length() > 500) {
                    com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_text_msg_tip);
                    return;
                }
                // The sender id is both owner and sender, and toGid is stored as the message's
                // group, which sendPost reads back as the target.
                EchatMessage echatMessage = EchatMessage.createrTextMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.sending, System.currentTimeMillis(),
                        tableUserId, userName, "", emoText, toGid, toGroupName);
                DaoUtils.getEchatMessageInstance().saveEchatMessageInTx(echatMessage);
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage, echatMessage));
                sendPost(echatMessage, msg_send_type_nor, toGroupName,mediaIpAndPort);
            }
        });
    }

    public void sendImageMessage(String path, long tableUserId, String userName, long toGid, String toGroupNmae, String desc,String mediaIpAndPort) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Missing, empty or absent files are only logged; no message is created and the
                // caller is not told.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        long fileSize = file.length();
                        String extension = "";
                        String[] split = path.split("\\.");
                        if (split.length >= 1) {
                            //去掉后缀名
                            extension = "." + split[split.length - 1];
                            RLog.d(TAG, "后缀名", extension);
                        }
                        // The local path is stored as the attachment path that sendPost later
                        // reads as getOriginalPath; an empty description becomes an empty string.
                        EchatMessage echatMessage = EchatMessage.createrImageMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.sending, System.currentTimeMillis(),
                                tableUserId, userName, "", TextUtils.isEmpty(desc) ? "" : desc, toGid, extension, path, fileSize, toGroupNmae);
                        DaoUtils.getEchatMessageInstance().saveEchatMessageInTx(echatMessage);
                        //发送前确保发送消息
                        EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage, echatMessage));
                        sendPost(echatMessage, msg_send_type_nor, toGroupNmae,mediaIpAndPort);
                    } else {
                        RLog.e(TAG, "发送图片文件不存在");
                    }
                } else {
                    RLog.e(TAG, "发送图片路径不存在");
                }
            }
        });
    }

    /**
     * Called directly and from the recording-end overload; length is the recorded duration in
     * milliseconds and is stored as the message's duration string.
     */
    public void sendAudioMessage(String path, long tableUserId, String userName, long length, long toGid, String toGidGroupName,String mediaIpAndPort) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        String extension = "";
                        String[] split = path.split("\\.");
                        if (split.length >= 1) {
                            //去掉后缀名
                            extension = "." + split[split.length - 1];
                            RLog.d(TAG, "后缀名", extension);
                        }
                        long fileSize = file.length();
                        // The uuid slot is "0" until the upload succeeds and onFinish writes the
                        // server uuid.
                        EchatMessage echatMessage = EchatMessage.createrAudioMsg(tableUserId, MsgTypeEnum.audio, MsgDirectionEnum.Out, MsgStatusEnum.sending, System.currentTimeMillis(),
                                tableUserId, userName, "0", "", length + "", toGid, extension, path, fileSize, toGidGroupName);
                        RLog.d(TAG, "发送语音时长:" + length);
                        DaoUtils.getEchatMessageInstance().saveEchatMessageInTx(echatMessage);
                        EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage, echatMessage));
                        sendPost(echatMessage, msg_send_type_nor, toGidGroupName,mediaIpAndPort);
                    } else {
                        RLog.e(TAG, "发送音频文件不存在");
                    }
                } else {
                    RLog.e(TAG, "发送音频路径不存在");
                }
            }
        });
    }


    public void sendVideoMessage(String path, long tableUserId, String userName, int time, long toGid, String desc, String toGroupName,String mediaIpAndPort) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike images and audio, an empty file is still sent here; only a missing path
                // or file stops the send.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    return;
                }
                long fileSize = new File(path).length();
                // The thumbnail reference from MediaUtils is stored alongside the video path when
                // the message is created.
                String url = MediaUtils.createVedioImage(path);
                String extension = "";
                if (!TextUtils.isEmpty(path)) {
                    String[] split = path.split("\\.");
                    if (split.length >= 1) {
                        //去掉后缀名
                        extension = split[split.length - 1];
                        RLog.d(TAG, "后缀名", extension);
                        extension = "." + extension;
                    }
                }
                EchatMessage echatMessage = EchatMessage.createrVedioMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.sending, System.currentTimeMillis(),
                        tableUserId, userName, "", desc, toGid, extension, path, url, fileSize, toGroupName);
                DaoUtils.getEchatMessageInstance().saveEchatMessageInTx(echatMessage);
                //提前做操作发送消息
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage, echatMessage));
                sendPost(echatMessage, msg_send_type_nor, toGroupName,mediaIpAndPort);
            }

        });
    }

    /**
     * Address and coordinates are packed into a JSON object with keys add, lat and lon, and that
     * string is used as both the message text and its descriptor.
     */
    public void sendLocationMessage(String address, long tableUserId, String userName, double latitude, double longitude, long toGid, String toGroupName,String mediaIpAndPort) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> locationMap = new HashMap<>();
                locationMap.put("add", address);
                locationMap.put("lat", latitude);
                locationMap.put("lon", longitude);
                String desc = GsonUtil.getInstance().toJson(locationMap);
                EchatMessage echatMessage = EchatMessage.createrLocationMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.sending, System.currentTimeMillis(),
                        tableUserId, userName, "", desc, desc, toGid, toGroupName);
                DaoUtils.getEchatMessageInstance().saveEchatMessageInTx(echatMessage);
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage, echatMessage));
                sendPost(echatMessage, msg_send_type_nor, toGroupName,mediaIpAndPort);
            }
        });
    }

    /**
     * 发送消息已读回执
     */
    private void sendReceiptMsg(long currentUid,String mediaIpAndPort) {
        // A read receipt is attempted once with no retry: without a network it is skipped, and a
        // failed request is ignored.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        RLog.d(TAG, "消息回执");
        PocApi.getMediaApi().sendReceiptMsg(currentUid, mediaIpAndPort, new StringHttpListener() {
            @Override
            public void onSuccess(Response<String> response) {
                RLog.d(TAG, "回执response= " + response.body().toString());
            }

            @Override
            public void onFailure(Response<String> response) {
            }
        });
    }

    /**
     * 转发消息
     *
     * @param echatMessage 需要转发的消息体
     * @param toGid        实际接收消息的id
     */
    public void sendForwardMsg(EchatMessage echatMessage, long tableUserId, String userName, long toGid, String toGidGroupName,String mediaIpAndPort) {
        // Builds a fresh outgoing copy from an existing message for the new target, requiring the
        // media file to still exist locally. Copies start in the fail state;
        // ListUploadListener.onStart moves them to sending once the upload begins. The copy is
        // sent with the forward send type, which changes the toasts and onRemove handling.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The copy starts as a default instance and is replaced by the branch for the
                // message's type.
                EchatMessage echatMessageCopy = new EchatMessage();
                boolean isOkData = false;
                switch (echatMessage.getTypeEnum()) {
                    case image:
                        ImageAttachment imageAttachment = echatMessage.getImageAttachment();
                        if (imageAttachment == null) {
                            RLog.e(TAG, "image", "imageAttachment空了");
                        } else {
                            String originalPath = imageAttachment.getOriginalPath();
                            if (TextUtils.isEmpty(originalPath) || !new File(originalPath).exists()) {
                                RLog.e(TAG, "image", originalPath, "文件不存在了");
                            } else {
                                isOkData = true;
                            }
                        }
                        if (!isOkData) {
                            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        // The image attachment's URL, which onFinish sets to the server uuid after
                        // upload, is passed in the uuid slot, and the original local path becomes
                        // the file to upload.
                        echatMessageCopy = EchatMessage.createrImageMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.fail, System.currentTimeMillis(),
                                tableUserId, userName, imageAttachment.getUrl(), echatMessage.getContent(), toGid, imageAttachment.getExtension(), imageAttachment.getOriginalPath(), echatMessage.getFileSize(), toGidGroupName);
                        break;
                    case video:
                        VideoAttachment videoAttachment = echatMessage.getVideoAttachment();
                        if (videoAttachment == null) {
                            RLog.e(TAG, "video", "videoAttachment空了");
                        } else {
                            String vediopath = videoAttachment.getPath();
                            if (TextUtils.isEmpty(vediopath) || !new File(vediopath).exists()) {
                                RLog.e(TAG, "video", "path:" + vediopath, "视频文件不存在了");
                            } else {
                                isOkData = true;
                            }
                        }
                        if (!isOkData) {
                            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        echatMessageCopy = EchatMessage.createrVedioMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.fail, System.currentTimeMillis(),
                                tableUserId, userName, echatMessage.getDownUuid(), echatMessage.getContent(), toGid, videoAttachment.getExtension(), videoAttachment.getPath(), videoAttachment.getThumbnailPath(), echatMessage.getFileSize(), toGidGroupName);
                        break;
                    case pttAudio:
                    case audio:
                        AudioAttachment audioAttachment = echatMessage.getAudioAttachment();
                        if (audioAttachment != null) {
                            String vediopath = audioAttachment.getPath();
                            if (!(TextUtils.isEmpty(vediopath) || !new File(vediopath).exists())) {
                                isOkData = true;
                            }
                        }
                        if (!isOkData) {
                            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        // The original type is kept, so a forwarded PTT message stays PTT, and its
                        // stored duration is reused as the content.
                        echatMessageCopy = EchatMessage.createrAudioMsg(tableUserId, echatMessage.getTypeEnum(), MsgDirectionEnum.Out, MsgStatusEnum.fail, System.currentTimeMillis(),
                                tableUserId, userName, echatMessage.getDownUuid(), audioAttachment.getUrl(), audioAttachment.getDuration() + "", toGid, audioAttachment.getExtension(), audioAttachment.getPath(), echatMessage.getFileSize(), toGidGroupName);
                        break;
                    case text:
                        echatMessageCopy = EchatMessage.createrTextMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.fail, System.currentTimeMillis(),
                                tableUserId, userName, "", echatMessage.getContent(), toGid, toGidGroupName);
                        break;
                    case location:
                        if (echatMessage.getLocationAttachment() == null) {
                            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        // Location content is used for both text and descriptor, matching how
                        // sendLocationMessage builds outgoing locations.
                        echatMessageCopy = EchatMessage.createrLocationMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.fail, System.currentTimeMillis(),
                                tableUserId, userName, echatMessage.getDownUuid(), echatMessage.getContent(), echatMessage.getContent(), toGid, toGidGroupName);
                        break;
                }
                if (echatMessageCopy != null) {
                    DaoUtils.getEchatMessageInstance().saveEchatMessageInTx(echatMessageCopy);
                    sendPost(echatMessageCopy, msg_send_type_forward, toGidGroupName,mediaIpAndPort);
                }
            }
        });
    }

    /**
     * 重发消息
     *
     * @param echatMessage   需要重发的消息体
     * @param toGidGroupName 接收消息的群组名称
     */
    public void reSendMsg(EchatMessage echatMessage, String toGidGroupName,String mediaIpAndPort) {
        // Resends the stored message as it is, with the resend type; the message keeps its id, so
        // the status updates land on the same record.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                sendPost(echatMessage, msg_send_type_resend, toGidGroupName,mediaIpAndPort);
            }
        });
    }


    /**
     * Validates the message's attachment, then uploads it through the dispatch or normal media
     * API. Failures before the upload set the fail status, save and post a sticky error event.
     */
    private void sendPost(EchatMessage echatMessage, String msgType, String toGidGroupName,String mediaIpAndPort) {
        // The send type is written first because ListUploadListener reads it in every callback to
        // choose toasts.
        echatMessage.setSendMsgType(msgType);
        long uid = echatMessage.getTableUserUid();
        String fromName = echatMessage.getFromName();
        //多媒体发送文件
        String fileName = "";
        String attch = "";
        boolean isOkSend = true;
        long gid = echatMessage.getFromGid();
        // Without a network the message is failed at once and no upload listener is created.
        if (!NetworkUtils.isConnected()) {
            echatMessage.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_err, echatMessage));
            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.network_err);
            return;
        }
        boolean isNoFile = false;
        // For file types the switch sets fileName to the local file to upload, and attch to the
        // content (image, video) or the duration (audio). Text and location set isNoFile so no
        // file is attached.
        switch (echatMessage.getTypeEnum()) {
            case image:
                ImageAttachment imageAttachment = echatMessage.getImageAttachment();
                attch = echatMessage.getContent() + "";
                if (imageAttachment == null) {
                    RLog.e(TAG, "imageAttachment空了", echatMessage);
                    isOkSend = false;
                } else {
                    fileName = imageAttachment.getOriginalPath();
                    if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
                        RLog.e(TAG, "imageAttachment源文件不存在", echatMessage);
                        isOkSend = false;
                    }
                }
                break;
            case video:
                VideoAttachment videoAttachment = echatMessage.getVideoAttachment();
                attch = echatMessage.getContent() + "";
                if (videoAttachment == null) {
                    RLog.e(TAG, "videoAttachment空了", echatMessage);
                    isOkSend = false;
                } else {
                    fileName = videoAttachment.getPath();
                    if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
                        RLog.e(TAG, "videoAttachment源文件不存在", echatMessage);
                        isOkSend = false;
                    } else {
                        fileName = videoAttachment.getPath();
                    }
                }
                break;
            case pttAudio:
            case audio:
                AudioAttachment audioAttachment = echatMessage.getAudioAttachment();
                if (audioAttachment == null) {
                    isOkSend = false;
                } else {
                    fileName = audioAttachment.getPath();
                    if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
                        isOkSend = false;
                    } else {
                        fileName = audioAttachment.getPath();
                        attch = audioAttachment.getDuration() + "";
                    }
                }
                break;
            case text:
                isNoFile = true;
                break;
            case location:
                LocationAttachment locationAttachment = echatMessage.getLocationAttachment();
                if (locationAttachment == null) {
                    isOkSend = false;
                    isNoFile = true;
                } else {
                    Map<String, Object> locationMap = new HashMap<>();
                    locationMap.put("add", locationAttachment.getAddress());
                    locationMap.put("lat", locationAttachment.getLatitude());
                    locationMap.put("lon", locationAttachment.getLongitude());
                    // Location is rebuilt from the stored attachment with the same keys as
                    // sendLocationMessage, so a resent location matches the first send.
                    attch = GsonUtil.getInstance().toJson(locationMap);
                    isNoFile = true;
                }
                break;
        }
        // Also catches a location without an attachment, since that case clears isOkSend as well.
        if (!isOkSend) {
            com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.msg_err_no);
            echatMessage.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_err, echatMessage));
            return;
        }
        // Messages whose group is the fixed dispatch value 123456789L, as set by handleNewMsg for
        // source_flag 3 and by handleTextBroadcast, go through sendDispatchMsg without a group
        // name; all others use sendNormalMsg with the group id and name.
        if (echatMessage.getFromGid() == 123456789L) {
            Log.d(TAG, "sendPost: 发送调度台消息");
            if (isNoFile) {
                //type	是	int	参见**消息类型 （文字消息值一定为1）**
                //attch	是	string	“”
                PocApi.getMediaApi().sendDispatchMsg(true, mediaIpAndPort, echatMessage.getId() + "", uid, fromName, echatMessage.getContent(), echatMessage.getTypeEnum().getValue(), attch, "", new ListUploadListener(echatMessage));
            } else {
                PocApi.getMediaApi().sendDispatchMsg(false, mediaIpAndPort, echatMessage.getId() + "", uid, fromName, echatMessage.getContent(), echatMessage.getTypeEnum().getValue(), attch, fileName, new ListUploadListener(echatMessage));
            }
        } else {
            Log.i(TAG, "sendPost: 发送多媒体消息");
            if (isNoFile) {
                // For normal sends the content is converted by EmojiUtils again; an empty content
                // is sent as an empty string.
                PocApi.getMediaApi().sendNormalMsg(true, mediaIpAndPort, echatMessage.getId() + "", uid, fromName, gid, toGidGroupName, TextUtils.isEmpty(echatMessage.getContent()) ? "" : EmojiUtils.getString(echatMessage.getContent()), echatMessage.getTypeEnum().getValue(), attch, "", new ListUploadListener(echatMessage));
            } else {
                PocApi.getMediaApi().sendNormalMsg(false, mediaIpAndPort, echatMessage.getId() + "", uid, fromName, gid, toGidGroupName, TextUtils.isEmpty(echatMessage.getContent()) ? "" : EmojiUtils.getString(echatMessage.getContent()), echatMessage.getTypeEnum().getValue(), attch, fileName, new ListUploadListener(echatMessage));
            }
        }
    }

    /**
     * Each callback updates the same message object it was built with, saves it, and posts a
     * sticky event, so UI lists can refresh from either the event or the database.
     */
    private class ListUploadListener extends MessageUpLoadListener<EchatMessage> {
        EchatMessage echatMessage;

        public ListUploadListener(EchatMessage tag) {
            super(tag);
            echatMessage = tag;
        }

        @Override
        public void onStart(Progress progress) {
            RLog.d(TAG, "sendmsg=开始发送" + progress.tag);
            //加入通知方便滑动列表上更新
            echatMessage.setStatusEnum(MsgStatusEnum.sending);
            DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_sending, echatMessage));
        }

        @Override
        public void onProgress(Progress progress) {
            // Sizes and speed are formatted for the log only; progress does not change the message
            // or post events.
            String currentSize = Formatter.formatFileSize(ContextHelper.get().context(), progress.currentSize);
            String totalSize = Formatter.formatFileSize(ContextHelper.get().context(), progress.totalSize);
            String speed = Formatter.formatFileSize(ContextHelper.get().context(), progress.speed);
            // The percentage is truncated to an integer. For example, a fraction of 0.4567 gives
            // 4567 / 100 = 45.
            Log.d(TAG, "大小：" + currentSize + "/" + totalSize
                    + "\n 速率：" + speed
                    + "\n进度：" + Float.valueOf(progress.fraction * 10000).intValue() / 100);
        }

        @Override
        public void onError(Progress progress) {
            RLog.d(TAG, "sendmsg=发送错误" + progress.exception.toString());
            echatMessage.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
            if (echatMessage.getSendMsgType().equals(msg_send_type_forward)) {
                com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_msg_err_forward);
            } else {
                com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_fail);
            }
            //加入通知方便滑动列表上更新
            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_err, echatMessage));
        }

        @Override
        public void onFinish(String s, Progress progress) {
            Log.d(TAG, "sendmsg=onFinish=结束" + progress.tag);
            RLog.d(TAG, "onFinish progress= " + progress.toString() + "\n s= " + s);
            // Any response body containing "Error" counts as failure before JSON parsing is
            // attempted.
            if (s.contains("Error")) {
                echatMessage.setStatusEnum(MsgStatusEnum.fail);
                DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                if (echatMessage.getSendMsgType().equals(msg_send_type_forward)) {
                    com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_msg_err_forward);
                } else {
                    com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_fail);
                }
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_err, echatMessage));
                return;
            }
            //解析上传UUID
            try {
                MediaMsgPost msgPost = new Gson().fromJson(s, MediaMsgPost.class);
                RLog.d(TAG, "msgPost= " + msgPost.getResponse().getResult().toString());
                // Only result code 200 counts as success; any other code, or a null anywhere in
                // the response chain, leads to the failure branch or the catch.
                if (msgPost.getResponse().getResult().getCode() == 200) {
                    String uuid = msgPost.getResponse().getResult().getUuid();
                    Long attachId = -1L;
                    // PTT audio, text and location match no case, so only the message's download
                    // uuid receives the server uuid.
                    switch (echatMessage.getTypeEnum()) {
                        case image:
                            ImageAttachment imageAttachment = echatMessage.getImageAttachment();
                            imageAttachment.setUrl(uuid);
                            attachId = DaoUtils.getImageAttachmentInstance().saveImageAttachment2(imageAttachment);
                            echatMessage.setMessageId(attachId);
                            break;
                        case video:
                            VideoAttachment videoAttachment = echatMessage.getVideoAttachment();
                            videoAttachment.setUrl(uuid);
                            attachId = DaoUtils.getVideoAttachmentInstance().saveVideoAttachment2(videoAttachment);
                            echatMessage.setVideoId(attachId);
                            break;
                        case audio:
                            AudioAttachment audioAttachment = echatMessage.getAudioAttachment();
                            audioAttachment.setUrl(uuid);
                            attachId = DaoUtils.getAudioAttachmentInstance().saveAudioAttachment2(audioAttachment);
                            echatMessage.setAudioId(attachId);
                            break;
                    }
                    //回写UUID,多媒体接收端才可以去下载文件
                    echatMessage.setDownUuid(uuid);
                    echatMessage.setStatusEnum(MsgStatusEnum.success);
                    DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                    // The success toast is shown only for forwards; normal and resent messages
                    // succeed silently apart from the event.
                    if (echatMessage.getSendMsgType().equals(msg_send_type_forward)) {
                        com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_msg_success_forward);
                    }
                    EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_finish, echatMessage));
                    RLog.i(TAG, "sendmsg=onFinish: 发送消息成功");
                } else {
                    echatMessage.setStatusEnum(MsgStatusEnum.fail);
                    DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                    if (echatMessage.getSendMsgType().equals(msg_send_type_forward)) {
                        com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_msg_err_forward);
                    } else {
                        com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_fail);
                    }
                    EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_err, echatMessage));
                }
            } catch (Exception e) {
                RLog.i(TAG, "sendmsg=onFinish: 发送异常=" + e.getMessage());
                echatMessage.setStatusEnum(MsgStatusEnum.fail);
                DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
                if (echatMessage.getSendMsgType().equals(msg_send_type_forward)) {
                    com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_msg_err_forward);
                } else {
                    com.galdetia.pocapi.utils.ToastUtils.showShort(R.string.send_fail);
                }
                EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_err, echatMessage));
                e.printStackTrace();
            }
        }

        @Override
        public void onRemove(Progress progress) {
            RLog.d(TAG, "sendmsg=onRemove" + progress.tag);
            // Removing a forwarded upload leaves its stored status unchanged and posts nothing.
            if (echatMessage.getSendMsgType().equals(msg_send_type_forward)) {
                return;
            }
            echatMessage.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatMessageInstance().saveEchatMessage(echatMessage);
            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_send_echatMessage_remove, echatMessage));
        }
    }

    /**
     * Passed to downFile: start is called once all checks pass, onSuccess receives the local file
     * path after the database update, and onError receives a localized reason or the exception
     * text.
     */
    public interface DownFlieListener {
        void start();

        void onSuccess(String path);

        void onError(String error);
    }

    /**
     * Parses a media push, drops messages sent by the current user, and hands the rest to
     * handleNewMsg on a pool thread as live messages. The group id passed is 0, so PTT online-miss
     * events never fire from this path. Only Gson syntax errors are caught here.
     */
    public void handleMediaPush(String json, String mediaIpAndPort,long currentUid) {
        //解析json消息
        try {
            MediaMsgBean msgReceive = new Gson().fromJson(json, MediaMsgBean.class);
            RLog.d(TAG, "msgReceive= " + msgReceive.toString());
            if (msgReceive.getFrom() == currentUid) {
                //自己发的消息丢弃
                return;
            }
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (msgReceive.getSource_flag()==3) {
                        RLog.d(TAG, "收到多媒体推送消息","调度台");
                    } else {
                        RLog.d(TAG, "收到多媒体推送消息","群组");
                    }
                    // Calls the shared instance from PocApi rather than this object, so the
                    // handling uses that instance's option flags.
                    PocApi.getMessageManager().handleNewMsg(msgReceive, mediaIpAndPort, currentUid, false,0, "收到多媒体推送消息");
                }
            });
        } catch (JsonSyntaxException e) {
            RLog.e(TAG, "消息解析异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the transport: it receives the serialized request bytes, their length and the
     * interface name to send them under.
     */
    public abstract static class RequestOfflinePttMessageListener {
        public abstract void sendmms(byte[] bytes, int length, String interfaceName);
    }

    /**
     * 请求离线漏话数据
     */
    public void requestMissData(String logTag, long currentUid, long gid, int pageStart, int pageSize, RequestOfflinePttMessageListener tcpConnectListener) {
        // Builds a missed-call list request from the last stored query time and passes it to the
        // listener for sending. When only heard audio is wanted, no request is made.
        RLog.d(TAG, "请求漏话", logTag);
        if (PocApi.getApiOption().isOnlyNeedHeardAudioRecord()) {
            RLog.e(TAG, "不需要离线漏话");
            return;
        }
        // refreshTime writes under this key.
        key_lastTime = "key_lastTime" + currentUid;
        // A user who never stored a time queries from 0, meaning the whole available history.
        long lastTimeUtc = (long) SPUtils.get(key_lastTime, 0L);
        AudioProto.Req_AudioList.Builder req_body = AudioProto.Req_AudioList.newBuilder();
        // Group and user ids are narrowed to int for the request fields; page, page size and last
        // time are sent as given.
        req_body.setGid((int) gid);
        req_body.setUid((int) currentUid);
        req_body.setPage(pageStart);
        req_body.setPageSize(pageSize);
        req_body.setLastTime(lastTimeUtc);

        RLog.d(TAG, "查询漏话时间", lastTimeUtc, TimeUtils.getTime(lastTimeUtc));
        byte[] bytes1 = req_body.build().toByteArray();
        tcpConnectListener.sendmms(bytes1, bytes1.length, "terminal.audio.Req_AudioList");
    }

    /**
     * 更新tcp漏话数据时间
     */
    public void refreshTime(String logTag, long currentTime) {
        // Writes under key_lastTime, which requestMissData or handleMissMsg must have set for the
        // current user beforehand; the log line also shows the formatted time against the device
        // clock.
        RLog.d(TAG, "刷新时间", logTag, currentTime, TimeUtils.getTime(currentTime), "当前时间:" + System.currentTimeMillis());
        //更新终端的语音查询漏话时间
        SPUtils.put(key_lastTime, currentTime);
    }

    /**
     * Delegates fetching offline media messages to UnReadMsgService with the same server address,
     * user id and log tag.
     */
    public void requestOfflineMediaMsg(String mediaIpAndPort, long currentUid, String logTag) {
        UnReadMsgService.start(mediaIpAndPort, currentUid, logTag);
    }
}
