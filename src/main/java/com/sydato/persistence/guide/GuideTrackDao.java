/*
 * Maps GuideTrack to the GUIDE_TRACK table for greenDAO. Three properties give the cursor offsets
 * in readEntity and, plus one, the statement indices in bindValues. Inserts write the generated
 * row id back to the track.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GuideTrackDao extends GuideDao<GuideTrack> {

    public static final String TABLENAME = "GUIDE_TRACK";

    public static class Properties {
        /**
         * Primary key stored in column "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property HexValue = new Property(2, String.class, "hexValue", false, "HEX_VALUE");
    }

    public GuideTrackDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // Both text columns may be NULL, so a track can lack a name or a hex value.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, NAME TEXT, HEX_VALUE TEXT)");
    }

    @Override
    protected GuideTrack readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is at 0, NAME at 1 and HEX_VALUE at 2. A NULL id stays null.
        return new GuideTrack(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1), cursor.getString(offset + 2));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GuideTrack entity) {
        // Clearing the bindings first means a null name or hex value is stored as NULL.
        bindId(stmt, entity.getId());
        bindString(stmt, 2, entity.getName());
        bindString(stmt, 3, entity.getHexValue());
    }

    @Override
    protected Long updateKeyAfterInsert(GuideTrack entity, long rowId) {
        // The generated id goes back onto the entity so it counts as saved.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GuideTrack entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }
}
