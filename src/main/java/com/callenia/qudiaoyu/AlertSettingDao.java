/*
 * Maps AlertSetting objects to the ALERT_SETTING table for greenDAO's AbstractDao. Properties
 * gives each column an ordinal, and createTable declares the columns in that same order.
 * bindValues writes parameter ordinal+1, and readEntity reads cursor column offset+ordinal, so
 * these four places must keep one order. After an insert, updateKeyAfterInsert copies the new row
 * id back into the entity.
 */
package com.callenia.qudiaoyu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ALERT_SETTING.
*/
public class AlertSettingDao extends AbstractDao<AlertSetting, Long> {

    /**
     * createTable and dropTable spell the table name literally rather than using this constant, so
     * a rename must change all three.
     */
    public static final String TABLENAME = "ALERT_SETTING";

    /**
     * Properties of entity AlertSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Id is the only primary-key property, and it
         * maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Newconv = new Property(1, Boolean.class, "newconv", false, "NEWCONV");
        public final static Property Comment = new Property(2, Boolean.class, "comment", false, "COMMENT");
        public final static Property Praise = new Property(3, Boolean.class, "praise", false, "PRAISE");
        public final static Property Fans = new Property(4, Boolean.class, "fans", false, "FANS");
        public final static Property Alert = new Property(5, Boolean.class, "alert", false, "ALERT");
        public final static Property Night = new Property(6, Boolean.class, "night", false, "NIGHT");
    };


    public AlertSettingDao(DaoConfig config) {
        super(config);
    }
    
    public AlertSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Flags are INTEGER columns because SQLite has no boolean type. "_id INTEGER PRIMARY KEY"
        // aliases the rowid, so inserting with no id lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "'ALERT_SETTING' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NEWCONV' INTEGER," + // 1: newconv
                "'COMMENT' INTEGER," + // 2: comment
                "'PRAISE' INTEGER," + // 3: praise
                "'FANS' INTEGER," + // 4: fans
                "'ALERT' INTEGER," + // 5: alert
                "'NIGHT' INTEGER);"); // 6: night
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALERT_SETTING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlertSetting entity) {
        // Clearing first means a parameter skipped for a null field is NULL, not a value left over
        // from an earlier bind on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Position 1 is ordinal 0 plus one. When id is null it stays unbound, so SQLite
            // assigns the key.
            stmt.bindLong(1, id);
        }
 
        Boolean newconv = entity.getNewconv();
        if (newconv != null) {
            // true binds 1 and false binds 0; for example, newconv == true binds 1 at position 2.
            stmt.bindLong(2, newconv ? 1L: 0L);
        }
 
        Boolean comment = entity.getComment();
        if (comment != null) {
            stmt.bindLong(3, comment ? 1L: 0L);
        }
 
        Boolean praise = entity.getPraise();
        if (praise != null) {
            stmt.bindLong(4, praise ? 1L: 0L);
        }
 
        Boolean fans = entity.getFans();
        if (fans != null) {
            stmt.bindLong(5, fans ? 1L: 0L);
        }
 
        Boolean alert = entity.getAlert();
        if (alert != null) {
            stmt.bindLong(6, alert ? 1L: 0L);
        }
 
        Boolean night = entity.getNight();
        if (night != null) {
            stmt.bindLong(7, night ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. The key is its first
        // column, and NULL maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlertSetting readEntity(Cursor cursor, int offset) {
        AlertSetting entity = new AlertSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // newconv
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // comment
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // praise
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // fans
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // alert
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // night
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlertSetting entity, int offset) {
        // Fills an existing object in place, using the same column-to-field mapping as the
        // constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewconv(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setComment(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPraise(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setFans(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAlert(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setNight(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(AlertSetting entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the primary key, so
        // the entity and the table agree.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlertSetting entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing ALERT_SETTING rows from modified
        // entities.
        return true;
    }

}
