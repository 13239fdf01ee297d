package com.midarix.documentscanner.persistence;

import android.content.Context;

import j1.j_2;
import j1.s_2;
import j1.x_2;
import j1.y_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.document.BitmapPageDaoImpl;
import dao.DefaultDocumentDao;
import app.document.DocumentDao;
import app.document.DocumentDaoImpl;
import app.document.PageGroupQueries;
import app.document.PhotoRepository;
import app.document.SignatureDao;
import app.document.SignatureDaoImpl;

import l1.e_2;

/**
 * Room-style database holding three tables: documents, their bitmap_pages and the pages'
 * signature_entities. Table shape is stated three times (CREATE statements, the validation in g
 * and the identity hash), and all three must change together.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The four DAO fields are volatile so the unsynchronized fast-path reads in the accessors see
     * a fully built instance.
     */
    public volatile BitmapPageDaoImpl bitmapPageDao;
    public volatile DefaultDocumentDao documentDao;
    public volatile DocumentDaoImpl pageDao;
    public volatile SignatureDaoImpl signatureEntityDao;

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap hashMap = new HashMap();
        hashMap.put(DocumentDao.class, Collections.emptyList());
        hashMap.put(PhotoRepository.class, Collections.emptyList());
        hashMap.put(SignatureDao.class, Collections.emptyList());
        hashMap.put(PageGroupQueries.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final n1.c_2 e(j_2 configuration) {
        // The identity hash passed here must equal the one written into room_master_table in a(),
        // or the stored schema is treated as a mismatch.
        y_2 openHelper = new y_2(configuration, new y_2.a_2(1) {

            @Override
            public void a(n1.b_2 db) {
                // Creates the schema on a fresh file. The index on each foreign-key column lets a
                // cascade find child rows without a full scan.
                o1.a_2 database = (o1.a_2) db;
                database.s("CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `name` TEXT, `creation_time` INTEGER, `modified_time` INTEGER, `password` TEXT, PRIMARY KEY(`id`))");
                database.s("CREATE TABLE IF NOT EXISTS `bitmap_pages` (`id` TEXT NOT NULL, `name` TEXT, `note` TEXT, `position` INTEGER NOT NULL, `original_location` TEXT NOT NULL, `original_location_2` TEXT, `processed_location` TEXT, `processed_location_2` TEXT, `signed_location` TEXT, `type` INTEGER NOT NULL, `document_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`document_id`) REFERENCES `documents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                database.s("CREATE INDEX IF NOT EXISTS `index_bitmap_pages_document_id` ON `bitmap_pages` (`document_id`)");
                database.s("CREATE TABLE IF NOT EXISTS `signature_entities` (`id` TEXT NOT NULL, `location` TEXT, `rotation` REAL NOT NULL, `scale` REAL NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `text` TEXT, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL, `fontSize` REAL NOT NULL, `page_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`page_id`) REFERENCES `bitmap_pages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                database.s("CREATE INDEX IF NOT EXISTS `index_signature_entities_page_id` ON `signature_entities` (`page_id`)");
                database.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 is overwritten on every create, so the table only ever holds one hash
                // row.
                database.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62eb9ea19e906a25eda1a3c9b13718c9')");
            }

            @Override
            public void b(n1.b_2 db) {
                o1.a_2 database = (o1.a_2) db;
                // Drops every app table. Each entry of g is checked for null, so a null callback
                // throws NullPointerException here.
                database.s("DROP TABLE IF EXISTS `documents`");
                database.s("DROP TABLE IF EXISTS `bitmap_pages`");
                database.s("DROP TABLE IF EXISTS `signature_entities`");
                List<x_2.b_2> list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.g.get(i));
                    }
                }
            }

            @Override
            public void c() {
                List<x_2.b_2> list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.g.get(i));
                    }
                }
            }

            @Override
            public void d(n1.b_2 db) {
                AppDatabase_Impl.this.a = db;
                o1.a_2 database = (o1.a_2) db;
                database.s("PRAGMA foreign_keys = ON");
                AppDatabase_Impl.this.l(database);
                List<x_2.b_2> list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.g.get(i).a(database);
                    }
                }
            }

            @Override
            public void e() {
            }

            @Override
            public void f(n1.b_2 db) {
                l1.c_2.a(db);
            }

            @Override
            public y_2.b_2 g(n1.b_2 db) {
                // Expected shape of documents. Each entry's flags must agree with the CREATE
                // statement: id is NOT NULL with primary-key position 1, and every other column is
                // nullable.
                HashMap<String, e_2.a_2> hashMap = new HashMap<>(5);
                hashMap.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
                hashMap.put("creation_time", new e_2.a_2("creation_time", "INTEGER", false, 0, null, 1));
                hashMap.put("modified_time", new e_2.a_2("modified_time", "INTEGER", false, 0, null, 1));
                hashMap.put("password", new e_2.a_2("password", "TEXT", false, 0, null, 1));
                e_2 documentsInfo = new e_2("documents", hashMap, new HashSet<e_2.b_2>(0), new HashSet<e_2.d_2>(0));
                e_2 documentsExisting = e_2.a(db, "documents");
                // Tables are checked in order and the first mismatch is returned, so the message
                // names only one table even if several differ.
                if (!documentsInfo.equals(documentsExisting)) {
                    return new y_2.b_2(false, "documents(com.midarix.documentscanner.persistence.Document).\n Expected:\n" + documentsInfo + "\n Found:\n" + documentsExisting);
                }
                HashMap<String, e_2.a_2> hashMap2 = new HashMap<>(11);
                hashMap2.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap2.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
                hashMap2.put("note", new e_2.a_2("note", "TEXT", false, 0, null, 1));
                hashMap2.put("position", new e_2.a_2("position", "INTEGER", true, 0, null, 1));
                hashMap2.put("original_location", new e_2.a_2("original_location", "TEXT", true, 0, null, 1));
                hashMap2.put("original_location_2", new e_2.a_2("original_location_2", "TEXT", false, 0, null, 1));
                hashMap2.put("processed_location", new e_2.a_2("processed_location", "TEXT", false, 0, null, 1));
                hashMap2.put("processed_location_2", new e_2.a_2("processed_location_2", "TEXT", false, 0, null, 1));
                hashMap2.put("signed_location", new e_2.a_2("signed_location", "TEXT", false, 0, null, 1));
                hashMap2.put("type", new e_2.a_2("type", "INTEGER", true, 0, null, 1));
                hashMap2.put("document_id", new e_2.a_2("document_id", "TEXT", false, 0, null, 1));
                HashSet<e_2.b_2> hashSet = new HashSet<>(1);
                // Declares ON DELETE CASCADE and ON UPDATE NO ACTION, matching the FOREIGN KEY
                // clause in a(). Swapping the two action strings makes validation fail.
                hashSet.add(new e_2.b_2("documents", "CASCADE", "NO ACTION", Arrays.asList("document_id"), Arrays.asList("id")));
                HashSet<e_2.d_2> hashSet2 = new HashSet<>(1);
                hashSet2.add(new e_2.d_2("index_bitmap_pages_document_id", false, Arrays.asList("document_id"), Arrays.asList("ASC")));
                e_2 bitmapPagesInfo = new e_2("bitmap_pages", hashMap2, hashSet, hashSet2);
                e_2 bitmapPagesExisting = e_2.a(db, "bitmap_pages");
                if (!bitmapPagesInfo.equals(bitmapPagesExisting)) {
                    return new y_2.b_2(false, "bitmap_pages(com.midarix.documentscanner.persistence.BitmapPage).\n Expected:\n" + bitmapPagesInfo + "\n Found:\n" + bitmapPagesExisting);
                }
                HashMap<String, e_2.a_2> hashMap3 = new HashMap<>(11);
                hashMap3.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap3.put("location", new e_2.a_2("location", "TEXT", false, 0, null, 1));
                hashMap3.put("rotation", new e_2.a_2("rotation", "REAL", true, 0, null, 1));
                hashMap3.put("scale", new e_2.a_2("scale", "REAL", true, 0, null, 1));
                hashMap3.put("x", new e_2.a_2("x", "REAL", true, 0, null, 1));
                hashMap3.put("y", new e_2.a_2("y", "REAL", true, 0, null, 1));
                hashMap3.put("text", new e_2.a_2("text", "TEXT", false, 0, null, 1));
                hashMap3.put("type", new e_2.a_2("type", "INTEGER", true, 0, null, 1));
                hashMap3.put("color", new e_2.a_2("color", "INTEGER", true, 0, null, 1));
                hashMap3.put("fontSize", new e_2.a_2("fontSize", "REAL", true, 0, null, 1));
                hashMap3.put("page_id", new e_2.a_2("page_id", "TEXT", false, 0, null, 1));
                HashSet<e_2.b_2> hashSet3 = new HashSet<>(1);
                hashSet3.add(new e_2.b_2("bitmap_pages", "CASCADE", "NO ACTION", Arrays.asList("page_id"), Arrays.asList("id")));
                HashSet<e_2.d_2> hashSet4 = new HashSet<>(1);
                hashSet4.add(new e_2.d_2("index_signature_entities_page_id", false, Arrays.asList("page_id"), Arrays.asList("ASC")));
                e_2 signaturesInfo = new e_2("signature_entities", hashMap3, hashSet3, hashSet4);
                e_2 signaturesExisting = e_2.a(db, "signature_entities");
                // Success is returned only when all three tables match.
                if (signaturesInfo.equals(signaturesExisting)) {
                    return new y_2.b_2(true, null);
                }
                return new y_2.b_2(false, "signature_entities(com.midarix.documentscanner.persistence.SignatureEntity).\n Expected:\n" + signaturesInfo + "\n Found:\n" + signaturesExisting);
            }
        }, "62eb9ea19e906a25eda1a3c9b13718c9", "0ddb201166dc91deb85b77823aa3c8fb");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context is rejected before the helper configuration is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        n1.c_2.b_2 helperConfiguration = new n1.c_2.b_2(context, name, openHelper, false);
        return configuration.a.a(helperConfiguration);
    }

    @Override
    public final s_2 d() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // Lists every table created in a(). A table added to the schema but left out here is
        // missing from this list.
        return new s_2(this, hashMap, hashMap2, "documents", "bitmap_pages", "signature_entities");
    }

    @Override
    public final PhotoRepository pageDao() {
        // Double-checked creation: the lock is taken only while the field is still null, and the
        // instance is built at most once.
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
    public final PageGroupQueries documentDao() {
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
    public final DocumentDao signatureDao() {
        DocumentDao documentDao;
        if (this.documentDao != null) {
            return this.documentDao;
        }
        synchronized (this) {
            if (this.documentDao == null) {
                this.documentDao = new DefaultDocumentDao(this);
            }
            documentDao = this.documentDao;
        }
        return documentDao;
    }

    @Override
    public final List f() {
        return Arrays.asList(new k1.b_2[0]);
    }

    @Override
    public final Set<Class<? extends k1.a_2>> g() {
        return new HashSet<>();
    }

    @Override
    public final SignatureDao annotationDao() {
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
