/*
 * Counts shown ads in SQLite. Each addShowAD inserts a row tagged with a network name, and
 * getShowADTimes counts every row whatever its name. One helper is cached and rebuilt whenever
 * TGSDK's context changes, so each Robolectric test, which sets a new application context, gets a
 * helper on its own context. The Applovin test records a show here before expecting the placement
 * the count selects.
 */
package com.ixderia.sgsdk.tgsdklib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

/**
 * The ad library's own database, on the app's context: one row for each ad shown.
 */
public class TGDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tgsdk.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SHOW_AD = "showad";

    private static TGDatabaseHelper instance = null;

    private final Context context;

    public static synchronized TGDatabaseHelper getInstance() {
        Context context = TGSDK.getInstance().context;
        // Contexts are compared by identity, so any new context object gives a new helper, even
        // one for the same app.
        if (instance == null || instance.context != context) {
            instance = new TGDatabaseHelper(context);
        }
        return instance;
    }

    private TGDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id keeps repeated names in separate rows, so each show counts once.
        db.execSQL("CREATE TABLE " + TABLE_SHOW_AD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /** Records one ad shown by the named network. */
    public void addShowAD(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().insert(TABLE_SHOW_AD, null, values);
    }

    /** How many ads have been shown so far. */
    public int getShowADTimes() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_SHOW_AD);
    }
}
