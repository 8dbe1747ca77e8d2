package org.greenrobot.greendao.d;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Adapter for the shrunk name the code calls on DAO properties: {@code a(value)} is greenDAO's eq.
 */
public class QueryProperty extends Property {

    public QueryProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    public WhereCondition a(Object value) {
        return eq(value);
    }
}
