/*
 * Maps GuideMenuItem to the GUIDE_MENU_ITEM table for greenDAO. Properties gives each column's
 * ordinal, Java type, field name and column name. The ordinals equal the cursor offsets in
 * readEntity and are one less than the statement indices in bindValues, so the table, the
 * properties, readEntity and bindValues must change together. After an insert, the generated row
 * id is written back to the entity.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GuideMenuItemDao extends GuideDao<GuideMenuItem> {

    public static final String TABLENAME = "GUIDE_MENU_ITEM";

    public static class Properties {
        /**
         * The true flag marks "_id" as the primary key property.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property GuideId = new Property(1, long.class, "guideId", false, "GUIDE_ID");
        public static final Property ParentId = new Property(2, long.class, "parentId", false, "PARENT_ID");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property Url = new Property(4, String.class, "url", false, "URL");
        public static final Property Image = new Property(5, String.class, "image", false, "IMAGE");
        public static final Property Purpose = new Property(6, String.class, "purpose", false, "PURPOSE");
        public static final Property Rank = new Property(7, int.class, "rank", false, "RANK");
    }

    public GuideMenuItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // Columns are in ordinal order. The NOT NULL columns are exactly the ones mapped to
        // primitive fields, which can never hold null.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, GUIDE_ID INTEGER NOT NULL,"
                + " PARENT_ID INTEGER NOT NULL, NAME TEXT, URL TEXT, IMAGE TEXT, PURPOSE TEXT, RANK INTEGER NOT NULL)");
    }

    @Override
    protected GuideMenuItem readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is at 0, GUIDE_ID at 1 and so on up to RANK at 7. Only the id
        // checks for NULL. A NULL text column comes back as null from getString.
        return new GuideMenuItem(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1), cursor.getLong(offset + 2), cursor.getString(offset + 3),
                cursor.getString(offset + 4), cursor.getString(offset + 5), cursor.getString(offset + 6),
                cursor.getInt(offset + 7));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GuideMenuItem entity) {
        bindId(stmt, entity.getId());
        // Statement indices are property ordinals plus one, e.g. GuideId at ordinal 1 binds at
        // index 2.
        stmt.bindLong(2, entity.getGuideId());
        stmt.bindLong(3, entity.getParentId());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getUrl());
        bindString(stmt, 6, entity.getImage());
        bindString(stmt, 7, entity.getPurpose());
        stmt.bindLong(8, entity.getRank());
    }

    @Override
    protected Long updateKeyAfterInsert(GuideMenuItem entity, long rowId) {
        // Writing the generated id back lets hasKey and later updates treat the entity as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GuideMenuItem entity) {
        return entity != null ? entity.getId() : null;
    }
}
