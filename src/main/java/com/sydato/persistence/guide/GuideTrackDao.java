package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.d.QueryProperty;
import org.greenrobot.greendao.d.k;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GuideTrackDao extends AbstractDao<GuideTrack, Long> {

    public static final String TABLENAME = "GUIDE_TRACK";

    public static class Properties {
        public static final QueryProperty Id = new QueryProperty(0, Long.class, "id", true, "_id");
        public static final QueryProperty Name = new QueryProperty(1, String.class, "name", false, "NAME");
        public static final QueryProperty HexValue = new QueryProperty(2, String.class, "hexValue", false, "HEX_VALUE");
    }

    public GuideTrackDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, NAME TEXT, HEX_VALUE TEXT)");
    }

    @Override
    public k<GuideTrack> queryBuilder() {
        return new k<>(this);
    }

    @Override
    protected GuideTrack readEntity(Cursor cursor, int offset) {
        return new GuideTrack(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1), cursor.getString(offset + 2));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, GuideTrack entity, int offset) {
        throw new UnsupportedOperationException("Entities are read whole");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GuideTrack entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        Daos.bindString(stmt, 2, entity.getName());
        Daos.bindString(stmt, 3, entity.getHexValue());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideTrack entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(GuideTrack entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GuideTrack entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(GuideTrack entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
