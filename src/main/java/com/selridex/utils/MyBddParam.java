package com.selridex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/** The parameter table of MyBdd. */
public class MyBddParam {

    SQLiteDatabase link;

    public MyBddParam(SQLiteDatabase link) {
        this.link = link;
    }

    /** The device identifier: made once as a UUID, then the same on every call. */
    public String getIdentifiantUuid(Context context) {
        try (Cursor cursor = link.rawQuery("SELECT valeur FROM param WHERE nom = ?", new String[]{"identifiant_uuid"})) {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        String identifiant = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("nom", "identifiant_uuid");
        values.put("valeur", identifiant);
        link.insert("param", null, values);
        return identifiant;
    }
}
