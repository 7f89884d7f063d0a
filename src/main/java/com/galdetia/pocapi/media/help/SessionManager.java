/*
 * Sends and receives chat-session messages (text, image, video, audio and location), keeps a local
 * database copy of each one and posts each state change on EventBus. Every outgoing path builds an
 * EchatSession, saves it, posts it for display and hands it to sendPost. The ListUploadListener
 * that sendPost attaches then moves the record to sending, success or fail as the upload reports
 * back. Incoming messages, whether pushed (handleSessionMember) or fetched per session
 * (requestOffLineSessionMsg), all pass through handleNewMsg, which filters, stores and announces
 * them and starts image downloads. downFile fetches attachments and saveToDB writes the local path
 * back, while the newest message time per session is kept in SPUtils preferences.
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.PocApiOption;
import com.galdetia.pocapi.R;
import com.galdetia.pocapi.api.bean.SessionListBean;
import com.galdetia.pocapi.api.listener.MessageUpLoadListener;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.event.NotificationSession;
import com.galdetia.pocapi.event.UnReadSessionMsg;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.bean.CodeBean;
import com.galdetia.pocapi.media.bean.SessionListMsgBean;
import com.galdetia.pocapi.media.bean.SessionMsgBean;
import com.galdetia.pocapi.media.bean.SessionNotifyBean;
import com.galdetia.pocapi.media.genHelper.DaoUtils;
import com.galdetia.pocapi.media.model.AudioAttachment;
import com.galdetia.pocapi.media.model.EchatSession;
import com.galdetia.pocapi.media.model.ImageAttachment;
import com.galdetia.pocapi.media.model.LocationAttachment;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgStatusEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.galdetia.pocapi.media.model.VideoAttachment;
import com.galdetia.pocapi.utils.EmojiUtils;
import com.galdetia.pocapi.utils.GsonUtil;
import com.galdetia.pocapi.utils.ImageUtils;
import com.galdetia.pocapi.utils.SPUtils;
import com.galdetia.pocapi.utils.ThreadPoolUtil;
import com.galdetia.pocapi.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    private static final String TAG = "SessionManager";

    //正常
    public static final String msg_send_type_nor = "0";
    //重发
    public static final String msg_send_type_resend = "1";
    //转发
    public static final String msg_send_type_forward = "2";

    /**
     * Taken once when the manager is created and used only to resolve the error strings that
     * downFile passes to its listener.
     */
    private Context context = ContextHelper.get().context();

    /**
     * Read once in the constructor; handleNewMsg consults its isNeed flags to drop incoming
     * message types the host has not enabled.
     */
    private final PocApiOption apiOption;
    /**
     * Key prefix for the per-session last-message time; the session id is appended, so session 42
     * is stored under "sessionTime42".
     */
    private static final String sessionTime = "sessionTime";

    public SessionManager() {
        this.apiOption = PocApi.getApiOption();
    }


    //发送文字消息
    public void sendTextMessage(final String textMessage, final long tableUserId, final String userName,
                                final int sessionId, final String ipAndPort, final String sessionName) {
        // All work, including the database write and the start of the upload, runs on the shared
        // pool, so the caller returns at once.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The text goes through EmojiUtils before the length check, so the 500-character
                // limit applies to the converted string, not the raw input.
                String s = EmojiUtils.getString(textMessage);
                RLog.d(TAG, "发送文字信息", s);
                // Null or empty text skips the length check and is still saved and sent; only
                // non-empty text longer than 500 characters is rejected, with a toast, and nothing
                // is stored.
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 500) {
                        ToastUtils.showShort(R.string.send_text_msg_tip);
                        return;
                    }
                }

                // The record starts as outgoing with status sending and the current time; the same
                // tableUserId fills both the owner slot and the sender slot.
                EchatSession echatSession = EchatSession.createrTextMsg(tableUserId, MsgDirectionEnum.Out,
                        MsgStatusEnum.sending, System.currentTimeMillis(), tableUserId, userName, "", s,
                        sessionId, sessionName);

                // Saved before posting and sending so the record has a database id, which sendPost
                // passes to the upload call as the message identifier.
                DaoUtils.getEchatSessionHelper().saveEchatSessionInTx(echatSession);
                //UI 界面，显示消息
                EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession, echatSession));
                // sendPost may at once mark the record fail (no network, missing file), in which
                // case an error event follows the display event just posted.
                sendPost(echatSession, msg_send_type_nor, ipAndPort);
            }
        });
    }

    //图片多媒体
    public void sendImageMessage(final String path, final int sessionId, final String msgDesc, final long tableUserId, final String userName, final String ipAndPort, final String sessionName) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty path does nothing at all: no record, no event and no log.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Zero-length files are treated like missing ones and are only logged.
                    if (file.exists() && file.length() > 0) {
                        String extension = "";
                        long length = file.length();
                        // The extension is the text after the last dot: "/sdcard/pic/a.b.jpg"
                        // splits into "/sdcard/pic/a", "b" and "jpg", giving ".jpg".
                        String[] split = path.split("\\.");
                        if (split.length >= 1) {
                            String tempName = split[split.length - 1];
                            extension = "." + tempName;
                            RLog.d(TAG, "后缀名", extension);
                        }
                        // An empty or null description is passed as "", so a null msgDesc never
                        // reaches the factory.
                        EchatSession echatSession = EchatSession.createrImageMsg(tableUserId, MsgDirectionEnum.Out,
                                MsgStatusEnum.sending, System.currentTimeMillis(), tableUserId, userName, "",
                                TextUtils.isEmpty(msgDesc) ? "" : msgDesc, sessionId, extension, path, length, sessionName);

                        DaoUtils.getEchatSessionHelper().saveEchatSessionInTx(echatSession);
                        //UI 界面，显示消息
                        EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession, echatSession));
                        sendPost(echatSession, msg_send_type_nor, ipAndPort);
                    } else {
                        RLog.e(TAG, "发送图片文件不存在");
                    }
                }
            }
        });
    }

    public void sendVideoMessage(final String path, final int duration, final int sessionId, final String msgDesc, final long tableUserId,
                                 final String userName, final String ipAndPort, final String sessionName) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String extension = "";
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Unlike the image path, an existing empty file is accepted here, and a
                    // missing file returns without a log entry.
                    if (file.exists()) {
                        int size = (int) file.length();
                        // A thumbnail is generated from the local video before the record is
                        // built, and its path is stored alongside the video path.
                        String thumbPath = MediaUtils.createVedioImage(path);
                        String[] split = path.split("\\.");
                        if (split.length >= 1) {
                            String tempName = split[split.length - 1];
                            extension = "." + tempName;
                            RLog.d(TAG, "后缀名", extension);
                        }
                        // msgDesc is passed as given here, without the empty-string handling that
                        // the image path applies.
                        EchatSession echatSession = EchatSession.createrVedioMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.sending,
                                System.currentTimeMillis(), tableUserId, userName, "", msgDesc, sessionId, extension, path, thumbPath, size, sessionName);
                        DaoUtils.getEchatSessionHelper().saveEchatSessionInTx(echatSession);
                        //UI 界面，显示消息
                        EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession, echatSession));
                        sendPost(echatSession, msg_send_type_nor, ipAndPort);
                    }
                }
            }
        });
    }

    public void sendLocationMessage(final String address, final double lat, final double lon, final int sessionId,
                                    final long userId, final String userName, final String ipAndPort, final String sessionName) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The location is serialised as JSON with keys "add", "lat" and "lon", with the
                // coordinates as doubles, so Gson writes them as numbers; the same string fills
                // both content slots of the factory.
                Map<String, Object> locationMap = new HashMap<>();
                locationMap.put("add", address);
                locationMap.put("lat", lat);
                locationMap.put("lon", lon);
                String json = GsonUtil.getInstance().toJson(locationMap);
                EchatSession echatSession = EchatSession.createrLocationMsg(userId, MsgDirectionEnum.Out, MsgStatusEnum.sending,
                        System.currentTimeMillis(), userId, userName, "", json, json, sessionId, sessionName);

                DaoUtils.getEchatSessionHelper().saveEchatSessionInTx(echatSession);
                //UI 界面，显示消息
                EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession, echatSession));
                sendPost(echatSession, msg_send_type_nor, ipAndPort);
            }
        });
    }

    public void sendAudioMessage(final String audioPath, final long duration, final int sessionId, final long userId, final String userName, final String ipAndPort, final String sessionName) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A missing path and a missing or empty file are logged separately, and neither
                // produces a record.
                if (!TextUtils.isEmpty(audioPath)) {
                    File file = new File(audioPath);
                    if (file.exists() && file.length() > 0) {
                        long size = file.length();
                        // Outgoing audio is always stored as type audio with extension ".amr"; the
                        // duration becomes text, so 3500 is stored as "3500".
                        EchatSession echatSession = EchatSession.createrAudioMsg(userId, MsgTypeEnum.audio,
                                MsgDirectionEnum.Out, MsgStatusEnum.sending, System.currentTimeMillis(), userId,
                                userName, "0", "", "" + duration, sessionId, ".amr", audioPath, size, sessionName);
                        DaoUtils.getEchatSessionHelper().saveEchatSessionInTx(echatSession);
                        //UI 界面，显示消息
                        EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession, echatSession));
                        sendPost(echatSession, msg_send_type_nor, ipAndPort);
                    } else {
                        RLog.e(TAG, "发送音频文件不存在");
                    }
                } else {
                    RLog.e(TAG, "发送音频路径不存在");
                }
            }
        });
    }

    //重发信息
    public void reSendMsg(final EchatSession echatSession, final String ipAndPort) {
        // Resending reuses the existing record with its database id and only changes its send type
        // to "1"; nothing is saved or posted here before sendPost runs.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                sendPost(echatSession, msg_send_type_resend, ipAndPort);
            }
        });
    }

    //多媒体消息
    private void sendPost(final EchatSession echatSession, final String sendMsgType, final String ipAndPort) {
        // Shared upload step for new, resent and forwarded messages. The send type is stored on
        // the session first so the listener can read it later. The method then fails fast when
        // offline and decides per type which file and extra text go with the request. Text and
        // location are sent as content only, and media carry a local file path. Any failure here
        // saves the record as fail and posts the error event; otherwise ListUploadListener takes
        // over the status changes.
        echatSession.setSendMsgType(sendMsgType);
        String fileName = "";
        // executeFlag turns false when a media attachment or its file is missing; contentOnly
        // selects the content-only form of the request.
        boolean executeFlag = true;
        boolean contentOnly = false;
        String extra = "";
        final String name = echatSession.getUserName();
        final long userId = echatSession.getTableUserUid();

        // With no network the record is marked fail and saved, and the error event is posted,
        // without attempting the request.
        if (!NetworkUtils.isConnected()) {
            echatSession.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
            //UI 界面，显示消息
            EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_err, echatSession));
            ToastUtils.showShort(R.string.network_err);
            return;
        }

        switch (echatSession.getTypeEnum()) {
            // Both audio kinds upload the local file and send its duration as the extra text; a
            // missing attachment, an empty path or a deleted file stops the send.
            case audio:
            case pttAudio:
                AudioAttachment audioAttachment = echatSession.getAudioAttachment();
                if (audioAttachment != null) {
                    String path = audioAttachment.getPath();
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        fileName = audioAttachment.getPath();
                        extra = "" + audioAttachment.getDuration();
                    } else {
                        executeFlag = false;
                    }
                } else {
                    executeFlag = false;
                }
                break;
            // Video and image send the message caption as the extra text; "" + content turns a
            // null caption into the four-letter text "null".
            case video:
                String content = echatSession.getContent();
                VideoAttachment videoAttachment = echatSession.getVideoAttachment();
                extra = "" + content;
                if (videoAttachment != null) {
                    String path = videoAttachment.getPath();
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        fileName = videoAttachment.getPath();
                    } else {
                        executeFlag = false;
                        RLog.e(TAG, "videoAttachment源文件不存在", echatSession);
                    }
                } else {
                    executeFlag = false;

                    RLog.e(TAG, "videoAttachment空了", echatSession);
                }

                break;
            // Images upload the original file, not a thumbnail; if that file has been removed, the
            // send fails.
            case image:
                String caption = echatSession.getContent();
                ImageAttachment imageAttachment = echatSession.getImageAttachment();
                extra = "" + caption;
                if (imageAttachment != null) {
                    String path = imageAttachment.getOriginalPath();
                    //源文件存在
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        fileName = path;
                    } else {
                        executeFlag = false;
                        RLog.e(TAG, "imageAttachment源文件不存在", echatSession);
                    }
                } else {
                    executeFlag = false;
                    RLog.e(TAG, "imageAttachment空了", echatSession);
                }
                break;
            case text:
                contentOnly = true;
                //文字消息
                break;
            // A location message without an attachment fails; otherwise its fields are serialised
            // with the same "add", "lat" and "lon" keys that sendLocationMessage uses.
            case location:
                LocationAttachment locationAttachment = echatSession.getLocationAttachment();
                contentOnly = true;
                if (locationAttachment != null) {
                    Map<String, Object> locationMap = new HashMap<>();
                    locationMap.put("add", locationAttachment.getAddress());
                    locationMap.put("lat", locationAttachment.getLatitude());
                    locationMap.put("lon", locationAttachment.getLongitude());
                    extra = GsonUtil.getInstance().toJson(locationMap);
                } else {
                    executeFlag = false;
                }
                break;
        }

        // A failure at this point shows one generic toast, marks the record fail and posts the
        // error event; no request is made.
        if (!executeFlag) {
            ToastUtils.showShort(R.string.msg_err_no);
            echatSession.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
            EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_err, echatSession));
            return;
        }

        Log.i(TAG, "sendPost: 发送多媒体消息::::echatSession:" + echatSession.toString());
        // The first argument tells the API whether the request carries content only. The local
        // database id, as a string, identifies the message, and a new ListUploadListener bound to
        // this record receives the callbacks.
        if (contentOnly) {
            //文字、位置消息，只发送内容
            PocApi.getSessionApi().sendNormalMsg(true, ipAndPort, "" + echatSession.getId(), userId, name, echatSession.getSessionId(), echatSession.getTypeEnum().getValue(),
                    echatSession.getContent(), "", new ListUploadListener(echatSession));
        } else {
            //多媒体消息，附带源文件
            PocApi.getSessionApi().sendNormalMsg(false, ipAndPort, "" + echatSession.getId(), userId, name,
                    echatSession.getSessionId(),
                    echatSession.getTypeEnum().getValue(),
                    extra, fileName,
                    new ListUploadListener(echatSession));
        }
    }


    /**
     * Downloads a message's attachment into the cache directory for its type and records the local
     * path through saveToDB. The checks run in order: a down uuid must be present, the network
     * must be up, and free cache space must be at least the message's file size. Each failure
     * shows a toast and gives the same text to the listener. The listener may be null, which is
     * what handleNewMsg passes for images.
     */
    public void downFile(final EchatSession echatSession, final DownFlieListener downFlieListener) {
        String downPath = "";
        String downUrl = "";
        String fileType = "";
        if (TextUtils.isEmpty(echatSession.getDownUuid())) {
            ToastUtils.showShort(R.string.forward_err_dec);

            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.forward_err_dec));
            }
            return;
        }

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_err);
            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.network_err));
            }
            return;
        }
        // For example, 5 MB free against a 6 MB file stops here; equal sizes are allowed.
        long freeSize = PocApi.getCacheManager().getFreeSize();
        if (freeSize < echatSession.getFileSize()) {
            ToastUtils.showShort(R.string.sdcard_msg);
            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.sdcard_msg));
            }
            return;
        }

        try {
            // Only the three media kinds set a directory and an extension; text and location leave
            // fileType empty and are stopped by the empty-extension check below.
            switch (echatSession.getTypeEnum()) {
                case audio:
                case pttAudio:
                    downPath = PocApi.getPathManager().getAudioCacheDirectory();
                    AudioAttachment audioAttachment = echatSession.getAudioAttachment();
                    if (audioAttachment != null) {
                        fileType = audioAttachment.getExtension();
                        // Only push-to-talk audio takes its URL from the attachment; plain audio,
                        // video and image are fetched through the down uuid further on.
                        if (echatSession.getTypeEnum().getValue() == MsgTypeEnum.pttAudio.getValue()) {
                            if (!TextUtils.isEmpty(audioAttachment.getUrl())) {
                                downUrl = audioAttachment.getUrl();
                            }
                        }
                    }
                    break;
                case video:
                    //下载路径
                    downPath = PocApi.getPathManager().getVideoCacheDirectory();
                    VideoAttachment videoAttachment = echatSession.getVideoAttachment();
                    if (videoAttachment != null) {
                        fileType = videoAttachment.getExtension();
                    }
                    break;

                case image:
                    downPath = PocApi.getPathManager().getOriginalCacheDirectory();
                    ImageAttachment imageAttachment = echatSession.getImageAttachment();
                    if (imageAttachment != null) {
                        fileType = imageAttachment.getExtension();
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception here is reported to the listener but does not end the method; the
            // checks below still run, and an extension that is still empty returns there.
            RLog.e(TAG, "下载文件异常", e.getMessage());
            if (downFlieListener != null) {
                downFlieListener.onError(e.getMessage());
            }
            e.printStackTrace();

        }
        if (TextUtils.isEmpty(fileType)) {
            RLog.e(TAG, "后缀名空");
            if (downFlieListener != null) {
                downFlieListener.onError(context.getString(R.string.msg_extension_null));
            }
            return;
        }

        // The target directory is created on demand; if mkdirs fails, the listener gets an error
        // and nothing is downloaded.
        File downFile = new File(downPath);
        if (!downFile.isDirectory()) {
            boolean mkdirs = downFile.mkdirs();
            if (!mkdirs) {
                RLog.e(TAG, "创建文件夹失败");
                if (downFlieListener != null) {
                    downFlieListener.onError(context.getString(R.string.msg_create_fail));
                }
                return;
            }
        }
        final String finalDownPath = downPath;
        final String finalFileType = fileType;
        // start() is called only after all the checks above have passed.
        if (downFlieListener != null) {
            downFlieListener.start();
        }
        // The file name is the hex MD5 of the down uuid plus the extension, so the same remote
        // file always maps to the same local path.
        String encryptMD5ToString = EncryptUtils.encryptMD5ToString(echatSession.getDownUuid());
        RLog.d(TAG, "文件名", encryptMD5ToString);
        if (echatSession.getTypeEnum().getValue() == MsgTypeEnum.pttAudio.getValue()) {
            OkGo.<File>get(downUrl).tag(this)
                    .execute(new FileCallback(finalDownPath, encryptMD5ToString + finalFileType) {

                        @Override
                        public void onSuccess(Response<File> response) {
                            // On success, the attachment is pointed at the saved file before the
                            // listener is given its path.
                            File response1 = response.body();
                            RLog.d(TAG, "response= " + response1);
                            saveToDB(response1, echatSession);
                            if (downFlieListener != null) {
                                downFlieListener.onSuccess(response1.getPath());
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            // Errors report the exception text to the listener; nothing is written
                            // to the database.
                            RLog.e(TAG, "response=" + response.getException().toString());
                            if (downFlieListener != null) {
                                downFlieListener.onError(response.getException().toString());
                            }
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            // Download progress is only logged and is not passed to the listener.
                            Log.e(TAG, "progress= " + progress.toString());
                        }
                    });
        } else {
            String downPath2 = "http://" + echatSession.getDownUuid();
            RLog.d(TAG, "下载路径：" + downPath2);
            OkGo.<File>get(downPath2).tag(this)
                    .execute(new FileCallback(finalDownPath, encryptMD5ToString + finalFileType) {

                        @Override
                        public void onSuccess(Response<File> response) {
                            // Same handling as the push-to-talk branch: the file is saved to the
                            // database first, and then its path is reported.
                            File response1 = response.body();
                            RLog.d(TAG, "response= " + response1);
                            saveToDB(response1, echatSession);
                            if (downFlieListener != null) {
                                downFlieListener.onSuccess(response1.getPath());
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            // As above, a failed download reports the exception text and records
                            // nothing.
                            RLog.e(TAG, "response=" + response.getException().toString());
                            if (downFlieListener != null) {
                                downFlieListener.onError(response.getException().toString());
                            }
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            Log.e(TAG, "progress= " + progress.toString());
                        }
                    });
        }

    }

    /**
     * Writes the downloaded file's path into the message's attachment, saves the attachment to get
     * its row id, stores that id on the message and saves the message. Audio posts no event; video
     * and image post the download-finished event. The attachment for the message's type must be
     * non-null.
     */
    private void saveToDB(File file, EchatSession echatSession) {
        String path = file.getPath();
        switch (echatSession.getTypeEnum()) {
            case audio:
            case pttAudio:
                AudioAttachment audioAttachment = echatSession.getAudioAttachment();
                // Once this path points at the downloaded file, sendForwardMsg's file-exists check
                // passes for this message.
                audioAttachment.setPath(path);
                Long audioId = DaoUtils.getAudioAttachmentInstance().saveAudioAttachment2(audioAttachment);
                echatSession.setAudioId(audioId);
                DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
                RLog.i(TAG, "语音名称=" + file.getName());
                break;
            case video:
                VideoAttachment videoAttachment = echatSession.getVideoAttachment();
                // The thumbnail path is built from the down uuid, so it is checked to lie inside
                // the video-image directory before anything is written.
                String videoImageDirectory = PocApi.getPathManager().getVideoImageDirectory();
                String imagePath = videoImageDirectory + File.separator+echatSession.getDownUuid() + ".png";
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    FileInputStream inputStream = new FileInputStream(new File(path));
                    mmr.setDataSource(inputStream.getFD());
                    // The frame can be null, in which case no thumbnail is saved, but the duration
                    // is still read.
                    Bitmap frameAtTime = mmr.getFrameAtTime();
                    RLog.d(TAG, "生成缩略图", frameAtTime);
                    if (frameAtTime != null && isInsideDirectory(videoImageDirectory, imagePath)) {
                        ImageUtils.saveBitmap2Jpg(frameAtTime, imagePath, 60);
                        videoAttachment.setThumbnailPath(imagePath);
                    } else {
                        RLog.e(TAG, "保存视频缩略图失败");
                    }

                    // The duration in milliseconds comes from the file's metadata; if it is
                    // absent, parseLong throws, and the catch below logs it while keeping any
                    // thumbnail already set.
                    videoAttachment.setDuration(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    RLog.d(TAG, "视频时长; ");
                } catch (Exception e) {
                    e.printStackTrace();
                    RLog.e(TAG, "生成缩略图Exception " + e.getMessage());
                }
                // The retriever is released whether or not extraction succeeded, in a separate try
                // because release can throw IOException.
                try {
                    mmr.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }

                // The video path and attachment are saved even when thumbnail or duration
                // extraction failed.
                videoAttachment.setPath(path);
                Long videoAttachmentId = DaoUtils.getVideoAttachmentInstance().saveVideoAttachment2(videoAttachment);
                echatSession.setVideoId(videoAttachmentId);
                DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
                EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_down_end, echatSession));
                break;
            case image:
                ImageAttachment imageAttachment = echatSession.getImageAttachment();
                RLog.d(TAG, "image=OriginalPath=" + path);
                // sendPost and sendForwardMsg read the original path, so setting it here lets a
                // downloaded image be forwarded.
                imageAttachment.setOriginalPath(path);
                Long imageId = DaoUtils.getImageAttachmentInstance().saveImageAttachment2(imageAttachment);
                // As in ListUploadListener.onFinish, the image attachment's row id is stored
                // through setMessageId.
                echatSession.setMessageId(imageId);
                DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
                EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_down_end, echatSession));
                break;
        }

    }

    /**
     * Resolves both paths to canonical form, which removes "." and ".." segments and follows
     * symbolic links, then requires the target to start with the base plus a separator. For
     * example, base "/c/img" accepts "/c/img/x.png" but rejects "/c/imgs/x.png" and
     * "/c/img/../x.png". An IOException counts as outside.
     */
    private static boolean isInsideDirectory(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Turns one server message into a stored EchatSession. Messages sent by currentUserId are
     * dropped, as are types 1 to 5 whose option flag is off. The record is saved, and then an
     * unread event and a session event are posted as non-sticky events. Only messages not marked
     * offline raise a notification event.
     */
    public void handleNewMsg(long currentUserId, SessionListMsgBean dataBean, boolean isOffline, String tag) {
        RLog.d(TAG, "来自:" + tag, "dataBean = " + dataBean.toString());
        //如果是自己的信息过滤
        if (dataBean.getUserId() == currentUserId) {
            return;
        }
        MsgDirectionEnum out = MsgDirectionEnum.In;
        if (currentUserId == dataBean.getUserId()) {
            out = MsgDirectionEnum.Out;

        }

        // Any message type outside 1 to 5 leaves echatSession null, and the method returns after
        // logging it.
        EchatSession echatSession = null;
        switch (dataBean.getMsgType()) {
            case 1://文字
                if (!apiOption.isNeedText()) {
                    return;
                }
                // The text is built as "" + msg, so a null msg is stored as "null".
                echatSession = EchatSession.createrTextMsg(currentUserId, out, MsgStatusEnum.success,
                        dataBean.getCreateTime(), (dataBean.getUserId()), dataBean.getUserName(), "", "" + dataBean.getMsg(), dataBean.getSessionId(), dataBean.getSessionName());
                break;
            case 2://图像
                if (!apiOption.isNeedImage()) {
                    return;
                }
                // Image and video remote locations are the server and the path joined with a
                // slash, so server S and path "p/a.jpg" give "S/p/a.jpg". The extension is fixed
                // at ".jpg" for images and ".mp4" for video, and the local path starts empty.
                echatSession = EchatSession.createrImageMsg(currentUserId, out, MsgStatusEnum.success,
                        dataBean.getCreateTime(), dataBean.getUserId(), dataBean.getUserName(),
                        dataBean.getServer() + "/" + dataBean.getPath(), "" + dataBean.getMsg(), dataBean.getSessionId(), ".jpg", "", dataBean.getFileSize(), dataBean.getSessionName());
                break;
            case 3://音频
                if (!apiOption.isNeedAduio()) {
                    return;
                }
                RLog.d(TAG,"多媒体语音1");
                // Audio is dropped only when both server and path are empty; if just one is set,
                // the joined location still contains the slash, for example "/p.amr".
                if (TextUtils.isEmpty(dataBean.getServer()) && TextUtils.isEmpty(dataBean.getPath())) {
                    return;
                }
                RLog.d(TAG,"多媒体语音2");
                String path2 = dataBean.getServer() + "/" + dataBean.getPath();
                String path1 = dataBean.getServer() + "/" + dataBean.getPath();
                // The same joined location fills two factory slots, and incoming audio is always
                // stored as type audio with extension ".amr".
                echatSession = EchatSession.createrAudioMsg(currentUserId, MsgTypeEnum.audio, out, MsgStatusEnum.success, dataBean.getCreateTime(),
                        dataBean.getUserId(), dataBean.getUserName(), path1, path2,
                        "" + dataBean.getMsg(), dataBean.getSessionId(), ".amr", "", dataBean.getFileSize(), dataBean.getSessionName());

                break;
            case 4://视频
                if (!apiOption.isNeedVedio()) {
                    return;
                }
                echatSession = EchatSession.createrVedioMsg(currentUserId, out, MsgStatusEnum.success,
                        dataBean.getCreateTime(), dataBean.getUserId(), dataBean.getUserName(), dataBean.getServer() + "/" + dataBean.getPath(), "" + dataBean.getMsg(),
                        dataBean.getSessionId(), ".mp4", "", "", dataBean.getFileSize(), dataBean.getSessionName());

                break;
            case 5://位置
                if (!apiOption.isNeedLocation()) {
                    return;
                }
                // For location, the message text fills both content slots, as sendLocationMessage
                // does with its JSON.
                echatSession = EchatSession.createrLocationMsg(currentUserId, out, MsgStatusEnum.success,
                        dataBean.getCreateTime(), dataBean.getUserId(), dataBean.getUserName(), "", "" + dataBean.getMsg(), "" + dataBean.getMsg(), dataBean.getSessionId(), dataBean.getSessionName());
                break;
        }

        RLog.d(TAG, "echatSession = " + echatSession);
        if (echatSession == null) {
            return;
        }
        // The record is saved before the events go out, and the unread event carries the offline
        // flag so subscribers can tell live messages from fetched ones.
        DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
        EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_hanlde_seesion_unReadMsg, new UnReadSessionMsg(echatSession, isOffline)));
        EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_echatSession, echatSession));
        // Only images start downloading here, with no listener attached.
        if (echatSession.getTypeEnum() == MsgTypeEnum.image) {
            downFile(echatSession, null);
        }
        if (!isOffline) {
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_hanlde_seesion_notification, new NotificationSession(echatSession, dataBean.getSessionName())));
        }
    }

    /**
     * Copies an existing message into another session as a new outgoing record with status fail
     * and send type "2". Media kinds require the local file to still exist; otherwise a toast is
     * shown and nothing is saved. The copy is saved in a transaction and sent through sendPost. No
     * display event is posted before sending, unlike in the other send methods.
     */
    public void sendForwardMsg(final EchatSession echatSession, final int sessionId,
                               final long tableUserId, final String userName, final String ipAndPort, final String sessionName) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                EchatSession newEchatSession = new EchatSession();
                boolean exists;
                switch (echatSession.getTypeEnum()) {
                    case text:
                        // Text copies only the content; there is no file to check.
                        newEchatSession = EchatSession.createrTextMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.fail,
                                System.currentTimeMillis(), tableUserId, userName, "", echatSession.getContent(), sessionId, sessionName);
                        break;
                    case image:
                        exists = false;
                        ImageAttachment imageAttachment = echatSession.getImageAttachment();
                        if (imageAttachment == null) {
                            RLog.e(TAG, "image", "imageAttachment空了");
                        } else {
                            String path = imageAttachment.getOriginalPath();
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                exists = true;
                            } else {
                                RLog.e(TAG, "image", path, "文件不存在了");
                            }
                        }
                        if (!exists) {
                            ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        RLog.d(TAG, "echatSession::::::::::::::::" + echatSession);
                        // The image copy reuses the original's URL, extension, local original path
                        // and file size, so the same local file is uploaded again.
                        newEchatSession = EchatSession.createrImageMsg(tableUserId, MsgDirectionEnum.Out,
                                MsgStatusEnum.fail, System.currentTimeMillis(), tableUserId, userName, imageAttachment.getUrl(),
                                echatSession.getContent(), sessionId, imageAttachment.getExtension(),
                                imageAttachment.getOriginalPath(), echatSession.getFileSize(), sessionName);
                        break;


                    case audio:
                    case pttAudio:
                        boolean flag2 = false;
                        AudioAttachment audioAttachment = echatSession.getAudioAttachment();
                        if (audioAttachment != null) {
                            String path2 = audioAttachment.getPath();
                            if (!TextUtils.isEmpty(path2) && new File(path2).exists()) {
                                flag2 = true;
                            }
                        }
                        if (!flag2) {
                            ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        // Audio keeps the original's kind (audio or pttAudio) and passes on the
                        // original's down uuid, URL and duration together with its local path.
                        newEchatSession = EchatSession.createrAudioMsg(tableUserId, echatSession.getTypeEnum(), MsgDirectionEnum.Out,
                                MsgStatusEnum.fail, System.currentTimeMillis(), tableUserId, userName, echatSession.getDownUuid(),
                                audioAttachment.getUrl(), "" + audioAttachment.getDuration(),
                                sessionId, audioAttachment.getExtension(), audioAttachment.getPath(),
                                echatSession.getFileSize(), sessionName);
                        break;
                    case video:
                        boolean flag = false;
                        VideoAttachment videoAttachment = echatSession.getVideoAttachment();
                        if (videoAttachment == null) {
                            RLog.e(TAG, "video", "videoAttachment空了");
                        } else {
                            String path = videoAttachment.getPath();
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                flag = true;
                            } else {
                                RLog.e(TAG, "video", "path:" + path, "视频文件不存在了");
                            }
                        }
                        if (!flag) {
                            ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        newEchatSession = EchatSession.createrVedioMsg(tableUserId, MsgDirectionEnum.Out, MsgStatusEnum.fail,
                                System.currentTimeMillis(), tableUserId, userName, echatSession.getDownUuid(),
                                echatSession.getContent(), sessionId, videoAttachment.getExtension(),
                                videoAttachment.getPath(), videoAttachment.getThumbnailPath(), echatSession.getFileSize(), sessionName);

                        break;
                    case location:
                        LocationAttachment locationAttachment = echatSession.getLocationAttachment();
                        if (locationAttachment == null) {
                            ToastUtils.showShort(R.string.msg_err_no);
                            return;
                        }
                        // Here the coordinates go into the map as strings, so latitude 31.2
                        // becomes "31.2", whereas sendLocationMessage stores the raw doubles.
                        Map<String, Object> locationMap = new HashMap<>();
                        locationMap.put("lon", "" + locationAttachment.getLongitude());
                        locationMap.put("lat", "" + locationAttachment.getLatitude());
                        locationMap.put("add", "" + locationAttachment.getAddress());
                        String json = GsonUtil.getInstance().toJson(locationMap);
                        newEchatSession = EchatSession.createrLocationMsg(tableUserId, MsgDirectionEnum.Out,
                                MsgStatusEnum.fail, System.currentTimeMillis(), tableUserId, userName, echatSession.getDownUuid(), json, json, sessionId, sessionName);
                        break;
                }
                RLog.d(TAG, "sendPost: 发送多媒体消息::::::::" + newEchatSession);
                if (newEchatSession != null) {
                    // Saved first so the copy has a database id before sendPost uses it.
                    DaoUtils.getEchatSessionHelper().saveEchatSessionInTx(newEchatSession);
                    //发送消息
                    sendPost(newEchatSession, msg_send_type_forward, ipAndPort);
                }

            }
        });
    }


    /**
     * Handles a pushed JSON notice; only notices whose "serviceType" is "media_new" are processed,
     * and a missing key throws JSONException, which is logged. Type "2" posts a sticky
     * member-refresh event. Type "1" passes its data to handleNewMsg as a live message, records
     * its time as the session's last time, and then posts a sticky unread event even when the data
     * is null. Other types do nothing, and all work after parsing runs on the thread pool.
     */
    public void handleSessionMember(String messContent, final long currentUserId) {
        try {
            JSONObject jsonObject = new JSONObject(messContent);
            String serviceType = jsonObject.getString("serviceType");
            if ("media_new".equals(serviceType)) {
                // The whole text is parsed again with Gson into the typed bean, since the
                // JSONObject only served the serviceType check. A notice whose data is null skips
                // the own-message filter below and still reaches the thread pool.
                final SessionNotifyBean sessionNotifyBean = new Gson().fromJson(messContent, SessionNotifyBean.class);
                RLog.d(TAG, "sessionNotifyBean:" + sessionNotifyBean.toString());
                //如果是自己的信息过滤
                if (sessionNotifyBean.getData() != null && currentUserId == sessionNotifyBean.getData().getUserId()) {
                    return;
                }
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {

                        String type = sessionNotifyBean.getType();
                        if ("2".equals(type)) {
                            //在线通知
                            if (sessionNotifyBean != null) {
                                RLog.d(TAG, "在线通知" + sessionNotifyBean);
                                EventBus.getDefault().postSticky(new PocApiMessage<SessionNotifyBean>(PocApiCode.EVENT_session_refresh_member, sessionNotifyBean));
                            }
                        } else if ("1".equals(type)) {
                            SessionListMsgBean data = sessionNotifyBean.getData();
                            //会话消息在线通知
                            if (data != null) {
                                RLog.d(TAG, "session在线通知" + data.toString());
                                handleNewMsg(currentUserId, data, false,"在线通知");
                                // Recorded after handleNewMsg, so the time is stored even when
                                // handleNewMsg filtered the message out.
                                setLastTime(data.getSessionId(),data.getCreateTime());
                            }
                            EventBus.getDefault().postSticky(new PocApiMessage<>(PocApiCode.EVENT_echatSession_unRead));

                        }
                    }
                });
            }
        } catch (JSONException e) {
            RLog.e(TAG, "handleSessionMember消息解析异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stored in SPUtils under the prefix plus the session id; each call overwrites the previous
     * value, so the last caller wins even if its time is older.
     */
    public void setLastTime(long sessionId, long createTime) {
        SPUtils.put(sessionTime + sessionId, createTime);
    }

    /**
     * Returns 0 for a session that was never recorded; the cast relies on SPUtils returning a Long
     * when given a Long default.
     */
    public long getLastTime(long sessionId) {
        long sessionListGroup = (Long) SPUtils.get(sessionTime + sessionId, 0L);
        return sessionListGroup;
    }

    /**
     * Fetches the user's session list, then asks for each session's messages with arguments 1 and
     * Integer.MAX_VALUE. Each returned row goes through handleNewMsg as offline, so it is stored
     * and counted as unread but raises no notification. Both requests only log failures.
     */
    public void requestOffLineSessionMsg(String ipAndPort, long tabelUserId) {
        //获取会话列表
        PocApi.getSessionApi().sessionList(ipAndPort, tabelUserId, new StringHttpListener() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.isSuccessful()) {
                    String jsonString = response.body();
                    RLog.d(TAG, "requestOffLineSessionMsg1", jsonString);
                    try {
                        SessionListBean sessionList = new Gson().fromJson(jsonString, SessionListBean.class);
                        // Processing continues only for a parsed body with code 200 and a
                        // non-empty list; a parse exception in this outer response is logged.
                        if (sessionList != null && sessionList.getCode() == 200) {
                            List<SessionListBean.DataBean> data = sessionList.getData();
                            if (data != null && !data.isEmpty()) {
                                for (SessionListBean.DataBean bean : data) {
                                    int sessionId = bean.getSessionId();
                                    RLog.d(TAG, "requestOffLineSessionMsg2", "seesionName:" +
                                            bean.getName(), "sessionId:" + bean.getSessionId(),
                                            "sessionNum:" + bean.getUnRead());
                                    PocApi.getSessionApi().sessionMsgList(ipAndPort, tabelUserId, sessionId,
                                            1, Integer.MAX_VALUE, new StringHttpListener() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    if (response.isSuccessful()) {
                                                        String jsonString = response.body();
                                                        RLog.d(TAG, "requestOffLineSessionMsg2", response.body());
                                                        SessionMsgBean sessionMsgBean = new Gson().fromJson(jsonString, SessionMsgBean.class);
                                                        if (sessionMsgBean != null) {
                                                            if (sessionMsgBean != null && sessionMsgBean.getData() != null &&
                                                                    sessionMsgBean.getData().getRows() != null
                                                                    && !sessionMsgBean.getData().getRows().isEmpty()
                                                            ) {
                                                                List<SessionListMsgBean> rows = sessionMsgBean.getData().getRows();
                                                                // The creation time of row 0 is stored as the
                                                                // session's last time before any row is handled; the
                                                                // rows are taken in the order received, without
                                                                // comparing times.
                                                                setLastTime(rows.get(0).getSessionId(),rows.get(0).getCreateTime());
                                                                for (SessionListMsgBean bean : rows) {
                                                                    // Each row is passed with isOffline true, so
                                                                    // handleNewMsg posts unread and session events for
                                                                    // it but no notification.
                                                                    PocApi.getSessionManager().handleNewMsg(tabelUserId, bean,true,"离线信息");
                                                                }

                                                            }
                                                        }

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Response<String> response) {
                                                    RLog.d(TAG, "requestOffLineSessionMsg2失败", response.getException());
                                                }
                                            });
                                }

                            }
                        }
                    } catch (Exception e) {
                        RLog.e(TAG, "requestOffLineSessionMsg解析", e.getMessage());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Response<String> response) {
                RLog.e(TAG, "requestOffLineSessionMsg失败1", response.getException());
            }
        });
    }


    /**
     * Upload callbacks bound to one message record. Each status callback updates that record in
     * the database and posts a sticky event. The send type set by sendPost decides the toasts on
     * error and success and whether onRemove acts at all.
     */
    private class ListUploadListener extends MessageUpLoadListener<EchatSession> {
        EchatSession echatSession;

        ListUploadListener(EchatSession echatSession) {
            super(echatSession);
            this.echatSession = echatSession;
        }

        @Override
        public void onStart(Progress progress) {
            // Puts the record back to sending, which matters for resends and forwards whose
            // records may have been saved as fail.
            RLog.d(TAG, "sendmsg=开始发送" + progress.tag);
            echatSession.setStatusEnum(MsgStatusEnum.sending);
            DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
            EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_sending, echatSession));
        }

        @Override
        public void onProgress(Progress progress) {
            // Progress is only logged; for example, fraction 0.4567 gives (int) 4567.0 = 4567, and
            // integer division by 100 then shows 45 percent.
            String currentSize = Formatter.formatFileSize(ContextHelper.get().context(), progress.currentSize);
            String totalSize = Formatter.formatFileSize(ContextHelper.get().context(), progress.totalSize);
            String speed = Formatter.formatFileSize(ContextHelper.get().context(), progress.speed);
            Log.d(TAG, "大小：" + currentSize + "/" + totalSize + "\n" +
                    " 速率：" + speed + "\n" +
                    "进度：" + (int) (progress.fraction * 10000) / 100
            );
        }

        @Override
        public void onError(Progress progress) {
            // Any upload error marks the record fail, and forwards get their own toast text.
            RLog.d(TAG, "sendmsg=发送错误" + progress.exception.toString());
            echatSession.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
            if (echatSession.getSendMsgType().equals(msg_send_type_forward)) {
                ToastUtils.showShort(R.string.send_msg_err_forward);
            } else {
                ToastUtils.showShort(R.string.send_fail);
            }
            EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_err, echatSession));
        }

        @Override
        public void onFinish(String s, Progress progress) {
            Log.d(TAG, "sendmsg=onFinish=结束" + progress.tag);
            RLog.d(TAG, "onFinish progress= " + progress.toString() + "\n s= " + s);
            // The server reply is parsed as a CodeBean; any code other than 200 marks the record
            // fail and posts the error event without a toast.
            CodeBean codeBean = new Gson().fromJson(s, CodeBean.class);
            if (codeBean.getCode() != 200) {
                echatSession.setStatusEnum(MsgStatusEnum.fail);
                DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
                EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_err, echatSession));
                return;
            }
            // On success, only audio, video and image records have their attachment URL cleared
            // and the attachment re-saved, with the returned row id stored on the message;
            // pttAudio, text and location skip this step.
            switch (echatSession.getTypeEnum()) {
                case audio:
                    AudioAttachment audioAttachment = echatSession.getAudioAttachment();
                    audioAttachment.setUrl("");
                    Long audioId = DaoUtils.getAudioAttachmentInstance().saveAudioAttachment2(audioAttachment);
                    echatSession.setAudioId(audioId);
                    break;
                case video:
                    VideoAttachment videoAttachment = echatSession.getVideoAttachment();
                    videoAttachment.setUrl("");
                    Long videoAttachmentId = DaoUtils.getVideoAttachmentInstance().saveVideoAttachment2(videoAttachment);
                    echatSession.setVideoId(videoAttachmentId);
                    break;
                case image:
                    ImageAttachment imageAttachment = echatSession.getImageAttachment();
                    imageAttachment.setUrl("");
                    Long imageId = DaoUtils.getImageAttachmentInstance().saveImageAttachment2(imageAttachment);
                    echatSession.setMessageId(imageId);
                    break;
            }
            // The down uuid is cleared on sent records, so downFile on such a record stops at its
            // first check.
            echatSession.setDownUuid("");
            echatSession.setStatusEnum(MsgStatusEnum.success);
            DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
            // Only forwards get a success toast, while every successful send posts the finish
            // event.
            if (echatSession.getSendMsgType().equals(msg_send_type_forward)) {
                ToastUtils.showShort(R.string.send_msg_success_forward);
            }
            EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_finish, echatSession));
            RLog.i(TAG, "sendmsg=onFinish: 发送消息成功");

        }

        @Override
        public void onRemove(Progress progress) {
            RLog.d(TAG, "sendmsg=onRemove" + progress.tag);
            // Forwarded messages ignore removal; any other message becomes fail and gets a remove
            // event.
            if (echatSession.getSendMsgType().equals(msg_send_type_forward)) {
                return;
            }
            echatSession.setStatusEnum(MsgStatusEnum.fail);
            DaoUtils.getEchatSessionHelper().saveEchatSession(echatSession);
            EventBus.getDefault().postSticky(new PocApiMessage<EchatSession>(PocApiCode.EVENT_send_echatSession_remove, echatSession));

        }
    }

    /**
     * Callbacks for downFile: start once all pre-checks pass, onSuccess with the local file path,
     * and onError with a message text for each failure reported.
     */
    public interface DownFlieListener {
        void start();

        void onSuccess(String uri);

        void onError(String msg);

    }
}
