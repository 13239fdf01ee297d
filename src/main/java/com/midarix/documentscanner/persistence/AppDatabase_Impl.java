/*
 * Room implementation of AppDatabase that defines, creates and checks a three-table SQLite schema
 * and hands out the DAO objects that read and write it. Room calls createOpenHelper, whose
 * RoomOpenHelper delegate builds the tables on a fresh file, compares the stored identity hash on
 * later opens, and checks every table's columns, keys and indices against the expected layout
 * before use. Pages point to documents and signature entities point to pages through ON DELETE
 * CASCADE foreign keys, and onOpen switches foreign key enforcement on for each connection. Each
 * DAO accessor builds its object once, on first call, and caches it in a volatile field guarded by
 * the database's own lock.
 */
package com.midarix.documentscanner.persistence;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.document.BitmapPageDaoImpl;
import app.document.DocumentDaoImpl2;
import app.document.DocumentDao;
import app.document.DocumentDaoImpl;
import app.document.PageGroupQueries;
import app.document.PhotoRepository;
import app.document.SignatureDao;
import app.document.SignatureDaoImpl;

/**
 * Schema version 1 with no migrations; the cached DAO fields below are filled at most once each by
 * their accessor methods.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile BitmapPageDaoImpl bitmapPageDao;
    public volatile DocumentDaoImpl2 documentDao;
    /**
     * The field named pageDao holds the DocumentDaoImpl returned by documentWithPagesDao(), not
     * the object returned by pageDao().
     */
    public volatile DocumentDaoImpl pageDao;
    public volatile SignatureDaoImpl signatureEntityDao;

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(DocumentDao.class, Collections.emptyList());
        hashMap.put(PhotoRepository.class, Collections.emptyList());
        hashMap.put(SignatureDao.class, Collections.emptyList());
        hashMap.put(PageGroupQueries.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version; of the two strings passed after the delegate, the first
        // must equal the hash that createAllTables writes into room_master_table, or Room treats
        // the file as having a different schema.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                SupportSQLiteDatabase database = db;
                database.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `name` TEXT, `creation_time` INTEGER, `modified_time` INTEGER, `password` TEXT, PRIMARY KEY(`id`))");
                // Pages cascade-delete with their document, and the signature table below cascades
                // from pages, so deleting one documents row removes its pages and their signature
                // entities, but only while foreign keys are enabled on the connection.
                database.execSQL("CREATE TABLE IF NOT EXISTS `bitmap_pages` (`id` TEXT NOT NULL, `name` TEXT, `note` TEXT, `position` INTEGER NOT NULL, `original_location` TEXT NOT NULL, `original_location_2` TEXT, `processed_location` TEXT, `processed_location_2` TEXT, `signed_location` TEXT, `type` INTEGER NOT NULL, `document_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`document_id`) REFERENCES `documents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexes the child key so lookups of a document's pages and cascade deletes do
                // not scan the whole table.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_bitmap_pages_document_id` ON `bitmap_pages` (`document_id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `signature_entities` (`id` TEXT NOT NULL, `location` TEXT, `rotation` REAL NOT NULL, `scale` REAL NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `text` TEXT, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL, `fontSize` REAL NOT NULL, `page_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`page_id`) REFERENCES `bitmap_pages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_signature_entities_page_id` ON `signature_entities` (`page_id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, so re-running creation
                // overwrites the hash instead of adding a second row.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62eb9ea19e906a25eda1a3c9b13718c9')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                SupportSQLiteDatabase database = db;
                database.execSQL("DROP TABLE IF EXISTS `documents`");
                database.execSQL("DROP TABLE IF EXISTS `bitmap_pages`");
                database.execSQL("DROP TABLE IF EXISTS `signature_entities`");
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored first so the base class methods used next and later queries work on this
                // connection.
                AppDatabase_Impl.this.mDatabase = db;
                SupportSQLiteDatabase database = db;
                // SQLite leaves foreign key enforcement off on each new connection, so without
                // this the CASCADE rules in the bitmap_pages and signature_entities tables would
                // never fire.
                database.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking for the three tables named in createInvalidationTracker;
                // it needs the connection stored above.
                AppDatabase_Impl.this.internalInitInvalidationTracker(database);
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Registered callbacks see the connection only after foreign keys and
                        // tracking are in place.
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any full-text search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
                // Column arguments are name, SQL type, not-null flag, primary key position,
                // default value and created-from marker, so id here is a not-null TEXT column at
                // primary key position 1, while 0 marks a column outside the key.
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap.put("creation_time", new TableInfo.Column("creation_time", "INTEGER", false, 0, null, 1));
                hashMap.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, 1));
                hashMap.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
                // documents has no foreign keys and no indices, so both sets are empty; any extra
                // index or key on disk makes the comparison fail.
                TableInfo documentsInfo = new TableInfo("documents", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo documentsExisting = TableInfo.read(db, "documents");
                if (!documentsInfo.equals(documentsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "documents(com.midarix.documentscanner.persistence.Document).\n Expected:\n" + documentsInfo + "\n Found:\n" + documentsExisting);
                }
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(11);
                hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap2.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                hashMap2.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap2.put("original_location", new TableInfo.Column("original_location", "TEXT", true, 0, null, 1));
                hashMap2.put("original_location_2", new TableInfo.Column("original_location_2", "TEXT", false, 0, null, 1));
                hashMap2.put("processed_location", new TableInfo.Column("processed_location", "TEXT", false, 0, null, 1));
                hashMap2.put("processed_location_2", new TableInfo.Column("processed_location_2", "TEXT", false, 0, null, 1));
                hashMap2.put("signed_location", new TableInfo.Column("signed_location", "TEXT", false, 0, null, 1));
                hashMap2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap2.put("document_id", new TableInfo.Column("document_id", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(1);
                // Arguments are referenced table, ON DELETE action, ON UPDATE action, local
                // columns and referenced columns, and must match the CREATE TABLE text exactly.
                hashSet.add(new TableInfo.ForeignKey("documents", "CASCADE", "NO ACTION", Arrays.asList("document_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(1);
                hashSet2.add(new TableInfo.Index("index_bitmap_pages_document_id", false, Arrays.asList("document_id"), Arrays.asList("ASC")));
                TableInfo bitmapPagesInfo = new TableInfo("bitmap_pages", hashMap2, hashSet, hashSet2);
                TableInfo bitmapPagesExisting = TableInfo.read(db, "bitmap_pages");
                if (!bitmapPagesInfo.equals(bitmapPagesExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "bitmap_pages(com.midarix.documentscanner.persistence.BitmapPage).\n Expected:\n" + bitmapPagesInfo + "\n Found:\n" + bitmapPagesExisting);
                }
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(11);
                hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap3.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                hashMap3.put("rotation", new TableInfo.Column("rotation", "REAL", true, 0, null, 1));
                hashMap3.put("scale", new TableInfo.Column("scale", "REAL", true, 0, null, 1));
                hashMap3.put("x", new TableInfo.Column("x", "REAL", true, 0, null, 1));
                hashMap3.put("y", new TableInfo.Column("y", "REAL", true, 0, null, 1));
                hashMap3.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                hashMap3.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap3.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                hashMap3.put("fontSize", new TableInfo.Column("fontSize", "REAL", true, 0, null, 1));
                hashMap3.put("page_id", new TableInfo.Column("page_id", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(1);
                hashSet3.add(new TableInfo.ForeignKey("bitmap_pages", "CASCADE", "NO ACTION", Arrays.asList("page_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet4 = new HashSet<>(1);
                hashSet4.add(new TableInfo.Index("index_signature_entities_page_id", false, Arrays.asList("page_id"), Arrays.asList("ASC")));
                TableInfo signaturesInfo = new TableInfo("signature_entities", hashMap3, hashSet3, hashSet4);
                TableInfo signaturesExisting = TableInfo.read(db, "signature_entities");
                // The last check is inverted: a match here means all three tables passed, so the
                // valid result is returned.
                if (signaturesInfo.equals(signaturesExisting)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "signature_entities(com.midarix.documentscanner.persistence.SignatureEntity).\n Expected:\n" + signaturesInfo + "\n Found:\n" + signaturesExisting);
            }
        }, "62eb9ea19e906a25eda1a3c9b13718c9", "0ddb201166dc91deb85b77823aa3c8fb");
        Context context = configuration.context;
        String name = configuration.name;
        // The database cannot be opened without a context, so a configuration lacking one fails
        // here instead of later.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper is passed as callback so the platform helper's create, open and
        // upgrade events reach the delegate above; a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    /**
     * Deletes every row of all three tables inside one transaction and then compacts the file; it
     * refuses to run on the main thread.
     */
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign key checks to commit, so the parent table can be emptied before its
            // child tables without a constraint error mid-transaction.
            database.execSQL("PRAGMA defer_foreign_keys = TRUE");
            database.execSQL("DELETE FROM `documents`");
            database.execSQL("DELETE FROM `bitmap_pages`");
            database.execSQL("DELETE FROM `signature_entities`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a delete throws, so the transaction is always closed before the
            // checkpoint and compaction.
            super.endTransaction();
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                // SQLite rejects VACUUM inside an open transaction, so it runs only when no outer
                // transaction is still active.
                database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No view or shadow-table mappings are needed, so both maps are empty; only the three
        // named tables are watched.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "documents", "bitmap_pages", "signature_entities");
    }

    @Override
    public final PhotoRepository pageDao() {
        BitmapPageDaoImpl signatureDao;
        if (this.bitmapPageDao != null) {
            return this.bitmapPageDao;
        }
        synchronized (this) {
            if (this.bitmapPageDao == null) {
                this.bitmapPageDao = new BitmapPageDaoImpl(this);
            }
            signatureDao = this.bitmapPageDao;
        }
        return signatureDao;
    }

    @Override
    public final PageGroupQueries documentWithPagesDao() {
        DocumentDaoImpl documentDao;
        if (this.pageDao != null) {
            return this.pageDao;
        }
        synchronized (this) {
            if (this.pageDao == null) {
                this.pageDao = new DocumentDaoImpl(this);
            }
            documentDao = this.pageDao;
        }
        return documentDao;
    }

    @Override
    public final DocumentDao documentDao() {
        DocumentDao documentDao;
        if (this.documentDao != null) {
            return this.documentDao;
        }
        synchronized (this) {
            if (this.documentDao == null) {
                this.documentDao = new DocumentDaoImpl2(this);
            }
            documentDao = this.documentDao;
        }
        return documentDao;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations exist, so Room receives an empty list.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final SignatureDao signatureDao() {
        SignatureDaoImpl bitmapPageDao;
        if (this.signatureEntityDao != null) {
            return this.signatureEntityDao;
        }
        synchronized (this) {
            if (this.signatureEntityDao == null) {
                this.signatureEntityDao = new SignatureDaoImpl(this);
            }
            bitmapPageDao = this.signatureEntityDao;
        }
        return bitmapPageDao;
    }
}
