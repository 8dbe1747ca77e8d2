/*
 * Common base for the greenDAO DAOs of guide entities keyed by Long. It provides helpers for
 * binding nullable strings and the id, reads the key from a cursor, and routes Android statement
 * binding to the DatabaseStatement overload that each subclass implements. Reading into an
 * existing entity is refused, so subclasses always build new entities from a cursor.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

abstract class GuideDao<T> extends AbstractDao<T, Long> {

    GuideDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * A null value leaves the parameter unbound, and because bindId cleared all bindings first it
     * is written as SQL NULL.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static void bindId(DatabaseStatement stmt, Long id) {
        // Clearing first stops a reused statement from keeping the previous entity's values in
        // parameters skipped for null. A null id stays unbound, so SQLite assigns a row id on
        // insert.
        stmt.clearBindings();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        // Any greenDAO operation that needs to refill an existing entity from a cursor gets this
        // exception.
        throw new UnsupportedOperationException("Entities are read whole");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Wraps the Android statement so both binding paths share the subclass's single
        // implementation.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(T entity) {
        // An entity with no id counts as not yet stored.
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
