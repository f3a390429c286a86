/*
 * Stores one row per shown ad, with its scene and name, in a SQLite database named tgsdk.db that
 * is bound to the context TGSDK holds. getInstance reads that context, so it must come after
 * TGSDK.initialize. AppSide.onShowSuccess adds a row each time an adapter reports a show, and
 * getShowADTimes counts every row in the table.
 */
package com.ixderia.sgsdk.tgsdklib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

/**
 * Keeps one row per ad shown, on TGSDK's context.
 */
public class TGDatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE = "ad_show";
    private static TGDatabaseHelper instance;
    private final Context context;

    private TGDatabaseHelper(Context context) {
        super(context, "tgsdk.db", null, 1);
        this.context = context;
    }

    /**
     * Made again, the old one closed, when TGSDK was started with another context.
     */
    public static synchronized TGDatabaseHelper getInstance() {
        Context context = TGSDK.getInstance().getContext();
        // The contexts are compared by reference, so a new application context from a later
        // TGSDK.initialize closes the old helper and opens a new one on that context.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new TGDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when tgsdk.db does not exist yet, on the first
        // getWritableDatabase or getReadableDatabase.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, scene TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addShowAD(String scene, String name) {
        ContentValues values = new ContentValues();
        values.put("scene", scene);
        values.put("name", name);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public int getShowADTimes() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
