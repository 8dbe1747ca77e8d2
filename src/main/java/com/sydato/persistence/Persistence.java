/*
 * Process-wide holder set up by init: one GuidebookDatabase and two ScopedLazy values keyed by
 * guide id. Their create methods open a DaoSession for a guide and build a MenuItemsPersistence on
 * that guide's session. All three fields stay null until init runs.
 */
package com.sydato.persistence;

import android.content.Context;

import com.sydato.util.lazy.ScopedLazy;

public class Persistence {

    public static ScopedLazy<DaoSession, Long> GUIDE_SESSION;

    public static ScopedLazy<MenuItemsPersistence, Long> MENU_ITEMS_PERSISTENCE;

    private static GuidebookDatabase guidebookDatabase;

    public static void init(Context context) {
        // Only the application context is captured by the anonymous classes below, not the context
        // that was passed in.
        final Context appContext = context.getApplicationContext();
        guidebookDatabase = new GuidebookDatabase(appContext);
        GUIDE_SESSION = new ScopedLazy<DaoSession, Long>() {
            @Override
            protected DaoSession create(Long guideId) {
                return DaoSession.open(appContext, guideId);
            }
        };
        MENU_ITEMS_PERSISTENCE = new ScopedLazy<MenuItemsPersistence, Long>() {
            @Override
            protected MenuItemsPersistence create(Long guideId) {
                // Gets the session through GUIDE_SESSION for the same id instead of opening a
                // second one.
                return new MenuItemsPersistence(guideId, GUIDE_SESSION.get(guideId));
            }
        };
    }

    public static GuidebookDatabase getGuidebookDatabase() {
        return guidebookDatabase;
    }
}
