/*
 * Maps ImageAttachment objects to rows of the five-column IMAGE_ATTACHMENT table. The property
 * ordinals, the createTable column order, the readEntity cursor offsets and the bind indexes
 * (ordinal plus one) follow the same sequence, so all of them must change together. The
 * AbstractDao base calls bindValues for writes, readKey and readEntity for query results, and
 * updateKeyAfterInsert to store the generated id back on the entity. Unlike the session table, it
 * keeps no session reference and uses no converters.
 */
package com.galdetia.pocapi.media.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdetia.pocapi.media.model.ImageAttachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 图片
 * DAO for table "IMAGE_ATTACHMENT".
 */
public class ImageAttachmentDao extends AbstractDao<ImageAttachment, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "IMAGE_ATTACHMENT";

    /**
     * Properties of entity ImageAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key. Each ordinal doubles as the cursor offset, and the
         * bind index is one higher; for example, Size is ordinal 3 and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OriginalPath = new Property(1, String.class, "originalPath", false, "ORIGINAL_PATH");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        /**
         * size is a primitive long, which is why its column is NOT NULL and is bound without a
         * null check.
         */
        public final static Property Size = new Property(3, long.class, "size", false, "SIZE");
        public final static Property Extension = new Property(4, String.class, "extension", false, "EXTENSION");
    }


    public ImageAttachmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passes only to the base class. Unlike EchatSessionDao, this DAO keeps no field
     * for it.
     */
    public ImageAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses between throwing and skipping when IMAGE_ATTACHMENT already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert makes SQLite assign a new, never-reused key through AUTOINCREMENT.
        // The other columns follow the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORIGINAL_PATH\" TEXT," + // 1: originalPath
                "\"URL\" TEXT," + // 2: url
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"EXTENSION\" TEXT);"); // 4: extension
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageAttachment entity) {
        // Clears earlier bindings, so each null field skipped below is stored as SQL NULL and not
        // as another entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id lets SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(2, originalPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // Always bound, since size is a primitive long.
        stmt.bindLong(4, entity.getSize());
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(5, extension);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageAttachment entity) {
        // Same binding as the DatabaseStatement overload, on the platform SQLiteStatement. Both
        // overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(2, originalPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getSize());
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(5, extension);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageAttachment readEntity(Cursor cursor, int offset) {
        // String and id columns are checked with isNull so SQL NULL becomes Java null. size is
        // read directly because its column cannot be NULL.
        ImageAttachment entity = new ImageAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // originalPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getLong(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // extension
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageAttachment entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOriginalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setExtension(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImageAttachment entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the insert's row id is the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageAttachment entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageAttachment entity) {
        // The entity must be non-null here, since it is dereferenced without a check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true, so the base class treats ImageAttachment instances as updatable.
        return true;
    }
    
}
