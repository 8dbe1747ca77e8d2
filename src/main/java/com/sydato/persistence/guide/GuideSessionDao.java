/*
 * Maps GuideSession to the GUIDE_SESSION table for greenDAO. createTable also makes the
 * GUIDE_SESSION_TRACK link table, which this DAO never reads or writes. The property ordinals
 * equal the cursor offsets in readEntity and are one less than the statement indices in
 * bindValues, so those parts change together. Inserts write the generated row id back to the
 * session.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GuideSessionDao extends GuideDao<GuideSession> {

    public static final String TABLENAME = "GUIDE_SESSION";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public static final Property ReminderMinutes = new Property(3, int.class, "reminderMinutes", false, "REMINDER_MINUTES");
    }

    public GuideSessionDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // START_TIME and REMINDER_MINUTES are NOT NULL, matching their primitive fields. NAME may
        // be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, NAME TEXT,"
                + " START_TIME INTEGER NOT NULL, REMINDER_MINUTES INTEGER NOT NULL)");
        // The link table has no key or unique constraint, so the same session-track pair can be
        // stored twice. It is created whenever the session table is.
        db.execSQL("CREATE TABLE IF NOT EXISTS GUIDE_SESSION_TRACK (SESSION_ID INTEGER NOT NULL, TRACK_ID INTEGER NOT NULL)");
    }

    @Override
    protected GuideSession readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is at 0, NAME at 1, START_TIME at 2 and REMINDER_MINUTES at 3.
        return new GuideSession(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1), cursor.getLong(offset + 2), cursor.getInt(offset + 3));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GuideSession entity) {
        bindId(stmt, entity.getId());
        bindString(stmt, 2, entity.getName());
        // The start time is stored as the same long value, without conversion.
        stmt.bindLong(3, entity.getStartTime());
        // The int reminder is widened to long for binding and read back with getInt.
        stmt.bindLong(4, entity.getReminderMinutes());
    }

    @Override
    protected Long updateKeyAfterInsert(GuideSession entity, long rowId) {
        // Stores the generated id so later updates and hasKey see the session as saved.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GuideSession entity) {
        return entity != null ? entity.getId() : null;
    }
}
