/*
 * Maps PostYuboDraft objects to POST_YUBO_DRAFT rows for the AbstractDao base class. bindValues
 * fills insert and update statements in column order, readKey and the readEntity pair turn cursor
 * rows into keys and objects, and updateKeyAfterInsert writes the new row id back. Unlike the
 * comment and reply draft tables, the key is a plain INTEGER PRIMARY KEY.
 */
package com.callenia.qudiaoyu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table POST_YUBO_DRAFT.
 */
public class PostYuboDraftDao extends AbstractDao<PostYuboDraft, Long> {

    public static final String TABLENAME = "POST_YUBO_DRAFT";

    /**
     * Properties of entity PostYuboDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Four ordinals, 0 to 3, matching the CREATE TABLE column order used by the bind and read
         * methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Sort = new Property(3, Integer.class, "sort", false, "SORT");
    }

    public PostYuboDraftDao(DaoConfig config) {
        super(config);
    }

    public PostYuboDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite may give a new row the id of a deleted row that had held
        // the highest id.
        db.execSQL("CREATE TABLE " + constraint + "'POST_YUBO_DRAFT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'CONTENT' TEXT," + // 2: content
                "'SORT' INTEGER);"); // 3: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POST_YUBO_DRAFT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PostYuboDraft entity) {
        // Clears the reused statement so that any field skipped below for being null binds as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // sort is widened to long for binding. For example, 3 binds as 3 and getInt reads it
            // back as 3.
            stmt.bindLong(4, sort);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset + 0; a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PostYuboDraft readEntity(Cursor cursor, int offset) {
        // Columns are read in table order starting at offset, and each NULL becomes a null field,
        // so a piece saved without sort comes back with sort null.
        PostYuboDraft entity = new PostYuboDraft(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostYuboDraft entity, int offset) {
        // Fills an existing object instead of creating one, reading the same four columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(PostYuboDraft entity, long rowId) {
        // Runs after an insert. When id was null, the row id SQLite chose is copied in, so later
        // updates target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostYuboDraft entity) {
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
