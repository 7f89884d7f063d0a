/*
 * Maps UnReadMsg objects to rows of the UN_READ_MSG table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, loads, refreshes and updates entities. Column positions are fixed
 * by Properties: the nullable _id key at 0, GID at 1 and TABLE_USER_UID at 2. The readEntity
 * methods read cursor columns at offset plus those positions, while the bindValues methods bind
 * statement parameters 1 to 3 in the same order. The key is the autoincremented row id, which
 * updateKeyAfterInsert writes back into the entity once a row is stored.
 */
package com.galdetia.pocapi.media.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdetia.pocapi.media.model.UnReadMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 未读消息
 * DAO for table "UN_READ_MSG".
 */
public class UnReadMsgDao extends AbstractDao<UnReadMsg, Long> {

    public static final String TABLENAME = "UN_READ_MSG";

    /**
     * Properties of entity UnReadMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * msgID is the primary key (the true flag) and maps to _id; it is a boxed Long so a new
         * entity can carry no id and let SQLite assign one.
         */
        public final static Property MsgID = new Property(0, Long.class, "msgID", true, "_id");
        public final static Property Gid = new Property(1, long.class, "gid", false, "GID");
        public final static Property TableUserUid = new Property(2, long.class, "tableUserUid", false, "TABLE_USER_UID");
    }


    public UnReadMsgDao(DaoConfig config) {
        super(config);
    }
    
    public UnReadMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "UN_READ_MSG"
        // (...), so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UN_READ_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: msgID
                "\"GID\" INTEGER NOT NULL ," + // 1: gid
                "\"TABLE_USER_UID\" INTEGER NOT NULL );"); // 2: tableUserUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UN_READ_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnReadMsg entity) {
        // Clearing first drops values left from the statement's last use, so a null msgID leaves
        // parameter 1 as SQL NULL and SQLite picks the next AUTOINCREMENT id rather than an old
        // one.
        stmt.clearBindings();
 
        Long msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindLong(1, msgID);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getTableUserUid());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform statement type; both must
     * stay in step with the column order in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UnReadMsg entity) {
        stmt.clearBindings();
 
        Long msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindLong(1, msgID);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getTableUserUid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL _id comes back as null instead of whatever getLong yields
        // for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UnReadMsg readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from three consecutive columns starting at offset; GID and
        // TABLE_USER_UID are NOT NULL columns, so they are read without a null check.
        UnReadMsg entity = new UnReadMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgID
            cursor.getLong(offset + 1), // gid
            cursor.getLong(offset + 2) // tableUserUid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UnReadMsg entity, int offset) {
        // Refills an existing entity in place from the same columns, so an object already held can
        // be refreshed from its row.
        entity.setMsgID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.getLong(offset + 1));
        entity.setTableUserUid(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UnReadMsg entity, long rowId) {
        // Stores the row id SQLite assigned, e.g. an entity inserted with null msgID as row 42 now
        // has msgID 42, so later updates and deletes find that row.
        entity.setMsgID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UnReadMsg entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getMsgID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UnReadMsg entity) {
        // An entity without msgID has not been stored yet; unlike getKey this reads the entity
        // directly, so it must not be null.
        return entity.getMsgID() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update existing rows of this table, not only insert them.
        return true;
    }
    
}
