/*
 * Keeps a small SQLite table of guides, one row per guide id with a product identifier and an
 * owner id. When the database file is first created, the table is made and seeded with one row
 * read from app resources, so getGuide can find the app's own guide before anything else is
 * stored. putGuide inserts a row or replaces the row with the same guide id, and getGuide reads it
 * back, returning null when no row matches.
 */
package com.sydato.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydato.android.R;
import com.sydato.persistence.guideset.guide.Guide;

public class GuidebookDatabase extends SQLiteOpenHelper {

    /**
     * Application context kept for onCreate, which reads the seed row's values from resources.
     */
    private final Context context;

    public GuidebookDatabase(Context context) {
        // Database version 1. onUpgrade is empty, so raising this number would leave the existing
        // schema and rows as they are.
        super(context.getApplicationContext(), "guidebook.db", null, 1);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // guide_id is the primary key, which is what lets putGuide's replace-on-conflict overwrite
        // an existing guide.
        db.execSQL("CREATE TABLE guides (guide_id INTEGER PRIMARY KEY, product_identifier TEXT, owner_id INTEGER)");
        db.execSQL("INSERT INTO guides VALUES (?, ?, ?)", new Object[]{
                context.getResources().getInteger(R.integer.app_guide_id),
                context.getString(R.string.app_guide_product_identifier),
                context.getResources().getInteger(R.integer.app_guide_owner_id)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void putGuide(Guide guide) {
        ContentValues values = new ContentValues();
        values.put("guide_id", guide.getGuideId());
        values.put("product_identifier", guide.getProductIdentifier());
        values.put("owner_id", guide.getOwnerId());
        // With CONFLICT_REPLACE, a second put with the same guide id overwrites the earlier row
        // instead of failing.
        getWritableDatabase().insertWithOnConflict("guides", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Guide getGuide(int guideId) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT product_identifier, owner_id FROM guides WHERE guide_id = ?",
                new String[]{String.valueOf(guideId)});
        try {
            // moveToFirst is false when no row matches, giving null. Columns 0 and 1 follow the
            // SELECT order, and the finally block closes the cursor even if reading throws.
            return cursor.moveToFirst() ? new Guide(guideId, cursor.getString(0), cursor.getInt(1)) : null;
        } finally {
            cursor.close();
        }
    }
}
