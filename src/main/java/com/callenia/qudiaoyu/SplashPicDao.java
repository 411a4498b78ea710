/*
 * Stores SplashPic objects in SPLASH_PIC through the AbstractDao base class, which calls these
 * overrides. bindValues copies the six fields into a prepared statement, readKey and the
 * readEntity pair rebuild keys and objects from cursor rows, and updateKeyAfterInsert writes the
 * assigned row id back. Of the tables here, only this one adds a UNIQUE constraint, on ADID.
 */
package com.callenia.qudiaoyu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SPLASH_PIC.
 */
public class SplashPicDao extends AbstractDao<SplashPic, Long> {

    public static final String TABLENAME = "SPLASH_PIC";

    /**
     * Properties of entity SplashPic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each field's column position, used alike by createTable, bindValues
         * and the read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Adid = new Property(1, String.class, "adid", false, "ADID");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Starttime = new Property(3, Long.class, "starttime", false, "STARTTIME");
        public final static Property Endtime = new Property(4, Long.class, "endtime", false, "ENDTIME");
        public final static Property Dateline = new Property(5, Long.class, "dateline", false, "DATELINE");
    }

    public SplashPicDao(DaoConfig config) {
        super(config);
    }

    public SplashPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADID UNIQUE makes SQLite reject a second row with the same non-null adid. Rows with a
        // NULL adid are not limited, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "'SPLASH_PIC' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ADID' TEXT UNIQUE ," + // 1: adid
                "'IMAGE' TEXT," + // 2: image
                "'STARTTIME' INTEGER," + // 3: starttime
                "'ENDTIME' INTEGER," + // 4: endtime
                "'DATELINE' INTEGER);"); // 5: dateline
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPLASH_PIC'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SplashPic entity) {
        // Clearing the reused statement ensures that a null field skipped below binds as NULL, not
        // the previous picture's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter numbers run 1 to 6, one above each column ordinal. A null id leaves _id
            // for SQLite to assign.
            stmt.bindLong(1, id);
        }
 
        String adid = entity.getAdid();
        if (adid != null) {
            stmt.bindString(2, adid);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        Long starttime = entity.getStarttime();
        if (starttime != null) {
            // Times are bound as 64-bit longs, the same type read back with getLong.
            stmt.bindLong(4, starttime);
        }
 
        Long endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindLong(5, endtime);
        }
 
        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(6, dateline);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0; NULL returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SplashPic readEntity(Cursor cursor, int offset) {
        // For example, with offset 0, adid comes from column 1, image from 2, starttime from 3,
        // endtime from 4 and dateline from 5; any NULL column gives a null field.
        SplashPic entity = new SplashPic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // starttime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endtime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // dateline
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SplashPic entity, int offset) {
        // Overwrites all six fields of the given object from the cursor row, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStarttime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndtime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDateline(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    @Override
    protected Long updateKeyAfterInsert(SplashPic entity, long rowId) {
        // Keeps the object in step with its new row, so updates and deletes by key reach it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SplashPic entity) {
        if(entity != null) {
            // No entity, no key: null in, null out.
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
