package com.sydato.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;
import com.sydato.persistence.guide.GuidePoi;
import com.sydato.persistence.guide.GuidePoiDao;
import com.sydato.persistence.guide.GuideSession;
import com.sydato.persistence.guide.GuideSessionDao;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.guide.GuideTrackDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private static final int VERSION = 1;

    private final GuideMenuItemDao guideMenuItemDao;
    private final GuidePoiDao guidePoiDao;
    private final GuideTrackDao guideTrackDao;
    private final GuideSessionDao guideSessionDao;

    public DaoSession(Database db) {
        super(db);

        guideMenuItemDao = new GuideMenuItemDao(config(db, GuideMenuItemDao.class), this);
        guidePoiDao = new GuidePoiDao(config(db, GuidePoiDao.class), this);
        guideTrackDao = new GuideTrackDao(config(db, GuideTrackDao.class), this);

        registerDao(GuideMenuItem.class, guideMenuItemDao);
        registerDao(GuidePoi.class, guidePoiDao);
        registerDao(GuideTrack.class, guideTrackDao);

        guideSessionDao = new GuideSessionDao(config(db, GuideSessionDao.class), this);
        registerDao(GuideSession.class, guideSessionDao);
    }

    static DaoSession open(Context context, long guideId) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "guide_" + guideId + ".db", null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Database database = new StandardDatabase(db);
                GuideMenuItemDao.createTable(database);
                GuidePoiDao.createTable(database);
                GuideTrackDao.createTable(database);
                GuideSessionDao.createTable(database);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    private static DaoConfig config(Database db, Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        config.initIdentityScope(IdentityScopeType.None);
        return config;
    }

    public GuideMenuItemDao getGuideMenuItemDao() {
        return guideMenuItemDao;
    }

    public GuidePoiDao getGuidePoiDao() {
        return guidePoiDao;
    }

    public GuideTrackDao getGuideTrackDao() {
        return guideTrackDao;
    }

    public GuideSessionDao getGuideSessionDao() {
        return guideSessionDao;
    }
}
