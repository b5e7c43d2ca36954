package com.selridex.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;

import java.util.UUID;

/** The parameter table of MyBdd. */
public class MyBddParam {

    SQLiteDatabase link;

    public MyBddParam(SQLiteDatabase link) {
        this.link = link;
    }

    /** The device identifier: made once as a UUID, then the same on every call. */
    public String getIdentifiantUuid(Context context) {
        try {
            return DatabaseUtils.stringForQuery(link, "SELECT valeur FROM param WHERE nom = ?", new String[]{"identifiant_uuid"});
        } catch (SQLiteDoneException e) {
            String identifiant = UUID.randomUUID().toString();
            link.execSQL("INSERT INTO param (nom, valeur) VALUES (?, ?)", new Object[]{"identifiant_uuid", identifiant});
            return identifiant;
        }
    }
}
