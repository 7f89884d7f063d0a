/*
 * Maps AudioAttachment objects to the AUDIO_ATTACHMENT table for greenDAO. The property ordinals,
 * the column order in CREATE TABLE, the bind indexes (ordinal + 1) and the cursor offsets (offset
 * + ordinal) must all agree, so a new column means changing every one of them together. Id is an
 * autoincrement key: a null id is not bound, SQLite assigns one, and updateKeyAfterInsert writes
 * it back into the entity. The string columns take null, while size and duration are primitive and
 * NOT NULL.
 */
package com.galdetia.pocapi.media.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdetia.pocapi.media.model.AudioAttachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 语音
 * DAO for table "AUDIO_ATTACHMENT".
 */
public class AudioAttachmentDao extends AbstractDao<AudioAttachment, Long> {

    public static final String TABLENAME = "AUDIO_ATTACHMENT";

    /**
     * Properties of entity AudioAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, key column "_id"; the other properties follow in column order up to ordinal
         * 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AudioId = new Property(1, String.class, "audioId", false, "AUDIO_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Extension = new Property(4, String.class, "extension", false, "EXTENSION");
        /**
         * Primitive long, so this and Duration can never be null, which matches their NOT NULL
         * columns.
         */
        public final static Property Size = new Property(5, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
    }


    public AudioAttachmentDao(DaoConfig config) {
        super(config);
    }
    
    public AudioAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AUDIO_ID\" TEXT," + // 1: audioId
                "\"URL\" TEXT," + // 2: url
                "\"PATH\" TEXT," + // 3: path
                "\"EXTENSION\" TEXT," + // 4: extension
                "\"SIZE\" INTEGER NOT NULL ," + // 5: size
                "\"DURATION\" INTEGER NOT NULL );"); // 6: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioAttachment entity) {
        // Null fields are skipped below, so clearing first leaves their slots NULL instead of
        // holding the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index 1 is the id; a null id stays unbound, so SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(2, audioId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(5, extension);
        }
        // Primitive fields are always bound, so 0 is stored for an unset size or duration.
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getDuration());
    }

    /**
     * Same bindings for the SQLiteStatement form; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioAttachment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(2, audioId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(5, extension);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the row slice; SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioAttachment readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, so a column read at offset + 4
        // becomes extension.
        AudioAttachment entity = new AudioAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // audioId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extension
            cursor.getLong(offset + 5), // size
            cursor.getLong(offset + 6) // duration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioAttachment entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtension(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.getLong(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AudioAttachment entity, long rowId) {
        // Copies the row id from the insert into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AudioAttachment entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioAttachment entity) {
        // False for an entity that has not been inserted yet, since its id is still null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true marks this entity as one whose fields can be written back into, which the in-place
        // readEntity relies on.
        return true;
    }
    
}
