/*
 * Maps EchatMessage objects to rows of the ECHAT_MESSAGE table and back, on top of greenDAO's
 * generic insert, update, load and query machinery. Writes go through bindValues, which fills
 * statement slots in Properties order. Reads go through readEntity, which takes the same order
 * from a cursor offset. Three enum converters turn message direction, type and status into
 * integers and back. A second, deep read path joins four attachment tables through the sibling
 * DAOs of the owning DaoSession and sets each attachment found on the message, so it needs a DAO
 * built with a session.
 */
package com.galdetia.pocapi.media.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdetia.pocapi.media.model.AudioAttachment;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.ImageAttachment;
import com.galdetia.pocapi.media.model.LocationAttachment;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgStatusEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.galdetia.pocapi.media.model.VideoAttachment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "ECHAT_MESSAGE".
*/
public class EchatMessageDao extends AbstractDao<EchatMessage, Long> {

    public static final String TABLENAME = "ECHAT_MESSAGE";

    /**
     * Properties of entity EchatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, which bindValues (plus one)
         * and readEntity (plus the cursor offset) rely on; only _id is the primary key. Reordering
         * these without changing createTable and the bind and read methods puts values in the
         * wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property DirectionEnum = new Property(2, Integer.class, "directionEnum", false, "DIRECTION_ENUM");
        public final static Property TypeEnum = new Property(3, Integer.class, "typeEnum", false, "TYPE_ENUM");
        public final static Property StatusEnum = new Property(4, Integer.class, "statusEnum", false, "STATUS_ENUM");
        public final static Property MessageId = new Property(5, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property AudioId = new Property(6, long.class, "audioId", false, "AUDIO_ID");
        public final static Property VideoId = new Property(7, long.class, "videoId", false, "VIDEO_ID");
        public final static Property LocationId = new Property(8, long.class, "locationId", false, "LOCATION_ID");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(10, long.class, "time", false, "TIME");
        public final static Property FileSize = new Property(11, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FromName = new Property(12, String.class, "fromName", false, "FROM_NAME");
        public final static Property TableUserUid = new Property(13, long.class, "tableUserUid", false, "TABLE_USER_UID");
        public final static Property FromGid = new Property(14, long.class, "fromGid", false, "FROM_GID");
        public final static Property FromGroupName = new Property(15, String.class, "fromGroupName", false, "FROM_GROUP_NAME");
        public final static Property DownUuid = new Property(16, String.class, "downUuid", false, "DOWN_UUID");
        public final static Property IsSendToDispatch = new Property(17, boolean.class, "isSendToDispatch", false, "IS_SEND_TO_DISPATCH");
        public final static Property IsBroadCastInfo = new Property(18, boolean.class, "isBroadCastInfo", false, "IS_BROAD_CAST_INFO");
        public final static Property From = new Property(19, long.class, "from", false, "FROM");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then passes null to
     * entities, and the deep-query methods need it to be set.
     */
    private DaoSession daoSession;

    /**
     * Cached text of the joined SELECT, built on first use by getSelectDeep and reused after that.
     */
    private String selectDeep;

    public EchatMessageDao(DaoConfig config) {
        super(config);
    }
    
    public EchatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of raising an error. Object-typed fields get
        // nullable columns and primitive fields get NOT NULL ones.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ECHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"DIRECTION_ENUM\" INTEGER," + // 2: directionEnum
                "\"TYPE_ENUM\" INTEGER," + // 3: typeEnum
                "\"STATUS_ENUM\" INTEGER," + // 4: statusEnum
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 5: messageId
                "\"AUDIO_ID\" INTEGER NOT NULL ," + // 6: audioId
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 7: videoId
                "\"LOCATION_ID\" INTEGER NOT NULL ," + // 8: locationId
                "\"CONTENT\" TEXT," + // 9: content
                "\"TIME\" INTEGER NOT NULL ," + // 10: time
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 11: fileSize
                "\"FROM_NAME\" TEXT," + // 12: fromName
                "\"TABLE_USER_UID\" INTEGER NOT NULL ," + // 13: tableUserUid
                "\"FROM_GID\" INTEGER NOT NULL ," + // 14: fromGid
                "\"FROM_GROUP_NAME\" TEXT," + // 15: fromGroupName
                "\"DOWN_UUID\" TEXT," + // 16: downUuid
                "\"IS_SEND_TO_DISPATCH\" INTEGER NOT NULL ," + // 17: isSendToDispatch
                "\"IS_BROAD_CAST_INFO\" INTEGER NOT NULL ," + // 18: isBroadCastInfo
                "\"FROM\" INTEGER NOT NULL );"); // 19: from
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EchatMessage entity) {
        // Clearing first matters because null fields below are simply left unbound. A reused
        // statement would otherwise keep the previous entity's value in that slot, while a cleared
        // slot is written as NULL.
        stmt.clearBindings();
 
        // An unbound id leaves _id NULL, so the AUTOINCREMENT primary key assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        MsgDirectionEnum directionEnum = entity.getDirectionEnum();
        if (directionEnum != null) {
            // Each enum is stored as the integer its converter returns, and a null enum leaves the
            // column NULL.
            stmt.bindLong(3, directionEnumConverter.convertToDatabaseValue(directionEnum));
        }
 
        MsgTypeEnum typeEnum = entity.getTypeEnum();
        if (typeEnum != null) {
            stmt.bindLong(4, typeEnumConverter.convertToDatabaseValue(typeEnum));
        }
 
        MsgStatusEnum statusEnum = entity.getStatusEnum();
        if (statusEnum != null) {
            stmt.bindLong(5, statusEnumConverter.convertToDatabaseValue(statusEnum));
        }
        // Primitive fields are bound every time, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getMessageId());
        stmt.bindLong(7, entity.getAudioId());
        stmt.bindLong(8, entity.getVideoId());
        stmt.bindLong(9, entity.getLocationId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getTime());
        stmt.bindLong(12, entity.getFileSize());
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(13, fromName);
        }
        stmt.bindLong(14, entity.getTableUserUid());
        stmt.bindLong(15, entity.getFromGid());
 
        String fromGroupName = entity.getFromGroupName();
        if (fromGroupName != null) {
            stmt.bindString(16, fromGroupName);
        }
 
        String downUuid = entity.getDownUuid();
        if (downUuid != null) {
            stmt.bindString(17, downUuid);
        }
        // Booleans are stored as 1 or 0, which readEntity turns back into booleans with
        // getShort(...) != 0.
        stmt.bindLong(18, entity.getIsSendToDispatch() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsBroadCastInfo() ? 1L: 0L);
        stmt.bindLong(20, entity.getFrom());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EchatMessage entity) {
        // Same binding as the DatabaseStatement version, but for Android's SQLiteStatement. A
        // change to one must also be made to the other, or the two insert paths write different
        // rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        MsgDirectionEnum directionEnum = entity.getDirectionEnum();
        if (directionEnum != null) {
            stmt.bindLong(3, directionEnumConverter.convertToDatabaseValue(directionEnum));
        }
 
        MsgTypeEnum typeEnum = entity.getTypeEnum();
        if (typeEnum != null) {
            stmt.bindLong(4, typeEnumConverter.convertToDatabaseValue(typeEnum));
        }
 
        MsgStatusEnum statusEnum = entity.getStatusEnum();
        if (statusEnum != null) {
            stmt.bindLong(5, statusEnumConverter.convertToDatabaseValue(statusEnum));
        }
        stmt.bindLong(6, entity.getMessageId());
        stmt.bindLong(7, entity.getAudioId());
        stmt.bindLong(8, entity.getVideoId());
        stmt.bindLong(9, entity.getLocationId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getTime());
        stmt.bindLong(12, entity.getFileSize());
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(13, fromName);
        }
        stmt.bindLong(14, entity.getTableUserUid());
        stmt.bindLong(15, entity.getFromGid());
 
        String fromGroupName = entity.getFromGroupName();
        if (fromGroupName != null) {
            stmt.bindString(16, fromGroupName);
        }
 
        String downUuid = entity.getDownUuid();
        if (downUuid != null) {
            stmt.bindString(17, downUuid);
        }
        stmt.bindLong(18, entity.getIsSendToDispatch() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsBroadCastInfo() ? 1L: 0L);
        stmt.bindLong(20, entity.getFrom());
    }

    @Override
    protected final void attachEntity(EchatMessage entity) {
        // After the base class attaches the entity, the entity receives this DAO's session, which
        // is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: zero for plain queries,
        // and possibly more in joined ones. The key is the first column of that block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EchatMessage readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, because getLong or getInt on a NULL
        // column would not give null. Primitive columns are read directly, since their NOT NULL
        // schema rules out NULL.
        EchatMessage entity = new EchatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : directionEnumConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // directionEnum
            cursor.isNull(offset + 3) ? null : typeEnumConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // typeEnum
            cursor.isNull(offset + 4) ? null : statusEnumConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // statusEnum
            cursor.getLong(offset + 5), // messageId
            cursor.getLong(offset + 6), // audioId
            cursor.getLong(offset + 7), // videoId
            cursor.getLong(offset + 8), // locationId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.getLong(offset + 10), // time
            cursor.getLong(offset + 11), // fileSize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromName
            cursor.getLong(offset + 13), // tableUserUid
            cursor.getLong(offset + 14), // fromGid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fromGroupName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // downUuid
            cursor.getShort(offset + 17) != 0, // isSendToDispatch
            cursor.getShort(offset + 18) != 0, // isBroadCastInfo
            cursor.getLong(offset + 19) // from
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EchatMessage entity, int offset) {
        // Refreshes an existing object in place, using the same column reads as the constructor
        // path, so callers that hold the instance see the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirectionEnum(cursor.isNull(offset + 2) ? null : directionEnumConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setTypeEnum(cursor.isNull(offset + 3) ? null : typeEnumConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setStatusEnum(cursor.isNull(offset + 4) ? null : statusEnumConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setMessageId(cursor.getLong(offset + 5));
        entity.setAudioId(cursor.getLong(offset + 6));
        entity.setVideoId(cursor.getLong(offset + 7));
        entity.setLocationId(cursor.getLong(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.getLong(offset + 10));
        entity.setFileSize(cursor.getLong(offset + 11));
        entity.setFromName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTableUserUid(cursor.getLong(offset + 13));
        entity.setFromGid(cursor.getLong(offset + 14));
        entity.setFromGroupName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDownUuid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsSendToDispatch(cursor.getShort(offset + 17) != 0);
        entity.setIsBroadCastInfo(cursor.getShort(offset + 18) != 0);
        entity.setFrom(cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EchatMessage entity, long rowId) {
        // Copies the SQLite row id into the entity after insert, so a new message carries the key
        // that AUTOINCREMENT gave it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EchatMessage entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EchatMessage entity) {
        // Unlike getKey, this needs a non-null entity; false means the entity has no id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // The text depends only on fixed column lists, so it is built once. The order of the five
        // column blocks, T and then T0 to T3, is the order in which loadCurrentDeep reads them,
        // and the two must stay the same.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getImageAttachmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAudioAttachmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getVideoAttachmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getLocationAttachmentDao().getAllColumns());
            builder.append(" FROM ECHAT_MESSAGE T");
            // MESSAGE_ID is the column joined to the image attachment rows. LEFT JOIN keeps
            // messages that have no matching attachment, and the attachment columns of those rows
            // come back NULL.
            builder.append(" LEFT JOIN IMAGE_ATTACHMENT T0 ON T.\"MESSAGE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN AUDIO_ATTACHMENT T1 ON T.\"AUDIO_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN VIDEO_ATTACHMENT T2 ON T.\"VIDEO_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN LOCATION_ATTACHMENT T3 ON T.\"LOCATION_ID\"=T3.\"_id\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EchatMessage loadCurrentDeep(Cursor cursor, boolean lock) {
        // The message's own columns start at 0, and each attachment block starts where the
        // previous one ends. With the 20 message columns, image columns start at offset 20, and
        // audio columns start at 20 plus the image column count.
        EchatMessage entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        ImageAttachment imageAttachment = loadCurrentOther(daoSession.getImageAttachmentDao(), cursor, offset);
        // A null result leaves the message's image attachment untouched by this method.
        if(imageAttachment != null) {
            entity.setImageAttachment(imageAttachment);
        }
        // The offset must advance by the full column count even when the attachment was null,
        // because its columns still take up space in the row.
        offset += daoSession.getImageAttachmentDao().getAllColumns().length;

        AudioAttachment audioAttachment = loadCurrentOther(daoSession.getAudioAttachmentDao(), cursor, offset);
        if(audioAttachment != null) {
            entity.setAudioAttachment(audioAttachment);
        }
        offset += daoSession.getAudioAttachmentDao().getAllColumns().length;

        VideoAttachment videoAttachment = loadCurrentOther(daoSession.getVideoAttachmentDao(), cursor, offset);
        if(videoAttachment != null) {
            entity.setVideoAttachment(videoAttachment);
        }
        offset += daoSession.getVideoAttachmentDao().getAllColumns().length;

        LocationAttachment locationAttachment = loadCurrentOther(daoSession.getLocationAttachmentDao(), cursor, offset);
        if(locationAttachment != null) {
            entity.setLocationAttachment(locationAttachment);
        }

        return entity;    
    }

    public EchatMessage loadDeep(Long key) {
        // Deep loading builds its WHERE on a single primary key column, so a DAO with more than
        // one key column is rejected here first.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appending "WHERE " relies on the trailing space that getSelectDeep leaves. The key is
        // passed as a string argument rather than written into the SQL.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and a cursor holding more than one row throws with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read does not run inside an identity-scope lock
            // already held.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new EchatMessage objects. */
    public List<EchatMessage> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count, and an empty cursor skips the loop and returns an
        // empty list.
        int count = cursor.getCount();
        List<EchatMessage> list = new ArrayList<EchatMessage>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for count
            // entries, which is why each row below is read with lock false. The finally block
            // releases the lock even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EchatMessage> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether reading succeeds or throws; callers of loadAllDeepFromCursor
        // must close their own cursor.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EchatMessage> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT and its trailing space, so it must begin
        // with the WHERE keyword or another clause and must refer to message columns through alias
        // T. selectionArg fills its ? placeholders in order, as in queryDeep("WHERE T.\"TIME\" >
        // ?", "0").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Converters for the three enum columns, used by both bindValues methods and both readEntity
     * methods.
     */
    private final EchatMessage.MsgDirectionEnumConverter directionEnumConverter = new EchatMessage.MsgDirectionEnumConverter();

    private final EchatMessage.MsgTypeEnumConverter typeEnumConverter = new EchatMessage.MsgTypeEnumConverter();

    private final EchatMessage.MsgStatusEnumConverter statusEnumConverter = new EchatMessage.MsgStatusEnumConverter();

}
