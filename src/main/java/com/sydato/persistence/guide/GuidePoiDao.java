/*
 * Maps GuidePoi to the GUIDE_POI table for greenDAO. The property ordinals equal the cursor
 * offsets in readEntity and are one less than the statement indices in bindValues, so all three
 * must change together with the CREATE statement. Inserts write the generated row id back to the
 * entity through updateKeyAfterInsert.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GuidePoiDao extends GuideDao<GuidePoi> {

    public static final String TABLENAME = "GUIDE_POI";

    public static class Properties {
        /**
         * Primary key stored in column "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public static final Property ImageString = new Property(3, String.class, "imageString", false, "IMAGE_STRING");
        public static final Property Categories = new Property(4, String.class, "categories", false, "CATEGORIES");
        public static final Property Rank = new Property(5, int.class, "rank", false, "RANK");
    }

    public GuidePoiDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // Apart from the key, only RANK is NOT NULL, matching the one primitive field. All four
        // text columns may hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, NAME TEXT,"
                + " DESCRIPTION TEXT, IMAGE_STRING TEXT, CATEGORIES TEXT, RANK INTEGER NOT NULL)");
    }

    @Override
    protected GuidePoi readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is at 0, NAME at 1 and so on up to RANK at 5. NULL text columns
        // come back as null.
        return new GuidePoi(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1), cursor.getString(offset + 2), cursor.getString(offset + 3),
                cursor.getString(offset + 4), cursor.getInt(offset + 5));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GuidePoi entity) {
        // Clears earlier bindings, so null strings below are written as NULL.
        bindId(stmt, entity.getId());
        bindString(stmt, 2, entity.getName());
        bindString(stmt, 3, entity.getDescription());
        bindString(stmt, 4, entity.getImageString());
        bindString(stmt, 5, entity.getCategories());
        // Index 6 is Rank's ordinal 5 plus one.
        stmt.bindLong(6, entity.getRank());
    }

    @Override
    protected Long updateKeyAfterInsert(GuidePoi entity, long rowId) {
        // Stores the generated id so the entity counts as saved afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GuidePoi entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }
}
