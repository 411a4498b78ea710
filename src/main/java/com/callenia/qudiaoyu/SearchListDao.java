/*
 * Reads and writes SearchList objects in the SEARCH_LIST table on behalf of the AbstractDao base
 * class. bindValues supplies the word and timestamp to insert and update statements, readKey and
 * readEntity rebuild keys and objects from cursor rows, and updateKeyAfterInsert stores the id
 * SQLite assigned. All of these share one fixed column order.
 */
package com.callenia.qudiaoyu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_LIST.
 */
public class SearchListDao extends AbstractDao<SearchList, Long> {

    public static final String TABLENAME = "SEARCH_LIST";

    /**
     * Properties of entity SearchList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        /**
         * Typed Long so the millisecond timestamp is kept as a 64-bit INTEGER without truncation.
         */
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
    }

    public SearchListDao(DaoConfig config) {
        super(config);
    }

    public SearchListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORD is not UNIQUE, so inserting the same word twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_LIST' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'WORD' TEXT," + // 1: word
                "'TIMESTAMP' INTEGER);"); // 2: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_LIST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchList entity) {
        // The statement is reused, so old bindings are cleared; a field skipped below for being
        // null then binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // Bound with bindLong, which keeps all 64 bits of the timestamp.
            stmt.bindLong(3, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchList readEntity(Cursor cursor, int offset) {
        // Reads id, word and timestamp from offset, offset + 1 and offset + 2, mapping each NULL
        // to null.
        SearchList entity = new SearchList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(SearchList entity, long rowId) {
        // Copies the new row id into the object so that it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
