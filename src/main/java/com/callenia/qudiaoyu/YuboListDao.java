/*
 * Maps YuboList entities to rows of the YUBO_LIST SQLite table for greenDAO's AbstractDao, keyed
 * by a Long row id. The static createTable and dropTable methods build or remove the table and its
 * indexes. bindValues writes entity fields into a prepared statement, and the two readEntity
 * methods and readKey read them back from a cursor. The column positions 0–7 in Properties, the
 * column order in CREATE TABLE, the bind indexes 1–8 and the cursor offsets must all stay aligned,
 * or values land in the wrong columns. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity.
 */
package com.callenia.qudiaoyu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "YUBO_LIST".
 */
public class YuboListDao extends AbstractDao<YuboList, Long> {

    /**
     * Matches the quoted table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "YUBO_LIST";

    /**
     * Properties of entity YuboList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by the cursor offsets and bind indexes;
         * only Id is flagged as the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TID is declared UNIQUE in the table, so inserting a second row with the same non-null
         * tid violates that constraint; SQLite still allows several rows whose TID is NULL.
         */
        public final static Property Tid = new Property(1, Integer.class, "tid", false, "TID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Follow = new Property(3, Integer.class, "follow", false, "FOLLOW");
        public final static Property Near = new Property(4, Integer.class, "near", false, "NEAR");
        public final static Property Other = new Property(5, Integer.class, "other", false, "OTHER");
        public final static Property SerialObject = new Property(6, String.class, "serialObject", false, "SERIAL_OBJECT");
        public final static Property Dateline = new Property(7, Long.class, "dateline", false, "DATELINE");
    }

    public YuboListDao(DaoConfig config) {
        super(config);
    }
    
    public YuboListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on every index, so calling this again with true
        // skips objects that already exist instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'YUBO_LIST' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TID' INTEGER UNIQUE ," + // 1: tid
                "'UID' TEXT," + // 2: uid
                "'FOLLOW' INTEGER," + // 3: follow
                "'NEAR' INTEGER," + // 4: near
                "'OTHER' INTEGER," + // 5: other
                "'SERIAL_OBJECT' TEXT," + // 6: serialObject
                "'DATELINE' INTEGER);"); // 7: dateline
        // Indexes cover TID, UID, FOLLOW, NEAR, OTHER and DATELINE; SERIAL_OBJECT has no index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_YUBO_LIST_TID ON YUBO_LIST" +
                " (TID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YUBO_LIST_UID ON YUBO_LIST" +
                " (UID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YUBO_LIST_FOLLOW ON YUBO_LIST" +
                " (FOLLOW);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YUBO_LIST_NEAR ON YUBO_LIST" +
                " (NEAR);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YUBO_LIST_OTHER ON YUBO_LIST" +
                " (OTHER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YUBO_LIST_DATELINE ON YUBO_LIST" +
                " (DATELINE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'YUBO_LIST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, YuboList entity) {
        // The statement is reused, and null fields below are skipped rather than bound, so
        // clearing first makes each skipped field bind as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Bind indexes are the property positions plus one, because SQLiteStatement counts from 1:
        // id at position 0 binds to 1, dateline at position 7 binds to 8. A null id leaves _id
        // NULL, so SQLite assigns a fresh row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        Integer follow = entity.getFollow();
        if (follow != null) {
            stmt.bindLong(4, follow);
        }
 
        Integer near = entity.getNear();
        if (near != null) {
            stmt.bindLong(5, near);
        }
 
        Integer other = entity.getOther();
        if (other != null) {
            stmt.bindLong(6, other);
        }
 
        String serialObject = entity.getSerialObject();
        if (serialObject != null) {
            stmt.bindString(7, serialObject);
        }
 
        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(8, dateline);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public YuboList readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getInt and getLong return 0 for SQL
        // NULL; this way a NULL column becomes a Java null.
        YuboList entity = new YuboList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // follow
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // near
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // other
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serialObject
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // dateline
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YuboList entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFollow(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOther(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSerialObject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateline(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(YuboList entity, long rowId) {
        // Stores the row id that the insert produced, so the entity can later be found by key for
        // update or delete.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YuboList entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows this DAO to update existing rows in addition to inserting them.
        return true;
    }

}
