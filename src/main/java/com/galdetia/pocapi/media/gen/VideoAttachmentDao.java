/*
 * Maps VideoAttachment objects to rows of the VIDEO_ATTACHMENT SQLite table and back, as a
 * greenDAO AbstractDao keyed by a Long id. Each Properties entry's ordinal is the column's
 * position. The write side binds at ordinal + 1 because SQLite parameters start at 1, and the read
 * side reads cursor column offset + ordinal. createTable declares the columns in that same order.
 * Changing a column therefore means updating Properties, createTable, both bindValues overloads
 * and both readEntity methods together, or values land in the wrong columns.
 */
package com.galdetia.pocapi.media.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdetia.pocapi.media.model.VideoAttachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 视频
 * DAO for table "VIDEO_ATTACHMENT".
 */
public class VideoAttachmentDao extends AbstractDao<VideoAttachment, Long> {

    /**
     * The table name the generated SQL below spells out literally, so renaming it here alone does
     * not rename the table.
     */
    public static final String TABLENAME = "VIDEO_ATTACHMENT";

    /**
     * Properties of entity VideoAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id maps to SQLite's "_id" column and is the only property flagged as primary key;
         * the other flags are false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Width = new Property(1, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(2, int.class, "height", false, "HEIGHT");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property ThumbnailPath = new Property(5, String.class, "ThumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
        public final static Property Md5 = new Property(7, String.class, "md5", false, "MD5");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property DisplayName = new Property(9, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Extension = new Property(10, String.class, "extension", false, "EXTENSION");
    }


    /**
     * Builds the DAO without a session, so it has no DaoSession to hand to the base class.
     */
    public VideoAttachmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the config.
     */
    public VideoAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WIDTH\" INTEGER NOT NULL ," + // 1: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 2: height
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"PATH\" TEXT," + // 4: path
                "\"THUMBNAIL_PATH\" TEXT," + // 5: ThumbnailPath
                "\"SIZE\" INTEGER NOT NULL ," + // 6: size
                "\"MD5\" TEXT," + // 7: md5
                "\"URL\" TEXT," + // 8: url
                "\"DISPLAY_NAME\" TEXT," + // 9: displayName
                "\"EXTENSION\" TEXT);"); // 10: extension
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoAttachment entity) {
        // Statements are reused between rows, so clearing first is what turns every skipped null
        // field below into SQL NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT primary key assigns a new id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Width, height, duration and size are primitives and always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getWidth());
        stmt.bindLong(3, entity.getHeight());
        // Duration has ordinal 3, so it goes to parameter 4, one above its ordinal like every
        // other field.
        stmt.bindLong(4, entity.getDuration());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String ThumbnailPath = entity.getThumbnailPath();
        if (ThumbnailPath != null) {
            stmt.bindString(6, ThumbnailPath);
        }
        stmt.bindLong(7, entity.getSize());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(10, displayName);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(11, extension);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoAttachment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWidth());
        stmt.bindLong(3, entity.getHeight());
        stmt.bindLong(4, entity.getDuration());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String ThumbnailPath = entity.getThumbnailPath();
        if (ThumbnailPath != null) {
            stmt.bindString(6, ThumbnailPath);
        }
        stmt.bindLong(7, entity.getSize());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(10, displayName);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(11, extension);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so a key can be pulled from a joined row without
        // building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoAttachment readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the ordinal order. For example, with offset 0,
        // extension comes from column 10. Nullable text columns and the id are checked with isNull
        // first, because getLong or getString would not give null.
        VideoAttachment entity = new VideoAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // width
            cursor.getInt(offset + 2), // height
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ThumbnailPath
            cursor.getLong(offset + 6), // size
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // md5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // displayName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extension
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoAttachment entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order as
        // the constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWidth(cursor.getInt(offset + 1));
        entity.setHeight(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnailPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDisplayName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtension(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoAttachment entity, long rowId) {
        // Copies the database-assigned row id into the entity after an insert, so an entity saved
        // with a null id gets its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoAttachment entity) {
        // Gives null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoAttachment entity) {
        // A non-null id means the row exists or will replace one with that key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place.
        return true;
    }
    
}
