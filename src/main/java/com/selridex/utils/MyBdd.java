/*
 * Opens the app's SQLite file at schema version 1; creating it for the first time makes the param
 * table of name/value pairs. getLink returns a writable handle, opening or creating the file on
 * first use.
 */
package com.selridex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's SQLite database. */
public class MyBdd extends SQLiteOpenHelper {

    public MyBdd(Context context) {
        super(context, "grece.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE param (nom TEXT PRIMARY KEY, valeur TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getLink() {
        return getWritableDatabase();
    }
}
