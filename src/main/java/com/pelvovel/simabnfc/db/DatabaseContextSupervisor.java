package com.pelvovel.simabnfc.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Points DbSupervisor at the supervisor database that the sync downloads, unzips and uploads:
 * getExternalFilesDir(null)/simab/androidDb.db. The name DbSupervisor passes is not used.
 */
public class DatabaseContextSupervisor extends ContextWrapper {

    public DatabaseContextSupervisor(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        return new File(new File(getExternalFilesDir(null), "simab"), "androidDb.db");
    }

    /**
     * Used by SQLiteOpenHelper before API 27; later versions open getDatabasePath directly.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
