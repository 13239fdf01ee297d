/*
 * Builds one Room database per process on the first getInstance call and reuses it afterwards. The
 * DAO getters are abstract, and Room's generated subclass supplies them. getDatabase is just a
 * second name for getInstance.
 */
package com.midarix.documentscanner.persistence;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.document.Document;
import app.document.DocumentDao;
import app.document.PageGroupQueries;
import app.document.PhotoItem;
import app.document.PhotoRepository;
import app.document.SignatureDao;
import app.document.SignatureEntity;
import converter.DateConverters;

/**
 * The app's database: documents, their pages and the pages' signatures. AppDatabase_Impl holds
 * the schema and builds the DAOs.
 */
@Database(entities = {Document.class, PhotoItem.class, SignatureEntity.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverters.class)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "scanner_database";

    // volatile, so a thread that reads a non-null reference also sees the database fully built.
    private static volatile AppDatabase INSTANCE;

    public abstract DocumentDao documentDao();

    public abstract PhotoRepository pageDao();

    public abstract SignatureDao signatureDao();

    public abstract PageGroupQueries documentWithPagesDao();

    public static AppDatabase getInstance(Context context) {
        // The first check skips the lock once the database exists. The second check, under the
        // lock, stops two threads that both saw null from building two databases.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding on to an activity.
                    // build() does not open the file; Room opens it on first access.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return INSTANCE;
    }

    public static AppDatabase getDatabase(Context context) {
        return getInstance(context);
    }
}
