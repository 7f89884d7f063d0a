/*
 * Maps EchatSession objects to rows of the ECHAT_SESSION table and back. The property ordinals,
 * the column order in createTable, the cursor offsets in readEntity and the bind indexes (ordinal
 * plus one) all follow one fixed sequence of 26 columns. Adding, removing or reordering a column
 * therefore means editing each of these in step. Three enum fields pass through converter objects
 * that turn them into integers on write and back into enums on read. The AbstractDao base drives
 * the calls: it binds values for inserts and updates, reads keys and entities from query cursors,
 * writes the new row id back after an insert, and attaches each loaded entity.
 */
package com.galdetia.pocapi.media.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdetia.pocapi.media.model.EchatSession;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgStatusEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 会话消息
 * DAO for table "ECHAT_SESSION".
 */
public class EchatSessionDao extends AbstractDao<EchatSession, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ECHAT_SESSION";

    /**
     * Properties of entity EchatSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column. Each ordinal equals the
         * property's cursor offset in readEntity and is one less than its bind index. For example,
         * UserId is ordinal 5, offset 5 and bind index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property SMsgId = new Property(2, String.class, "sMsgId", false, "S_MSG_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property FromSeesionName = new Property(4, String.class, "fromSeesionName", false, "FROM_SEESION_NAME");
        /**
         * Properties of primitive type (long, int) map to NOT NULL columns and are bound without a
         * null check. The boxed Long, Integer and String properties may be null.
         */
        public final static Property UserId = new Property(5, long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property SessionId = new Property(7, int.class, "sessionId", false, "SESSION_ID");
        /**
         * These three Integer properties hold the converted integer values, not enum objects.
         * Queries on them must compare against the integer the matching converter produces.
         */
        public final static Property DirectionEnum = new Property(8, Integer.class, "directionEnum", false, "DIRECTION_ENUM");
        public final static Property TypeEnum = new Property(9, Integer.class, "typeEnum", false, "TYPE_ENUM");
        public final static Property StatusEnum = new Property(10, Integer.class, "statusEnum", false, "STATUS_ENUM");
        public final static Property Msg = new Property(11, String.class, "msg", false, "MSG");
        public final static Property MsgType = new Property(12, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Server = new Property(13, String.class, "server", false, "SERVER");
        public final static Property Path = new Property(14, String.class, "path", false, "PATH");
        public final static Property SPath = new Property(15, String.class, "sPath", false, "S_PATH");
        public final static Property Time = new Property(16, long.class, "time", false, "TIME");
        public final static Property DownUuid = new Property(17, String.class, "downUuid", false, "DOWN_UUID");
        public final static Property Content = new Property(18, String.class, "content", false, "CONTENT");
        public final static Property FileSize = new Property(19, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property MessageId = new Property(20, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property Uuid = new Property(21, String.class, "uuid", false, "UUID");
        public final static Property AudioId = new Property(22, long.class, "audioId", false, "AUDIO_ID");
        public final static Property VideoId = new Property(23, long.class, "videoId", false, "VIDEO_ID");
        public final static Property LocationId = new Property(24, long.class, "locationId", false, "LOCATION_ID");
        public final static Property TableUserUid = new Property(25, long.class, "tableUserUid", false, "TABLE_USER_UID");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands each
     * entity a null session.
     */
    private DaoSession daoSession;


    public EchatSessionDao(DaoConfig config) {
        super(config);
    }
    
    public EchatSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses between throwing and skipping when ECHAT_SESSION already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Because _id is INTEGER PRIMARY
        // KEY AUTOINCREMENT, SQLite assigns a new key whenever an insert supplies NULL for it, and
        // it never reuses the key of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"ECHAT_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"S_MSG_ID\" TEXT," + // 2: sMsgId
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"FROM_SEESION_NAME\" TEXT," + // 4: fromSeesionName
                "\"USER_ID\" INTEGER NOT NULL ," + // 5: userId
                "\"TYPE\" TEXT," + // 6: type
                "\"SESSION_ID\" INTEGER NOT NULL ," + // 7: sessionId
                "\"DIRECTION_ENUM\" INTEGER," + // 8: directionEnum
                "\"TYPE_ENUM\" INTEGER," + // 9: typeEnum
                "\"STATUS_ENUM\" INTEGER," + // 10: statusEnum
                "\"MSG\" TEXT," + // 11: msg
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 12: msgType
                "\"SERVER\" TEXT," + // 13: server
                "\"PATH\" TEXT," + // 14: path
                "\"S_PATH\" TEXT," + // 15: sPath
                "\"TIME\" INTEGER NOT NULL ," + // 16: time
                "\"DOWN_UUID\" TEXT," + // 17: downUuid
                "\"CONTENT\" TEXT," + // 18: content
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 19: fileSize
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 20: messageId
                "\"UUID\" TEXT," + // 21: uuid
                "\"AUDIO_ID\" INTEGER NOT NULL ," + // 22: audioId
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 23: videoId
                "\"LOCATION_ID\" INTEGER NOT NULL ," + // 24: locationId
                "\"TABLE_USER_UID\" INTEGER NOT NULL );"); // 25: tableUserUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quotes the table name the same way createTable does.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECHAT_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EchatSession entity) {
        // The statement can be reused for many entities. Clearing it first makes every field
        // skipped below as null end up as SQL NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an insert receives a fresh key from SQLite. An
        // id that is already set is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        String sMsgId = entity.getSMsgId();
        if (sMsgId != null) {
            stmt.bindString(3, sMsgId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String fromSeesionName = entity.getFromSeesionName();
        if (fromSeesionName != null) {
            stmt.bindString(5, fromSeesionName);
        }
        // No null check is needed because userId is a primitive long, matching the NOT NULL
        // USER_ID column.
        stmt.bindLong(6, entity.getUserId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        // sessionId is a primitive int. bindLong widens it, and readEntity reads it back with
        // getInt.
        stmt.bindLong(8, entity.getSessionId());
 
        MsgDirectionEnum directionEnum = entity.getDirectionEnum();
        if (directionEnum != null) {
            // The converter turns the enum into the number stored in DIRECTION_ENUM. A null enum
            // leaves the column NULL, which readEntity turns back into null without calling the
            // converter.
            stmt.bindLong(9, directionEnumConverter.convertToDatabaseValue(directionEnum));
        }
 
        MsgTypeEnum typeEnum = entity.getTypeEnum();
        if (typeEnum != null) {
            // Same pattern as directionEnum, using typeEnumConverter and bind index 10 for ordinal
            // 9.
            stmt.bindLong(10, typeEnumConverter.convertToDatabaseValue(typeEnum));
        }
 
        MsgStatusEnum statusEnum = entity.getStatusEnum();
        if (statusEnum != null) {
            // Same pattern with statusEnumConverter, at bind index 11 for ordinal 10.
            stmt.bindLong(11, statusEnumConverter.convertToDatabaseValue(statusEnum));
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(12, msg);
        }
        // msgType is a primitive int, kept apart from the enum-backed typeEnum column bound at
        // index 10.
        stmt.bindLong(13, entity.getMsgType());
 
        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(14, server);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(15, path);
        }
 
        String sPath = entity.getSPath();
        if (sPath != null) {
            stmt.bindString(16, sPath);
        }
        // time is a primitive long, so the NOT NULL TIME column always receives the entity's
        // current value.
        stmt.bindLong(17, entity.getTime());
 
        String downUuid = entity.getDownUuid();
        if (downUuid != null) {
            stmt.bindString(18, downUuid);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(19, content);
        }
        // fileSize and messageId are primitive longs. Their NOT NULL columns always receive
        // whatever the entity holds, including 0.
        stmt.bindLong(20, entity.getFileSize());
        stmt.bindLong(21, entity.getMessageId());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(22, uuid);
        }
        // The three id fields are primitive longs, bound unconditionally into their NOT NULL
        // columns.
        stmt.bindLong(23, entity.getAudioId());
        stmt.bindLong(24, entity.getVideoId());
        stmt.bindLong(25, entity.getLocationId());
        // Index 26 is the last of the 26 columns. The number of bindings has to equal the number
        // of placeholders in the statement the base class prepares.
        stmt.bindLong(26, entity.getTableUserUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EchatSession entity) {
        // Performs the same binding as the DatabaseStatement overload, but on the platform
        // SQLiteStatement. Both overloads need identical changes so that either path writes the
        // same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        String sMsgId = entity.getSMsgId();
        if (sMsgId != null) {
            stmt.bindString(3, sMsgId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String fromSeesionName = entity.getFromSeesionName();
        if (fromSeesionName != null) {
            stmt.bindString(5, fromSeesionName);
        }
        stmt.bindLong(6, entity.getUserId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getSessionId());
 
        MsgDirectionEnum directionEnum = entity.getDirectionEnum();
        if (directionEnum != null) {
            stmt.bindLong(9, directionEnumConverter.convertToDatabaseValue(directionEnum));
        }
 
        MsgTypeEnum typeEnum = entity.getTypeEnum();
        if (typeEnum != null) {
            stmt.bindLong(10, typeEnumConverter.convertToDatabaseValue(typeEnum));
        }
 
        MsgStatusEnum statusEnum = entity.getStatusEnum();
        if (statusEnum != null) {
            stmt.bindLong(11, statusEnumConverter.convertToDatabaseValue(statusEnum));
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(12, msg);
        }
        stmt.bindLong(13, entity.getMsgType());
 
        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(14, server);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(15, path);
        }
 
        String sPath = entity.getSPath();
        if (sPath != null) {
            stmt.bindString(16, sPath);
        }
        stmt.bindLong(17, entity.getTime());
 
        String downUuid = entity.getDownUuid();
        if (downUuid != null) {
            stmt.bindString(18, downUuid);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(19, content);
        }
        stmt.bindLong(20, entity.getFileSize());
        stmt.bindLong(21, entity.getMessageId());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(22, uuid);
        }
        stmt.bindLong(23, entity.getAudioId());
        stmt.bindLong(24, entity.getVideoId());
        stmt.bindLong(25, entity.getLocationId());
        stmt.bindLong(26, entity.getTableUserUid());
    }

    @Override
    protected final void attachEntity(EchatSession entity) {
        // After the base class has handled the entity, it is given this DAO's session reference.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns, counted from offset, so the same
        // code works when this table's columns do not start at cursor column 0. A NULL _id yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EchatSession readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong and getInt return 0 for
        // NULL. Without the check, a NULL _id would come back as 0L instead of null. NOT NULL
        // columns are read directly, and the enum columns pass through the converters only when
        // they hold a value.
        EchatSession entity = new EchatSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sMsgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromSeesionName
            cursor.getLong(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.getInt(offset + 7), // sessionId
            cursor.isNull(offset + 8) ? null : directionEnumConverter.convertToEntityProperty(cursor.getInt(offset + 8)), // directionEnum
            cursor.isNull(offset + 9) ? null : typeEnumConverter.convertToEntityProperty(cursor.getInt(offset + 9)), // typeEnum
            cursor.isNull(offset + 10) ? null : statusEnumConverter.convertToEntityProperty(cursor.getInt(offset + 10)), // statusEnum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // msg
            cursor.getInt(offset + 12), // msgType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // server
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // path
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sPath
            cursor.getLong(offset + 16), // time
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // downUuid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // content
            cursor.getLong(offset + 19), // fileSize
            cursor.getLong(offset + 20), // messageId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // uuid
            cursor.getLong(offset + 22), // audioId
            cursor.getLong(offset + 23), // videoId
            cursor.getLong(offset + 24), // locationId
            cursor.getLong(offset + 25) // tableUserUid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EchatSession entity, int offset) {
        // Overwrites an existing object's fields using the same offset-to-field mapping as the
        // constructing readEntity. The two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromSeesionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.getLong(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSessionId(cursor.getInt(offset + 7));
        entity.setDirectionEnum(cursor.isNull(offset + 8) ? null : directionEnumConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
        entity.setTypeEnum(cursor.isNull(offset + 9) ? null : typeEnumConverter.convertToEntityProperty(cursor.getInt(offset + 9)));
        entity.setStatusEnum(cursor.isNull(offset + 10) ? null : statusEnumConverter.convertToEntityProperty(cursor.getInt(offset + 10)));
        entity.setMsg(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMsgType(cursor.getInt(offset + 12));
        entity.setServer(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTime(cursor.getLong(offset + 16));
        entity.setDownUuid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setContent(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFileSize(cursor.getLong(offset + 19));
        entity.setMessageId(cursor.getLong(offset + 20));
        entity.setUuid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAudioId(cursor.getLong(offset + 22));
        entity.setVideoId(cursor.getLong(offset + 23));
        entity.setLocationId(cursor.getLong(offset + 24));
        entity.setTableUserUid(cursor.getLong(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EchatSession entity, long rowId) {
        // Since _id is the INTEGER PRIMARY KEY, SQLite's row id and the key are the same value.
        // Copying it back gives a freshly inserted entity its id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EchatSession entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EchatSession entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity. It reports true once the id has been set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true, so the base class treats EchatSession instances as updatable.
        return true;
    }
    
    /**
     * The three converters are created once per DAO and reused for every bind and read. They are
     * nested classes of EchatSession, which defines the enum-to-integer mapping.
     */
    private final EchatSession.MsgDirectionEnumConverter directionEnumConverter = new EchatSession.MsgDirectionEnumConverter();
    private final EchatSession.MsgTypeEnumConverter typeEnumConverter = new EchatSession.MsgTypeEnumConverter();
    private final EchatSession.MsgStatusEnumConverter statusEnumConverter = new EchatSession.MsgStatusEnumConverter();

}
