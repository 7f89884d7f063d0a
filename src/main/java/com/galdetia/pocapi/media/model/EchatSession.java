/*
 * A chat message entity stored through greenDAO. It holds sender, session, direction, type and
 * status, plus long keys to image, audio, video and location attachment rows. The relation getters
 * load an attachment lazily through the DaoSession installed by __setDaoSession and cache it
 * against the key it was loaded for, while the relation setters update the object, the key and the
 * cached key together. The static creater factories fill a new instance; the image, video,
 * location and audio ones first pass their attachment to DaoUtils and keep the returned id as the
 * key. delete, refresh, update and the lazy getters throw DaoException until a non-null session is
 * installed, and nested converters map the three enums to Integer column values and back.
 */
package com.galdetia.pocapi.media.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.gen.AudioAttachmentDao;
import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.gen.EchatSessionDao;
import com.galdetia.pocapi.media.gen.ImageAttachmentDao;
import com.galdetia.pocapi.media.gen.LocationAttachmentDao;
import com.galdetia.pocapi.media.gen.VideoAttachmentDao;
import com.galdetia.pocapi.media.genHelper.DaoUtils;
import com.galdetia.pocapi.utils.GsonUtil;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Java serialization skips the transient session, DAO and resolved-key fields, so a deserialized
 * copy is detached and reloads each attachment on its first getter call once a session is
 * installed again, because its resolved keys are null.
 */
public class EchatSession implements Serializable {
    /**
     * Changing this number makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 425L;
    private Long id;
    // 消息Id
    private String msgId;
    // 服务成功接收
    private String sMsgId;
    private String userName;

    private String fromSeesionName;

    private long userId;
    private String type;// 会话类型 ：矩阵或者singlechat

    //sessionId对应userId（type为：singlechat）或则矩阵组ID（type为：矩阵）gid
    private int sessionId;
    /**
     * MsgDirectionEnumConverter below turns this into an Integer column value and back; the
     * factories copy their direct argument unchanged.
     */
    private MsgDirectionEnum directionEnum;// 消息方向
    /**
     * Fixed by the image, text, video and location factories, while createrAudioMsg copies its
     * echatMsgType argument, which also decides how the audio url is chosen.
     */
    private MsgTypeEnum typeEnum; // 文本 图片 视频 语音 ...
    /**
     * Converted by MsgStatusEnumConverter below; the factories copy their status argument
     * unchanged.
     */
    private MsgStatusEnum statusEnum;
    // 消息体
    private String msg;
    // 消息类型，
    private int msgType;
    private String server;
    private String path; // 本地路径
    private String sPath;// media存储路径
    private long time;// 发送时间
    /**
     * Every factory stores this value. The image, video and non-PTT audio factories also use it as
     * the attachment url.
     */
    private String downUuid;
    /**
     * Location messages keep the validated location JSON here, text, image and video copy the
     * content argument, and createrAudioMsg leaves it null.
     */
    private String content;
    /**
     * The image, video and audio factories copy the same value into the attachment size; text and
     * location messages keep 0.
     */
    private long fileSize;
    // 图片附件文件ID
    private long messageId;
    //msg消息UUID
    private String uuid;
    /**
     * Neither constructor nor any factory here assigns this; only setSendMsgType does, and
     * toString prints it.
     */
    private String sendMsgType;
    /**
     * audioAttachment id
     */
    private long audioId;
    /**
     * videoAttachment id
     */
    private long videoId;
    /**
     * locationAttachment id
     */
    private long locationId;

    /**
     * //构造用户表的id
     */
    private long tableUserUid;

    /**
     * Every other field keeps its default (null references, 0 for primitives), so the attachment
     * keys are 0 and a relation getter would ask its DAO for key 0.
     */
    public EchatSession(String uuid,MsgDirectionEnum directionEnum,MsgTypeEnum typeEnum,MsgStatusEnum statusEnum) {
        this.uuid = uuid;
        this.directionEnum = directionEnum;
        this.typeEnum = typeEnum;
        this.statusEnum = statusEnum;
    }

    /**
     * Assigns every persisted column except sendMsgType. The cached attachment objects stay null,
     * and the entity stays detached until __setDaoSession is called.
     */
    public EchatSession(Long id, String msgId, String sMsgId, String userName,
            String fromSeesionName, long userId, String type, int sessionId,
            MsgDirectionEnum directionEnum, MsgTypeEnum typeEnum, MsgStatusEnum statusEnum,
            String msg, int msgType, String server, String path, String sPath,
            long time, String downUuid, String content, long fileSize,
            long messageId, String uuid, long audioId, long videoId,
            long locationId, long tableUserUid) {
        this.id = id;
        this.msgId = msgId;
        this.sMsgId = sMsgId;
        this.userName = userName;
        this.fromSeesionName = fromSeesionName;
        this.userId = userId;
        this.type = type;
        this.sessionId = sessionId;
        this.directionEnum = directionEnum;
        this.typeEnum = typeEnum;
        this.statusEnum = statusEnum;
        this.msg = msg;
        this.msgType = msgType;
        this.server = server;
        this.path = path;
        this.sPath = sPath;
        this.time = time;
        this.downUuid = downUuid;
        this.content = content;
        this.fileSize = fileSize;
        this.messageId = messageId;
        this.uuid = uuid;
        this.audioId = audioId;
        this.videoId = videoId;
        this.locationId = locationId;
        this.tableUserUid = tableUserUid;
    }

    /**
     * Used by every factory below; the result starts detached with all four attachment keys at 0.
     */
    public EchatSession() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSMsgId() {
        return sMsgId;
    }

    public void setSMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public MsgDirectionEnum getDirectionEnum() {
        return directionEnum;
    }

    public void setDirectionEnum(MsgDirectionEnum directionEnum) {
        this.directionEnum = directionEnum;
    }

    public MsgTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(MsgTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public MsgStatusEnum getStatusEnum() {
        return statusEnum;
    }

    public void setStatusEnum(MsgStatusEnum statusEnum) {
        this.statusEnum = statusEnum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSPath() {
        return sPath;
    }

    public void setSPath(String sPath) {
        this.sPath = sPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDownUuid() {
        return downUuid;
    }

    public void setDownUuid(String downUuid) {
        this.downUuid = downUuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public long getTableUserUid() {
        return tableUserUid;
    }

    public void setTableUserUid(long tableUserUid) {
        this.tableUserUid = tableUserUid;
    }

    public String getSendMsgType() {
        return sendMsgType;
    }

    public void setSendMsgType(String sendMsgType) {
        this.sendMsgType = sendMsgType;
    }

    /**
     * Cached image relation. It is valid only while imageAttachment__resolvedKey equals messageId.
     */
    private ImageAttachment imageAttachment;

    /**
     * Reloads only when nothing was resolved yet or messageId changed since the last load. For
     * example, if key 7 is cached and setMessageId(9) is called, the next call loads row 9 and
     * caches it under 9. The result is null when the DAO finds no row for the key.
     */
    public ImageAttachment getImageAttachment() {
        // The key is read once, so the staleness check, the load and the stored resolved key all
        // use the same value.
        long noteId = messageId;
        if (imageAttachment__resolvedKey == null || !imageAttachment__resolvedKey.equals(noteId)) {
            // A detached entity fails here only when a reload is needed; a cached, still-matching
            // attachment is returned even without a session.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageAttachmentDao targetDao = daoSession.getImageAttachmentDao();
            ImageAttachment imageAttachmentNew = targetDao.load(noteId);
            // The DAO load runs outside the lock, and only the object/key pair is written under
            // it. Two racing calls may both load, but they always leave a matching pair.
            synchronized (this) {
                imageAttachment = imageAttachmentNew;
                imageAttachment__resolvedKey = noteId;
            }
        }
        return imageAttachment;
    }

    /**
     * Null is refused because messageId is a primitive with no empty value. Key, object and
     * resolved key are set together so the next getter call is served from the cache without a DAO
     * lookup.
     */
    public void setImageAttachment(
            ImageAttachment imageAttachment) {
        if (imageAttachment == null) {
            throw new DaoException(
                    "To-one property 'messageId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.imageAttachment = imageAttachment;
            messageId = imageAttachment.getId();
            imageAttachment__resolvedKey = messageId;
        }
    }



    /**
     * Cached audio relation, checked against audioAttachment__resolvedKey.
     */
    private AudioAttachment audioAttachment;
    /**
     * Same lazy load and cache rule as getImageAttachment, keyed by audioId.
     */
    public AudioAttachment getAudioAttachment() {
        long noteId = audioId;
        if (audioAttachment__resolvedKey == null || !audioAttachment__resolvedKey.equals(noteId)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AudioAttachmentDao targetDao = daoSession.getAudioAttachmentDao();
            AudioAttachment audioAttachmentNew = targetDao.load(noteId);
            synchronized (this) {
                audioAttachment = audioAttachmentNew;
                audioAttachment__resolvedKey = noteId;
            }
        }
        return audioAttachment;
    }

    /**
     * Same not-null rule as setImageAttachment; audioId is rewritten from the attachment's id.
     */
    public void setAudioAttachment(
            AudioAttachment audioAttachment) {
        if (audioAttachment == null) {
            throw new DaoException(
                    "To-one property 'audioId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.audioAttachment = audioAttachment;
            audioId = audioAttachment.getId();
            audioAttachment__resolvedKey = audioId;
        }
    }



    /**
     * Cached video relation, checked against videoAttachment__resolvedKey.
     */
    private VideoAttachment videoAttachment;

    /**
     * Same lazy load and cache rule as getImageAttachment, keyed by videoId.
     */
    public VideoAttachment getVideoAttachment() {
        long noteId = videoId;
        if (videoAttachment__resolvedKey == null || !videoAttachment__resolvedKey.equals(noteId)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoAttachmentDao targetDao = daoSession.getVideoAttachmentDao();
            VideoAttachment videoAttachmentNew = targetDao.load(noteId);
            synchronized (this) {
                videoAttachment = videoAttachmentNew;
                videoAttachment__resolvedKey = noteId;
            }
        }
        return videoAttachment;
    }

    /**
     * Same not-null rule; videoId is rewritten from the attachment's id.
     */
    public void setVideoAttachment(
            VideoAttachment videoAttachment) {
        if (videoAttachment == null) {
            throw new DaoException(
                    "To-one property 'videoId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.videoAttachment = videoAttachment;
            videoId = videoAttachment.getId();
            videoAttachment__resolvedKey = videoId;
        }
    }




    /**
     * Cached location relation, checked against locationAttachment__resolvedKey.
     */
    private LocationAttachment locationAttachment;
    /**
     * Same lazy load and cache rule as getImageAttachment, keyed by locationId.
     */
    public LocationAttachment getLocationAttachment() {
        long noteId = locationId;
        if (locationAttachment__resolvedKey == null || !locationAttachment__resolvedKey.equals(noteId)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationAttachmentDao targetDao = daoSession.getLocationAttachmentDao();
            LocationAttachment locationAttachmentNew = targetDao.load(noteId);
            synchronized (this) {
                locationAttachment = locationAttachmentNew;
                locationAttachment__resolvedKey = noteId;
            }
        }
        return locationAttachment;
    }

    /**
     * Same not-null rule; locationId is rewritten from the attachment's id.
     */
    public void setLocationAttachment(
            LocationAttachment locationAttachment) {
        if (locationAttachment == null) {
            throw new DaoException(
                    "To-one property 'locationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.locationAttachment = locationAttachment;
            locationId = locationAttachment.getId();
            locationAttachment__resolvedKey = locationId;
        }
    }


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EchatSessionDao myDao;

    /**
     * Null means the relation was never resolved. Otherwise it holds the key the cached object was
     * loaded or set with.
     */
    private transient Long imageAttachment__resolvedKey;

    private transient Long audioAttachment__resolvedKey;

    private transient Long videoAttachment__resolvedKey;

    private transient Long locationAttachment__resolvedKey;

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is assigned only by __setDaoSession, so a newly built or deserialized entity fails
        // here until a session is installed.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        // Same precondition as delete; the refresh call reads the stored row back into this
        // object.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        // Same precondition as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * // 创建聊天图片消息
     */
    public static EchatSession createrImageMsg(long tableUserId, MsgDirectionEnum direct,
                                               MsgStatusEnum status, long time, long userId,
                                               String userName, String downUuid, String content, int sessionId, String msgType,
                                               String originalPath, long fileSize,String fromSeesionName) {
        EchatSession echatSession = new EchatSession();
        // The uuid is the current epoch milliseconds as decimal text, so two messages built within
        // the same millisecond share it; every factory uses this rule.
        echatSession.setUuid(System.currentTimeMillis() + "");

        echatSession.setSessionId(sessionId);
        echatSession.setFromSeesionName(fromSeesionName);
        echatSession.setDirectionEnum(direct);
        echatSession.setStatusEnum(status);
        echatSession.setTime(time);

        echatSession.setUserId(userId);
        echatSession.setUserName(userName);

        echatSession.setDownUuid(downUuid);

        // The type is always image; the msgType argument only becomes the attachment extension.
        echatSession.setTypeEnum(MsgTypeEnum.image);

        echatSession.setContent(content);

        echatSession.setFileSize(fileSize);

        echatSession.setTableUserUid(tableUserId);

        ImageAttachment imageAttachment1 = new ImageAttachment();
        imageAttachment1.setOriginalPath(originalPath);
        // downUuid doubles as the image url, and fileSize is recorded both here and on the entity.
        imageAttachment1.setUrl(downUuid);
        imageAttachment1.setSize(fileSize);
        imageAttachment1.setExtension(msgType);
        // The attachment goes to DaoUtils before the message is returned. The long it returns
        // becomes messageId, the key getImageAttachment later loads by.
        long imageId = DaoUtils.getImageAttachmentInstance().saveImageAttachment2(imageAttachment1);
        echatSession.setMessageId(imageId);
        return echatSession;
    }

    public static EchatSession createrTextMsg(long tableUserId, MsgDirectionEnum direct,
                                              MsgStatusEnum status, long time, long userId,
                                              String userName, String downUuid, String content, int sessionId,String fromSeesionName) {
        // Text messages have no attachment, so all four attachment keys stay 0.
        EchatSession echatSession = new EchatSession();
        echatSession.setUuid(System.currentTimeMillis() + "");

        echatSession.setDirectionEnum(direct);
        echatSession.setStatusEnum(status);
        echatSession.setTime(time);

        echatSession.setUserId(userId);
        echatSession.setUserName(userName);
        echatSession.setFromSeesionName(fromSeesionName);

        echatSession.setDownUuid(downUuid);

        echatSession.setTableUserUid(tableUserId);
        echatSession.setTypeEnum(MsgTypeEnum.text);
        echatSession.setContent(content);
        echatSession.setSessionId(sessionId);
        return echatSession;
    }

    /**
     * 构造视频消息
     */
    public static EchatSession createrVedioMsg(long tableUserId, MsgDirectionEnum direct, MsgStatusEnum status, long time, long userId, String userName, String downUuid, String content, int sessionId, String ext, String path, String previewPath, long fileSize,String fromSeesionName) {
        EchatSession echatSession = new EchatSession();
        echatSession.setUuid(System.currentTimeMillis() + "");

        echatSession.setDirectionEnum(direct);
        echatSession.setStatusEnum(status);
        echatSession.setTime(time);

        echatSession.setUserId(userId);
        echatSession.setFromSeesionName(fromSeesionName);
        echatSession.setUserName(userName);
        echatSession.setDownUuid(downUuid);
        echatSession.setTableUserUid(tableUserId);
        echatSession.setSessionId(sessionId);
        echatSession.setFileSize(fileSize);

        echatSession.setTypeEnum(MsgTypeEnum.video);

        echatSession.setContent(content);

        // path and previewPath go to the attachment only; this entity's path and sPath stay null.
        VideoAttachment videoAttachment = new VideoAttachment();
        videoAttachment.setUrl(downUuid);
        videoAttachment.setExtension(ext);
        videoAttachment.setThumbnailPath(previewPath);
        videoAttachment.setPath(path);
        videoAttachment.setSize(fileSize);
        // The returned id becomes videoId, the key getVideoAttachment loads by.
        long videoId = DaoUtils.getVideoAttachmentInstance().saveVideoAttachment2(videoAttachment);
        echatSession.setVideoId(videoId);
        return echatSession;
    }

    public static EchatSession createrLocationMsg(long tableUserId, MsgDirectionEnum direct,
                                                  MsgStatusEnum status, long time, long userId,
                                                  String userName, String downUuid, String content, String msgContent, int sessionId,String fromSeesionName) {
        EchatSession echatSession = new EchatSession();
        echatSession.setUuid(System.currentTimeMillis() + "");

        echatSession.setDirectionEnum(direct);
        echatSession.setStatusEnum(status);
        echatSession.setTime(time);

        echatSession.setUserId(userId);
        echatSession.setFromSeesionName(fromSeesionName);
        echatSession.setUserName(userName);

        echatSession.setDownUuid(downUuid);

        echatSession.setTableUserUid(tableUserId);
        echatSession.setSessionId(sessionId);

        LocationAttachment locationAttachment = new LocationAttachment();
        try {
            echatSession.setTypeEnum(MsgTypeEnum.location);
            // Content is preferred; msgContent is used only when content is null or empty.
            String locationJSON = TextUtils.isEmpty(content) ? msgContent : content;
            // Returns null instead of a message when neither string has text, so callers must
            // check the result.
            if(TextUtils.isEmpty(locationJSON)) return null;
            // Malformed JSON, or values that are not strings, make this throw; the catch below
            // turns that into a null result.
            Map<String,String> maps = GsonUtil.getInstance().fromJson(locationJSON, new TypeToken<Map<String, String>>(){}.getType());
            // Needs at least three entries but does not check their names. For example, a map
            // without "lat" still passes, then Double.parseDouble(null) throws and the catch
            // returns null.
            if(maps.size()<3) return null;
            // Content is set only after the JSON has parsed and passed the size check.
            echatSession.setContent(locationJSON);

            // Expected keys are "lon", "lat" and "add". For example,
            // {"lon":"116.3","lat":"39.9","add":"X"} gives longitude 116.3, latitude 39.9 and
            // address X.
            String lng = maps.get("lon");
            String lat = maps.get("lat");
            String add = maps.get("add");
            locationAttachment.setLatitude(Double.parseDouble(lat));
            locationAttachment.setLongitude(Double.parseDouble(lng));
            locationAttachment.setAddress(add);

            // Reached only when both coordinates parsed. The returned id becomes locationId, the
            // key getLocationAttachment loads by.
            long locationId = DaoUtils.getLocationAttachmentInstance().saveLocationAttachment2(locationAttachment);
            echatSession.setLocationId(locationId);
        } catch (Exception e){
            RLog.d("地理位置消息解析异常" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return echatSession;
    }

    /**
     * 创建audio消息
     */
    public static EchatSession createrAudioMsg(long tableUserId, MsgTypeEnum echatMsgType, MsgDirectionEnum direct, MsgStatusEnum status, long time, long userId, String userName, String downUuid, String resourceIdJSON, String duration, int sessionId, String ext, String path, long fileSize,String fromSeesionName) {
        EchatSession echatSession = new EchatSession();
        echatSession.setUuid(System.currentTimeMillis() + "");
        echatSession.setDirectionEnum(direct);
        echatSession.setStatusEnum(status);

        echatSession.setTime(time);

        echatSession.setUserId(userId);
        echatSession.setUserName(userName);
        echatSession.setFromSeesionName(fromSeesionName);

        echatSession.setDownUuid(downUuid);

        echatSession.setTableUserUid(tableUserId);
        echatSession.setSessionId(sessionId);

        // 语音消息
        echatSession.setTypeEnum(echatMsgType);
        // Unlike the other factories, content stays null here; duration and the resource id go to
        // the attachment instead.
        echatSession.setFileSize(fileSize);

        AudioAttachment attachment = new AudioAttachment();

        attachment.setExtension(ext);
        attachment.setSize(fileSize);

        // A PTT message takes its url from resourceIdJSON, while every other audio type uses
        // downUuid.
        if(echatMsgType == MsgTypeEnum.pttAudio){//typ ==7 ptt
            attachment.setUrl(resourceIdJSON);
        }else {
            attachment.setUrl(downUuid);
        }
        attachment.setPath(path);
        // Stores an empty string instead of null when downUuid is null or empty.
        attachment.setAudioId(TextUtils.isEmpty(downUuid) ? "" : downUuid);

        try {
            // An empty duration becomes 0. Non-numeric text such as "3s" throws, gets logged, and
            // leaves the duration unset while the message is still built.
            attachment.setDuration(TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration));//调度对讲语音上传后生产时间长度
        }catch (NumberFormatException e){
            RLog.e("语音记录设置时间异常了",e.getMessage());
            e.printStackTrace();
        }

        // The returned id becomes audioId, the key getAudioAttachment loads by.
        long audioId = DaoUtils.getAudioAttachmentInstance().saveAudioAttachment2(attachment);
        echatSession.setAudioId(audioId);
        return echatSession;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both fields become null, so delete, refresh, update
        // and any relation reload then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEchatSessionDao() : null;
    }

    public String getFromSeesionName() {
        return fromSeesionName;
    }

    public void setFromSeesionName(String fromSeesionName) {
        this.fromSeesionName = fromSeesionName;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so it never triggers a lazy load. Attachments not yet
        // resolved print as null, and the transient DAO objects are included.
        return "EchatSession{" +
                "id=" + id +
                ", msgId='" + msgId + '\'' +
                ", sMsgId='" + sMsgId + '\'' +
                ", userName='" + userName + '\'' +
                ", fromSeesionName='" + fromSeesionName + '\'' +
                ", userId=" + userId +
                ", type='" + type + '\'' +
                ", sessionId=" + sessionId +
                ", directionEnum=" + directionEnum +
                ", typeEnum=" + typeEnum +
                ", statusEnum=" + statusEnum +
                ", msg='" + msg + '\'' +
                ", msgType=" + msgType +
                ", server='" + server + '\'' +
                ", path='" + path + '\'' +
                ", sPath='" + sPath + '\'' +
                ", time=" + time +
                ", downUuid='" + downUuid + '\'' +
                ", content='" + content + '\'' +
                ", fileSize=" + fileSize +
                ", messageId=" + messageId +
                ", uuid='" + uuid + '\'' +
                ", imageAttachment=" + imageAttachment +
                ", audioId=" + audioId +
                ", audioAttachment=" + audioAttachment +
                ", videoId=" + videoId +
                ", videoAttachment=" + videoAttachment +
                ", locationId=" + locationId +
                ", locationAttachment=" + locationAttachment +
                ", sendMsgType='" + sendMsgType + '\'' +
                ", tableUserUid=" + tableUserUid +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", imageAttachment__resolvedKey=" + imageAttachment__resolvedKey +
                ", audioAttachment__resolvedKey=" + audioAttachment__resolvedKey +
                ", videoAttachment__resolvedKey=" + videoAttachment__resolvedKey +
                ", locationAttachment__resolvedKey=" + locationAttachment__resolvedKey +
                '}';
    }

    /**
     * Finds the constant whose getValue() matches the stored Integer by scanning values(); a null
     * column and an unknown value both give null.
     */
    public static class MsgDirectionEnumConverter implements PropertyConverter<MsgDirectionEnum, Integer> {
        @Override
        public MsgDirectionEnum convertToEntityProperty(Integer id) {
            if(id == null) {
                return null;
            }
            MsgDirectionEnum[] enums = MsgDirectionEnum.values();
            for(MsgDirectionEnum mde : enums) {
                if(mde.getValue() == id) {
                    return mde;
                }
            }
            return null;
        }

        @Override
        public Integer convertToDatabaseValue(MsgDirectionEnum mde) {
            // A null enum is stored as a null column value.
            return mde == null ? null : mde.getValue();
        }
    }

    /**
     * Example: a stored 7 becomes pttAudio, 3 becomes audio, and 8 matches no constant and becomes
     * null.
     */
    public static class MsgTypeEnumConverter implements PropertyConverter<MsgTypeEnum, Integer> {

        @Override
        public MsgTypeEnum convertToEntityProperty(Integer id) {
            if(id == null) {
                return null;
            }
            MsgTypeEnum[] enums = MsgTypeEnum.values();
            for(MsgTypeEnum mte: enums) {
                // getValue() returns int, so id is unboxed and compared numerically.
                if(mte.getValue() == id) {
                    return mte;
                }
            }
            return null;
        }

        @Override
        public Integer convertToDatabaseValue(MsgTypeEnum mte) {
            // A null enum is stored as a null column value.
            return mte == null ? null : mte.getValue();
        }
    }



    /**
     * Same scan-and-match rule as the other converters: null and unknown codes give null.
     */
    public static class MsgStatusEnumConverter implements PropertyConverter<MsgStatusEnum, Integer> {

        @Override
        public MsgStatusEnum convertToEntityProperty(Integer id) {
            if(id == null) {
                return null;
            }
            MsgStatusEnum[] enums = MsgStatusEnum.values();
            for(MsgStatusEnum mse: enums) {
                if(mse.getValue() == id) {
                    return mse;
                }
            }
            return null;
        }

        @Override
        public Integer convertToDatabaseValue(MsgStatusEnum mse) {
            // A null enum is stored as a null column value.
            return mse == null ? null : mse.getValue();
        }
    }


}
