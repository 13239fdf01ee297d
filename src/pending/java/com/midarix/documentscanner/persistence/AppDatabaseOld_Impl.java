/*
 * Implements AppDatabaseOld for a version 1 SQLite schema of three tables linked in a chain:
 * bitmap_pages rows point at documents, and signature_entities rows point at bitmap_pages, both
 * with ON DELETE CASCADE. Method e builds an anonymous y_2.a_2 callback that creates, drops, opens
 * and validates that schema, wraps it in y_2 with two hash strings, and hands it with the context
 * and name to databaseConfig.a. The other overrides return fixed data: four classes mapped to
 * empty lists, an empty class set, an s_2 over the three table names and an empty list.
 */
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
import java.util.Set;

import app.document.DocumentDao;
import app.document.PageGroupQueries;
import app.document.PhotoRepository;
import app.document.SignatureDao;

import l1.e_2;

public final class AppDatabaseOld_Impl extends AppDatabaseOld {

    /**
     * Builds the y_2 wrapper first and checks the context only afterwards, so a null context still
     * fails, but only at the end; the name in databaseConfig.c is passed on unchanged, and a null
     * name is not rejected here.
     */
    @Override
    public final n1.c_2 e(j_2 databaseConfig) {
        // Schema delegate for database version 1
        y_2 schemaOpenHelper = new y_2(databaseConfig, new y_2.a_2(1) {
            @Override
            public final void a(n1.b_2 supportSQLiteDatabase) {
                // The cast assumes every database handed to this callback is an o1.a_2; any other
                // n1.b_2 throws ClassCastException.
                o1.a_2 frameworkSQLiteDatabase = (o1.a_2) supportSQLiteDatabase;
                // Tables are created parent first: documents, then bitmap_pages, then
                // signature_entities. IF NOT EXISTS makes a rerun leave existing tables alone.
                frameworkSQLiteDatabase.s("CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `name` TEXT, `creation_time` INTEGER, `modified_time` INTEGER, `password` TEXT, PRIMARY KEY(`id`))");
                // position, original_location and type are NOT NULL, while document_id may be
                // null; deleting a document deletes its pages only while foreign keys are on,
                // which d switches on at each open.
                frameworkSQLiteDatabase.s("CREATE TABLE IF NOT EXISTS `bitmap_pages` (`id` TEXT NOT NULL, `name` TEXT, `note` TEXT, `position` INTEGER NOT NULL, `original_location` TEXT NOT NULL, `original_location_2` TEXT, `processed_location` TEXT, `processed_location_2` TEXT, `signed_location` TEXT, `type` INTEGER NOT NULL, `document_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`document_id`) REFERENCES `documents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexes the child key so lookups and cascading deletes by document_id need not
                // scan every page row.
                frameworkSQLiteDatabase.s("CREATE INDEX IF NOT EXISTS `index_bitmap_pages_document_id` ON `bitmap_pages` (`document_id`)");
                // Deleting a page cascades to its signature entities, so deleting a document
                // removes its pages and then their signatures.
                frameworkSQLiteDatabase.s("CREATE TABLE IF NOT EXISTS `signature_entities` (`id` TEXT NOT NULL, `location` TEXT, `rotation` REAL NOT NULL, `scale` REAL NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `text` TEXT, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL, `fontSize` REAL NOT NULL, `page_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`page_id`) REFERENCES `bitmap_pages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                frameworkSQLiteDatabase.s("CREATE INDEX IF NOT EXISTS `index_signature_entities_page_id` ON `signature_entities` (`page_id`)");
                // Row 42 keeps the identity hash; INSERT OR REPLACE leaves one row for that id
                // however often this runs. The hash is the same string passed to the y_2
                // constructor right after this callback.
                frameworkSQLiteDatabase.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                frameworkSQLiteDatabase.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62eb9ea19e906a25eda1a3c9b13718c9')");
            }

            // Drops the three tables, each guarded by IF EXISTS so a missing table is not an
            // error, and creates nothing afterwards.
            @Override
            public final void b(n1.b_2 supportSQLiteDatabase) {
                ((o1.a_2) supportSQLiteDatabase).s("DROP TABLE IF EXISTS `documents`");
                ((o1.a_2) supportSQLiteDatabase).s("DROP TABLE IF EXISTS `bitmap_pages`");
                ((o1.a_2) supportSQLiteDatabase).s("DROP TABLE IF EXISTS `signature_entities`");
                // When the inherited list g is set, each entry only has getClass called on it;
                // none of its own methods runs here, unlike in d.
                List<x_2.b_2> list = AppDatabaseOld_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabaseOld_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                // Same walk over g as in b: getClass on each entry and nothing more.
                List<x_2.b_2> list = AppDatabaseOld_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabaseOld_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override
            public final void d(n1.b_2 supportSQLiteDatabase) {
                AppDatabaseOld_Impl appDatabaseOld_Impl = AppDatabaseOld_Impl.this;
                appDatabaseOld_Impl.a = supportSQLiteDatabase;
                o1.a_2 frameworkSQLiteDatabase = (o1.a_2) supportSQLiteDatabase;
                frameworkSQLiteDatabase.s("PRAGMA foreign_keys = ON");
                appDatabaseOld_Impl.l(frameworkSQLiteDatabase);
                List<x_2.b_2> list = AppDatabaseOld_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabaseOld_Impl.this.g.get(i).a(frameworkSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void f(n1.b_2 supportSQLiteDatabase) {
                // Passes the database straight to l1.c_2.a; nothing else happens at this step.
                l1.c_2.a(supportSQLiteDatabase);
            }

            // Empty override: this step does nothing for this schema.
            @Override
            public final void e() {
            }

            // Compares the expected layout of each table with the one found in the database
            @Override
            public final y_2.b_2 g(n1.b_2 supportSQLiteDatabase) {
                // Each entry mirrors a column of the CREATE statement in a: the boolean is true
                // exactly for the NOT NULL columns, and the number after it is 1 only for id, the
                // primary key.
                HashMap hashMap = new HashMap(5);
                hashMap.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
                hashMap.put("creation_time", new e_2.a_2("creation_time", "INTEGER", false, 0, null, 1));
                hashMap.put("modified_time", new e_2.a_2("modified_time", "INTEGER", false, 0, null, 1));
                hashMap.put("password", new e_2.a_2("password", "TEXT", false, 0, null, 1));
                // Two empty sets, since documents has no foreign keys and no indexes.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                e_2 tableInfo = new e_2("documents", hashMap, hashSet, hashSet2);
                // Reads the live documents layout; a mismatch returns false at once, so the later
                // tables are not checked at all.
                e_2 read = e_2.a(supportSQLiteDatabase, "documents");
                if (!tableInfo.equals(read)) {
                    // The message names the table and its entity class, then prints the Expected
                    // and Found layouts on separate lines.
                    return new y_2.b_2(false, "documents(com.midarix.documentscanner.persistence.Document).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // Expected bitmap_pages layout: of its eleven columns, id, position,
                // original_location and type carry true, matching their NOT NULL in a.
                HashMap hashMap2 = new HashMap(11);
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
                HashSet hashSet3 = new HashSet(1);
                // Mirrors the foreign key in the bitmap_pages CREATE statement: document_id refers
                // to documents.id, with CASCADE and NO ACTION.
                hashSet3.add(new e_2.b_2("documents", "CASCADE", "NO ACTION", Arrays.asList("document_id"), Arrays.asList("id")));
                HashSet hashSet4 = new HashSet(1);
                // Matches the index created in a over the single column document_id, in ASC order.
                hashSet4.add(new e_2.d_2("index_bitmap_pages_document_id", false, Arrays.asList("document_id"), Arrays.asList("ASC")));
                e_2 tableInfo2 = new e_2("bitmap_pages", hashMap2, hashSet3, hashSet4);
                e_2 read2 = e_2.a(supportSQLiteDatabase, "bitmap_pages");
                if (!tableInfo2.equals(read2)) {
                    return new y_2.b_2(false, "bitmap_pages(com.midarix.documentscanner.persistence.BitmapPage).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // Expected signature_entities layout: the REAL columns rotation, scale, x, y and
                // fontSize are all NOT NULL, as are type and color.
                HashMap hashMap3 = new HashMap(11);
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
                HashSet hashSet5 = new HashSet(1);
                // Mirrors the foreign key from page_id to bitmap_pages.id declared in a.
                hashSet5.add(new e_2.b_2("bitmap_pages", "CASCADE", "NO ACTION", Arrays.asList("page_id"), Arrays.asList("id")));
                HashSet hashSet6 = new HashSet(1);
                hashSet6.add(new e_2.d_2("index_signature_entities_page_id", false, Arrays.asList("page_id"), Arrays.asList("ASC")));
                e_2 tableInfo3 = new e_2("signature_entities", hashMap3, hashSet5, hashSet6);
                e_2 read3 = e_2.a(supportSQLiteDatabase, "signature_entities");
                // The last table checked: only when all three match does validation return true,
                // with a null message.
                if (tableInfo3.equals(read3)) {
                    return new y_2.b_2(true, null);
                }
                return new y_2.b_2(false, "signature_entities(com.midarix.documentscanner.persistence.SignatureEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
            }
        }, "62eb9ea19e906a25eda1a3c9b13718c9", "0ddb201166dc91deb85b77823aa3c8fb");
        // Context and name come from fields b and c of the config and go unchanged into the
        // n1.c_2.b_2 below.
        Context context = databaseConfig.b;
        String str = databaseConfig.c;
        if (context != null) {
            // Wraps context, name and the y_2 in an n1.c_2.b_2 with false as its last argument,
            // and returns whatever databaseConfig.a.a builds from it.
            return databaseConfig.a.a(new n1.c_2.b_2(context, str, schemaOpenHelper, false));
        }
        // A null context throws IllegalArgumentException instead of returning.
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Maps each of four classes to an empty list, so none of them lists any entries; each call
     * builds a new HashMap.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap hashMap = new HashMap();
        hashMap.put(DocumentDao.class, Collections.emptyList());
        hashMap.put(PhotoRepository.class, Collections.emptyList());
        hashMap.put(SignatureDao.class, Collections.emptyList());
        hashMap.put(PageGroupQueries.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Returns a new empty set on each call, so no k1.a_2 classes are listed.
     */
    @Override
    public final Set<Class<? extends k1.a_2>> g() {
        return new HashSet();
    }

    @Override
    public final s_2 d() {
        // Builds an s_2 over this database with two empty maps and the three table names, in the
        // same parent-to-child order as in a.
        return new s_2(this, new HashMap(0), new HashMap(0), "documents", "bitmap_pages", "signature_entities");
    }

    /**
     * Returns a fixed-size empty list; Arrays.asList over a zero-length array rejects add with
     * UnsupportedOperationException.
     */
    @Override
    public final List f() {
        return Arrays.asList(new k1.b_2[0]);
    }
}
