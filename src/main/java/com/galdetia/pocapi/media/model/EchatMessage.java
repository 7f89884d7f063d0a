/*
 * Holds one chat message as a database entity that can also be Java-serialized. It has scalar
 * columns, three enum columns stored as integers through the nested converters, and four primitive
 * foreign keys that point at image, audio, video and location attachment rows. Each attachment
 * getter loads its row lazily through the DaoSession given to __setDaoSession and caches it with
 * the key it was loaded for, so changing a key forces a reload on the next call. The static
 * creater factories fill a new message, save any attachment through DaoUtils first and store the
 * returned row id as the key. They leave saving the message itself to the caller. delete, refresh,
 * update and the lazy getters throw DaoException while no session is attached.
 */
package com.galdetia.pocapi.media.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.gen.AudioAttachmentDao;
import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.gen.ImageAttachmentDao;
import com.galdetia.pocapi.media.gen.LocationAttachmentDao;
import com.galdetia.pocapi.media.gen.VideoAttachmentDao;
import com.galdetia.pocapi.media.genHelper.DaoUtils;
import com.galdetia.pocapi.utils.GsonUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 消息类 数据库的核心类
 */
public class EchatMessage implements Serializable {
    /**
     * Boxed primary key, so it can hold null, unlike the primitive foreign keys below, which
     * default to 0.
     */
    private Long id;

    /**
     * Every creater factory fills this from System.currentTimeMillis() turned into a decimal
     * string, so a clock value of 12345 becomes "12345".
     */
    private String uuid;//自产生的uuid

    /**
     * Persisted as the integer returned by getValue() through MsgDirectionEnumConverter; typeEnum
     * and statusEnum use their own converters in the same way, and a null enum is stored as null.
     */
    private MsgDirectionEnum directionEnum;//消息的输入输出类型

    private MsgTypeEnum typeEnum;//消息的类型类型

    private MsgStatusEnum statusEnum;//消息的 发送中，发送成功，发送失败的状态

    /**
     * Foreign key read by getImageAttachment and written by setImageAttachment and
     * createrImageMsg; as a primitive it is 0 when no image is linked, and the getter will still
     * try to load key 0.
     */
    private long messageId;//图片消息id

    /**
     * Cache filled only by getImageAttachment or setImageAttachment; toString and Java
     * serialization read this field directly and never trigger a load.
     */
    private ImageAttachment imageAttachment;//图片消息实体

    /**
     * Same key-and-cache pairing as messageId and imageAttachment, here for audio; videoId and
     * locationId below follow the same pattern with their attachment fields.
     */
    private long audioId;//音频id

    private AudioAttachment audioAttachment;//音频消息实体

    private long videoId;//视频id

    private VideoAttachment videoAttachment;//视频消息实体

    private long locationId;//地理位置id

    private LocationAttachment locationAttachment;//地理位置消息实体

    /**
     * For location messages this holds the raw JSON text the coordinates were parsed from; for
     * image, video and text messages it is the caller's content argument.
     */
    private String content;//消息内容

    /**
     * The factories copy the caller's time unchanged; it is independent of the clock reading used
     * for uuid.
     */
    private long time;//消息发送接收的时间

    /**
     * The video, audio and image factories also copy this value into the attachment's size, so the
     * two stay equal only if they are set together.
     */
    private long fileSize;//文件大小

    private String fromName;//谁发送的消息 contact_name

    /**
     * Reachable only through its getter and setter; no constructor or factory in this class sets
     * it, so it stays null unless a caller assigns it.
     */
    private String sendMsgType;

    private long tableUserUid;//表对应的用户的id

    /**
     * Each factory stores its group id argument here and compares the same argument with a fixed
     * constant to decide isSendToDispatch.
     */
    private long fromGid;//谁发送的消息 contact_id

    private String downUuid;//下载服务器返回uuid

    /**
     * Set to true by a factory only when its group id argument equals 123456789L, otherwise false;
     * the setter can change it afterwards.
     */
    private boolean isSendToDispatch;

    /**
     * Assigned only by the full constructor and its setter; none of the factories touch it, so
     * factory-built messages leave it false.
     */
    private boolean isBroadCastInfo;

    /**
     * Sender's numeric id, set by every factory through setFrom; it is a separate value from
     * fromGid.
     */
    private long from;

    public String getSendMsgType() {
        return sendMsgType;
    }

    public void setSendMsgType(String sendMsgType) {
        this.sendMsgType = sendMsgType;
    }

    /**
     * Minimal constructor: time, fileSize and all foreign keys stay 0, and content, fromName and
     * downUuid stay null.
     */
    public EchatMessage(String uuid, MsgDirectionEnum directionEnum, MsgTypeEnum typeEnum, MsgStatusEnum statusEnum) {
        this.uuid = uuid;
        this.directionEnum = directionEnum;
        this.typeEnum = typeEnum;
        this.statusEnum = statusEnum;
    }

    /**
     * Leaves typeEnum null, so the type converter stores null until setTypeEnum is called.
     */
    public EchatMessage(String uuid, MsgDirectionEnum directionEnum, MsgStatusEnum statusEnum, long time, String fromName, String downUuid, long fileSize) {
        this.uuid = uuid;
        this.directionEnum = directionEnum;
        this.statusEnum = statusEnum;
        this.time = time;
        this.fromName = fromName;
        this.downUuid = downUuid;
        this.fileSize = fileSize;
    }

    /**
     * Like the previous constructor, but directionEnum is left null as well as typeEnum.
     */
    public EchatMessage(String uuid, MsgStatusEnum statusEnum, long time, String fromName, String downUuid, long fileSize) {
        this.uuid = uuid;
        this.statusEnum = statusEnum;
        this.time = time;
        this.fromName = fromName;
        this.downUuid = downUuid;
        this.fileSize = fileSize;
    }

    /**
     * Sets type and content but no sender or keys, which all keep their defaults.
     */
    public EchatMessage(String uuid, MsgDirectionEnum directionEnum, MsgTypeEnum typeEnum, MsgStatusEnum statusEnum, String content, long time) {
        this.uuid = uuid;
        this.directionEnum = directionEnum;
        this.typeEnum = typeEnum;
        this.content = content;
        this.statusEnum = statusEnum;
        this.time = time;
    }

    /**
     * Takes the foreign keys, not attachment objects, so every attachment field and its resolved
     * key stay null and the first getter call loads from the session; sendMsgType is not a
     * parameter and stays null.
     */
    public EchatMessage(Long id, String uuid, MsgDirectionEnum directionEnum, MsgTypeEnum typeEnum, MsgStatusEnum statusEnum, long messageId, long audioId, long videoId, long locationId, String content, long time, long fileSize, String fromName, long tableUserUid, long fromGid, String fromGroupName, String downUuid, boolean isSendToDispatch, boolean isBroadCastInfo, long from) {
        this.id = id;
        this.uuid = uuid;
        this.directionEnum = directionEnum;
        this.typeEnum = typeEnum;
        this.statusEnum = statusEnum;
        this.messageId = messageId;
        this.audioId = audioId;
        this.videoId = videoId;
        this.locationId = locationId;
        this.content = content;
        this.time = time;
        this.fileSize = fileSize;
        this.fromName = fromName;
        this.tableUserUid = tableUserUid;
        this.fromGid = fromGid;
        this.fromGroupName = fromGroupName;
        this.downUuid = downUuid;
        this.isSendToDispatch = isSendToDispatch;
        this.isBroadCastInfo = isBroadCastInfo;
        this.from = from;
    }

    /**
     * Used by every creater factory, which then fills fields through setters.
     */
    public EchatMessage() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public long getTableUserUid() {
        return tableUserUid;
    }

    public void setTableUserUid(long tableUserUid) {
        this.tableUserUid = tableUserUid;
    }

    public long getFromGid() {
        return fromGid;
    }

    public void setFromGid(long fromGid) {
        this.fromGid = fromGid;
    }

    public String getDownUuid() {
        return downUuid;
    }

    public void setDownUuid(String downUuid) {
        this.downUuid = downUuid;
    }

    public boolean getIsSendToDispatch() {
        return this.isSendToDispatch;
    }

    public void setIsSendToDispatch(boolean isSendToDispatch) {
        this.isSendToDispatch = isSendToDispatch;
    }

    public boolean getIsBroadCastInfo() {
        return this.isBroadCastInfo;
    }

    public void setIsBroadCastInfo(boolean isBroadCastInfo) {
        this.isBroadCastInfo = isBroadCastInfo;
    }

    /**
     * Key the cached image attachment was loaded for.
     */
    private transient Long imageAttachment__resolvedKey;

    /* To-one relationship, resolved on first access. */
    public ImageAttachment getImageAttachment() {
        // The key is read first so the cache is reused only when it was loaded for the current
        // messageId. For example, after a load for 5 followed by setMessageId(7), 7 does not equal
        // 5 and the row is loaded again.
        long __key = this.messageId;
        if (imageAttachment__resolvedKey == null || !imageAttachment__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A message made by a constructor or factory, or read back by Java deserialization,
            // has no session, so the first lookup throws instead of returning null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageAttachmentDao targetDao = daoSession.getImageAttachmentDao();
            // load returns null when no row has this key; that null is cached and returned until
            // the key changes.
            ImageAttachment imageAttachmentNew = targetDao.load(__key);
            // The database read happens outside the lock; only the two writes, value and key, are
            // grouped under this object's monitor, as in setImageAttachment.
            synchronized (this) {
                imageAttachment = imageAttachmentNew;
                imageAttachment__resolvedKey = __key;
            }
        }
        return imageAttachment;
    }

    /**
     * Sets the value of the to-one relationship, assigned by a foreign key value.
     */
    public void setImageAttachment(ImageAttachment imageAttachment) {
        // Null is rejected because messageId is a primitive that must be taken from the
        // attachment's id.
        if (imageAttachment == null) {
            throw new DaoException("To-one property 'messageId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.imageAttachment = imageAttachment;
            // Copying the id and marking it resolved means getImageAttachment returns this very
            // object without a database read until messageId changes.
            messageId = imageAttachment.getId();
            imageAttachment__resolvedKey = messageId;
        }
    }

    /**
     * Key the cached audio attachment was loaded for.
     */
    private transient Long audioAttachment__resolvedKey;

    /* To-one relationship, resolved on first access. */
    public AudioAttachment getAudioAttachment() {
        // Same lazy load as getImageAttachment, keyed by audioId; it throws when detached and
        // caches a null result for a missing row.
        long __key = this.audioId;
        if (audioAttachment__resolvedKey == null || !audioAttachment__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AudioAttachmentDao targetDao = daoSession.getAudioAttachmentDao();
            AudioAttachment audioAttachmentNew = targetDao.load(__key);
            synchronized (this) {
                audioAttachment = audioAttachmentNew;
                audioAttachment__resolvedKey = __key;
            }
        }
        return audioAttachment;
    }

    /**
     * Sets the value of the to-one relationship, assigned by a foreign key value.
     */
    public void setAudioAttachment(AudioAttachment audioAttachment) {
        if (audioAttachment == null) {
            throw new DaoException("To-one property 'audioId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.audioAttachment = audioAttachment;
            // The key and the cache are updated together, so the next getAudioAttachment call
            // skips the database.
            audioId = audioAttachment.getId();
            audioAttachment__resolvedKey = audioId;
        }
    }

    /**
     * Key the cached video attachment was loaded for.
     */
    private transient Long videoAttachment__resolvedKey;

    /* To-one relationship, resolved on first access. */
    public VideoAttachment getVideoAttachment() {
        // Same lazy load as getImageAttachment, keyed by videoId.
        long __key = this.videoId;
        if (videoAttachment__resolvedKey == null || !videoAttachment__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoAttachmentDao targetDao = daoSession.getVideoAttachmentDao();
            VideoAttachment videoAttachmentNew = targetDao.load(__key);
            synchronized (this) {
                videoAttachment = videoAttachmentNew;
                videoAttachment__resolvedKey = __key;
            }
        }
        return videoAttachment;
    }

    /**
     * Sets the value of the to-one relationship, assigned by a foreign key value.
     */
    public void setVideoAttachment(VideoAttachment videoAttachment) {
        if (videoAttachment == null) {
            throw new DaoException("To-one property 'videoId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.videoAttachment = videoAttachment;
            // Keeps videoId and the cached attachment consistent so the getter does not reload.
            videoId = videoAttachment.getId();
            videoAttachment__resolvedKey = videoId;
        }
    }

    /**
     * Key the cached location attachment was loaded for.
     */
    private transient Long locationAttachment__resolvedKey;

    /* To-one relationship, resolved on first access. */
    public LocationAttachment getLocationAttachment() {
        // Same lazy load as getImageAttachment, keyed by locationId.
        long __key = this.locationId;
        if (locationAttachment__resolvedKey == null || !locationAttachment__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationAttachmentDao targetDao = daoSession.getLocationAttachmentDao();
            LocationAttachment locationAttachmentNew = targetDao.load(__key);
            synchronized (this) {
                locationAttachment = locationAttachmentNew;
                locationAttachment__resolvedKey = __key;
            }
        }
        return locationAttachment;
    }

    /**
     * Sets the value of the to-one relationship, assigned by a foreign key value.
     */
    public void setLocationAttachment(LocationAttachment locationAttachment) {
        if (locationAttachment == null) {
            throw new DaoException("To-one property 'locationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.locationAttachment = locationAttachment;
            // Keeps locationId and the cached attachment consistent so the getter does not reload.
            locationId = locationAttachment.getId();
            locationAttachment__resolvedKey = locationId;
        }
    }

    /**
     * Deletes this entity through its attached DAO.
     */
    public void delete() {
        // The DAO is copied to a local before the check; without a prior __setDaoSession call this
        // throws instead of deleting.
        final EchatMessageDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity's values from the database.
     */
    public void refresh() {
        // Overwrites this object's fields with the stored row, so unsaved changes are lost; it
        // throws when detached.
        final EchatMessageDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes this entity's values to the database.
     */
    public void update() {
        // Writes the current field values, including the foreign keys, to the existing row; it
        // throws when detached.
        final EchatMessageDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Maps MsgDirectionEnum to and from the integer column using each constant's getValue().
     */
    public static class MsgDirectionEnumConverter implements PropertyConverter<MsgDirectionEnum, Integer> {

        @Override
        public MsgDirectionEnum convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // Linear scan over the constants. A stored integer that matches none of them yields
            // null rather than an exception: if no getValue() equals 9, a stored 9 reads back as
            // null.
            for (MsgDirectionEnum direction : MsgDirectionEnum.values()) {
                if (direction.getValue() == databaseValue) {
                    return direction;
                }
            }
            return null;
        }

        @Override
        public Integer convertToDatabaseValue(MsgDirectionEnum entityProperty) {
            // A null enum becomes a null column, and the reverse method maps null back to null.
            return entityProperty == null ? null : entityProperty.getValue();
        }
    }

    /**
     * Same mapping and null handling as MsgDirectionEnumConverter, applied to MsgTypeEnum.
     */
    public static class MsgTypeEnumConverter implements PropertyConverter<MsgTypeEnum, Integer> {

        @Override
        public MsgTypeEnum convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            for (MsgTypeEnum direction : MsgTypeEnum.values()) {
                if (direction.getValue() == databaseValue) {
                    return direction;
                }
            }
            return null;
        }

        @Override
        public Integer convertToDatabaseValue(MsgTypeEnum entityProperty) {
            return entityProperty == null ? null : entityProperty.getValue();
        }
    }

    /**
     * Same mapping and null handling as MsgDirectionEnumConverter, applied to MsgStatusEnum.
     */
    public static class MsgStatusEnumConverter implements PropertyConverter<MsgStatusEnum, Integer> {

        @Override
        public MsgStatusEnum convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            for (MsgStatusEnum direction : MsgStatusEnum.values()) {
                if (direction.getValue() == databaseValue) {
                    return direction;
                }
            }
            return null;
        }

        @Override
        public Integer convertToDatabaseValue(MsgStatusEnum entityProperty) {
            return entityProperty == null ? null : entityProperty.getValue();
        }
    }

    @Override
    public String toString() {
        // Reads the cached attachment fields directly, so it never loads or throws when detached;
        // an attachment not yet loaded prints as null, and sendMsgType is not included.
        return "EchatMessage{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", directionEnum=" + directionEnum +
                ", typeEnum=" + typeEnum +
                ", statusEnum=" + statusEnum +
                ", messageId=" + messageId +
                ", imageAttachment=" + imageAttachment +
                ", audioId=" + audioId +
                ", audioAttachment=" + audioAttachment +
                ", videoId=" + videoId +
                ", videoAttachment=" + videoAttachment +
                ", locationId=" + locationId +
                ", locationAttachment=" + locationAttachment +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", fileSize=" + fileSize +
                ", fromName='" + fromName + '\'' +
                ", tableUserUid=" + tableUserUid +
                ", fromGid=" + fromGid +
                ", downUuid='" + downUuid + '\'' +
                ", isSendToDispatch=" + isSendToDispatch +
                ", isBroadCastInfo=" + isBroadCastInfo +
                ", fromGroupName=" + fromGroupName +
                '}';
    }

    /**
     * 创造一个地理位置的message对象
     *
     * @param tableUserUid    核心数据库表对应的用户的ID
     * @param directionEnum   消息的方向
     * @param statusEnum      消息发送的状态
     * @param time            消息的时间戳
     * @param from            发送人的id
     * @param fromName        发送人的姓名
     * @param currUserGroupId 属于哪个群组
     * @return Message，解析失败时为null
     */
    public static EchatMessage createrLocationMsg(long tableUserUid, MsgDirectionEnum directionEnum, MsgStatusEnum statusEnum, long time, long from, String fromName, String downUuid,
                                                  String location, String alterLoca, long currUserGroupId, String fromGroupName) {
        // Builds a location message from a JSON object with lat, lon and add entries; it returns
        // null on any problem instead of throwing.
        EchatMessage message = new EchatMessage();
        message.setUuid(System.currentTimeMillis() + "");
        message.setDirectionEnum(directionEnum);
        message.setStatusEnum(statusEnum);
        message.setTime(time);
        message.setFrom(from);
        message.setFromName(fromName);
        message.setFromGroupName(fromGroupName);
        message.setDownUuid(downUuid);
        message.setTableUserUid(tableUserUid);
        //该群组ID表示发往调度
        if (currUserGroupId == 123456789L) {
            message.setIsSendToDispatch(true);
        } else {
            message.setIsSendToDispatch(false);
        }
        message.setFromGid(currUserGroupId);
        // Everything from here runs inside the try, so invalid JSON, missing or non-numeric
        // coordinates, or a failed save all end in the catch and a null result.
        try {
            message.setTypeEnum(MsgTypeEnum.location);
            // An empty or null location falls back to alterLoca.
            if (TextUtils.isEmpty(location)) {
                location = alterLoca;
            }
            // When both strings are empty, null is returned before any parsing or database write.
            if (TextUtils.isEmpty(location)) {
                return null;
            }
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // Gson returns null for the JSON text null, and the size call below then throws into
            // the catch.
            Map<String, String> locaMap = GsonUtil.getInstance().fromJson(location, type);
            int size = locaMap.size();
            // Only the entry count is checked. {"lat":"1.5","lon":"2.5"} has two entries and
            // returns null here, while three unrelated keys pass this check and fail later when
            // parseDouble receives null.
            if (size < 3) {
                return null;
            }
            // The raw JSON is kept as content only after the size check has passed.
            message.setContent(location);
            LocationAttachment locationAttachment = new LocationAttachment();
            String latStr = locaMap.get("lat");
            String lonStr = locaMap.get("lon");
            // add may be absent; a null address is stored without causing a failure.
            String addStr = locaMap.get("add");
            // parseDouble throws for a null or non-numeric value such as "abc", which the catch
            // turns into a null result.
            double latitude = Double.parseDouble(latStr);
            double longitude = Double.parseDouble(lonStr);
            locationAttachment.setLatitude(latitude);
            locationAttachment.setLongitude(longitude);
            locationAttachment.setAddress(addStr);
            // The attachment row is saved here and its id becomes locationId; the message itself
            // is not saved by this method.
            Long locationId = DaoUtils.getLocationAttachmentInstance().saveLocationAttachment2(locationAttachment);
            message.setLocationId(locationId);
        } catch (Exception e) {
            // Logs the exception message, then returns null, so callers must handle a null
            // message.
            RLog.d("\u5730\u7406\u4f4d\u7f6e\u6d88\u606f\u89e3\u6790\u5f02\u5e38" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return message;
    }

    /**
     * 创建视频信息
     *
     * @param tableUserUid      核心数据库表对应的ID值
     * @param directionEnum     消息的方向
     * @param statusEnum        消息发送的状态
     * @param time              消息的时间戳
     * @param from              发送人的id
     * @param fromName          发送人的姓名
     * @param downUuid          下载的uuid
     * @param content           消息的内容
     * @param currUserGroupId   用户所在的群组
     * @param extension         文件的后缀名称
     * @param videoPath         视频文件的地址
     * @param thumbnailPathPath 缩略图的地址
     * @param fileSize          文件的大小
     * @param fromGroupName     发送人的组名
     * @return
     */
    public static EchatMessage createrVedioMsg(long tableUserUid, MsgDirectionEnum directionEnum, MsgStatusEnum statusEnum, long time, long from, String fromName, String downUuid,
                                               String content, long currUserGroupId, String extension, String videoPath, String thumbnailPathPath, long fileSize, String fromGroupName) {
        // Builds a video message, saving a VideoAttachment whose url is downUuid, whose path is
        // the local video file and whose size matches fileSize.
        EchatMessage message = new EchatMessage();
        message.setUuid(System.currentTimeMillis() + "");
        message.setDirectionEnum(directionEnum);
        message.setStatusEnum(statusEnum);
        message.setTime(time);
        message.setFrom(from);
        // Uses the same fixed group id test as the other factories to set the dispatch flag.
        if (currUserGroupId == 123456789L) {
            message.setIsSendToDispatch(true);
        } else {
            message.setIsSendToDispatch(false);
        }
        message.setFromName(fromName);
        message.setDownUuid(downUuid);
        message.setTableUserUid(tableUserUid);
        message.setFromGid(currUserGroupId);
        message.setFileSize(fileSize);
        message.setTypeEnum(MsgTypeEnum.video);
        message.setContent(content);
        message.setFromGroupName(fromGroupName);
        //构造视频保存的对象
        VideoAttachment videoAttachment = new VideoAttachment();
        videoAttachment.setUrl(downUuid);
        videoAttachment.setExtension(extension);
        videoAttachment.setThumbnailPath(thumbnailPathPath);
        videoAttachment.setPath(videoPath);
        videoAttachment.setSize(fileSize);
        // Unlike the location factory there is no try here, so a failed save propagates to the
        // caller; the returned id links the message through videoId.
        Long videoId = DaoUtils.getVideoAttachmentInstance().saveVideoAttachment2(videoAttachment);
        message.setVideoId(videoId);
        return message;
    }

    /**
     * 创建音频信息
     *
     * @param tableUserUid      核心数据库表对应的ID值
     * @param pttUrl            音频地址
     * @param msgTypeEnum       音频类型
     * @param directionEnum     消息的方向
     * @param statusEnum        消息发送的状态
     * @param time              消息的时间戳
     * @param from              发送人的id
     * @param fromName          发送人的姓名
     * @param downUuid          下载的uuid
     * @param duration          音频的长度
     * @param fromGid           发送消息的Id
     * @param extension         文件后缀
     * @param audioPath         音频文件的地址
     * @param fileSize          文件大小
     * @param fromGroupName     发送人的组名
     * @return
     */
    public static EchatMessage createrAudioMsg(long tableUserUid, MsgTypeEnum msgTypeEnum, MsgDirectionEnum directionEnum, MsgStatusEnum statusEnum, long time, long from, String fromName,
                                               String downUuid, String pttUrl, String duration, long fromGid, String extension, String audioPath, long fileSize, String fromGroupName) {
        // Builds an audio message whose type comes from the caller instead of being fixed, and
        // saves an AudioAttachment for it.
        EchatMessage message = new EchatMessage();
        message.setFromGroupName(fromGroupName);
        message.setUuid(System.currentTimeMillis() + "");
        message.setDirectionEnum(directionEnum);
        message.setStatusEnum(statusEnum);
        message.setTime(time);
        message.setFrom(from);
        message.setFromName(fromName);
        message.setDownUuid(downUuid);
        message.setTableUserUid(tableUserUid);
        // fromGid is both the stored group id and the value tested against the dispatch constant
        // below.
        message.setFromGid(fromGid);
        message.setTypeEnum(msgTypeEnum);
        message.setFileSize(fileSize);

        if (fromGid == 123456789L) {
            message.setIsSendToDispatch(true);
        } else {
            message.setIsSendToDispatch(false);
        }

        AudioAttachment audioAttachment = new AudioAttachment();
        audioAttachment.setExtension(extension);
        audioAttachment.setSize(fileSize);
        // The url depends on the type. With pttAudio, pttUrl "a" and downUuid "b", the attachment
        // stores "a"; any other type stores "b".
        if (msgTypeEnum == MsgTypeEnum.pttAudio) {
            audioAttachment.setUrl(pttUrl);
        } else {
            audioAttachment.setUrl(downUuid);
        }
        audioAttachment.setPath(audioPath);
        // A null or empty downUuid is stored as an empty string in the attachment's audioId.
        audioAttachment.setAudioId(TextUtils.isEmpty(downUuid) ? "" : downUuid);
        try {
            // An empty duration becomes 0 and "15" becomes 15. A value like "1.5" throws
            // NumberFormatException, which is logged, setDuration is skipped, and the attachment
            // is still saved.
            audioAttachment.setDuration(TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration));
        } catch (NumberFormatException e) {
            RLog.e("\u8bed\u97f3\u8bb0\u5f55\u8bbe\u7f6e\u65f6\u95f4\u5f02\u5e38\u4e86", e.getMessage());
            e.printStackTrace();
        }
        // Saved after all attachment fields are set; the returned id links the message through
        // audioId.
        Long audioId = DaoUtils.getAudioAttachmentInstance().saveAudioAttachment2(audioAttachment);
        message.setAudioId(audioId);
        return message;
    }

    /**
     * 创建一个Image类型的消息体
     *
     * @param tableUserUid    表对应用户的Uid值
     * @param directionEnum   消息的方向
     * @param statusEnum      消息发送的状态
     * @param time            消息的时间戳
     * @param from            发送人的id
     * @param fromName        发送人的姓名
     * @param downUuid        下载的uuid
     * @param content         消息的内容
     * @param currUserGroupId 当前用户的群组的ID值
     * @param extension       文件的后缀名称
     * @param originalPath    图片的原图地址
     * @param fileSize        文件的大小
     * @param fromGroupName   发送人的组名
     * @return
     */
    public static EchatMessage createrImageMsg(long tableUserUid, MsgDirectionEnum directionEnum, MsgStatusEnum statusEnum, long time, long from, String fromName, String downUuid,
                                               String content, long currUserGroupId, String extension, String originalPath, long fileSize, String fromGroupName) {
        // Builds an image message and saves an ImageAttachment holding the original local path,
        // downUuid as url, the size and the extension.
        EchatMessage message = new EchatMessage();
        message.setFromGroupName(fromGroupName);
        message.setUuid(System.currentTimeMillis() + "");
        message.setDirectionEnum(directionEnum);
        message.setStatusEnum(statusEnum);
        message.setTime(time);
        message.setFrom(from);
        message.setFromName(fromName);
        message.setDownUuid(downUuid);
        message.setTableUserUid(tableUserUid);
        message.setFromGid(currUserGroupId);
        message.setTypeEnum(MsgTypeEnum.image);
        message.setContent(content);
        message.setFileSize(fileSize);
        //是否发往调度
        if (currUserGroupId == 123456789L) {
            message.setIsSendToDispatch(true);
        } else {
            message.setIsSendToDispatch(false);
        }
        //构造图片保存的对象
        ImageAttachment imageAttachment = new ImageAttachment();
        imageAttachment.setOriginalPath(originalPath);
        imageAttachment.setUrl(downUuid);
        imageAttachment.setSize(fileSize);
        imageAttachment.setExtension(extension);
        // The saved attachment's id goes into messageId, the key that getImageAttachment resolves.
        Long imageAttachmentId = DaoUtils.getImageAttachmentInstance().saveImageAttachment2(imageAttachment);
        RLog.d("ImageId", imageAttachmentId);
        message.setMessageId(imageAttachmentId);
        return message;
    }

    /**
     * 创建一个文本类型的消息体
     *
     * @param tableUserUid    表对应的用户ID
     * @param directionEnum   消息的方向
     * @param statusEnum      消息发送的状态
     * @param time            消息的时间戳
     * @param from            发送人的id
     * @param fromName        发送人的姓名
     * @param downUuid        下载的uuid
     * @param content         消息的内容
     * @param currUserGroupId 当前用户的群组的ID值
     * @return
     */
    public static EchatMessage createrTextMsg(long tableUserUid, MsgDirectionEnum directionEnum, MsgStatusEnum statusEnum, long time, long from, String fromName, String downUuid, String content, long currUserGroupId, String fromGroupName) {
        // Builds a text message with no attachment, so nothing is written to the database and all
        // four foreign keys stay 0.
        EchatMessage message = new EchatMessage();
        message.setFromGroupName(fromGroupName);
        message.setUuid(System.currentTimeMillis() + "");
        message.setDirectionEnum(directionEnum);
        message.setStatusEnum(statusEnum);
        message.setTime(time);
        message.setFrom(from);
        message.setFromName(fromName);
        message.setDownUuid(downUuid);
        message.setTypeEnum(MsgTypeEnum.text);
        message.setContent(content);
        message.setTableUserUid(tableUserUid);
        message.setFromGid(currUserGroupId);
        //判断这条消息是不是要发送到调度
        if (currUserGroupId == 123456789L) {
            message.setIsSendToDispatch(true);
        } else {
            message.setIsSendToDispatch(false);
        }
        return message;
    }

    public long getFrom() {
        return this.from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    /**
     * DAO of this entity, set when attached to a session.
     */
    private transient EchatMessageDao myDao;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session used by the lazy getters and derives myDao from it; passing null
        // detaches both, so later calls throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEchatMessageDao() : null;
    }

    public String getFromGroupName() {
        return this.fromGroupName;
    }

    public void setFromGroupName(String fromGroupName) {
        this.fromGroupName = fromGroupName;
    }

    /**
     * Declared here but set by the full constructor, the factories and its setter, and printed by
     * toString.
     */
    private String fromGroupName;

    /**
     * Transient, so a copy made by Java serialization comes back detached until __setDaoSession is
     * called again.
     */
    private transient DaoSession daoSession;
}
