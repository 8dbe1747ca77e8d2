package org.greenrobot.greendao.d;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Adapter for the shrunk name the code calls: greenDAO 3.3.0's QueryBuilder.
 */
public class k<T> extends QueryBuilder<T> {

    public k(AbstractDao<T, ?> dao) {
        super(dao);
    }

    public k<T> a(WhereCondition condition, WhereCondition... more) {
        where(condition, more);
        return this;
    }

    public k<T> a(Property... properties) {
        orderAsc(properties);
        return this;
    }

    public k<T> a(int limit) {
        limit(limit);
        return this;
    }

    public List<T> e() {
        return list();
    }
}
