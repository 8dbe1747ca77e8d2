package com.sydato.persistence.guide;

import org.greenrobot.greendao.database.DatabaseStatement;

class Daos {

    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }
}
