package app.document;

import android.database.Cursor;
import android.os.CancellationSignal;

import b7.xa_2;

import converter.DateConverters;

import j1.x_2;
import j1.z_2;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import l1.b_2;
import l1.c_2;

/**
 * Reads and writes rows of the documents table through the three adapters built in the
 * constructor. Every write here runs inside the same c(), o(), k() sequence on db.
 */
public final class DocumentDaoImpl2 implements DocumentDao {
    public final x_2 db;

    public final DocumentDeletionAdapter deletionAdapter;

    public final DocumentInsertionAdapter insertionAdapter;

    public final DocumentUpdateAdapter updateAdapter;

    public DocumentDaoImpl2(final x_2 __db) {
        this.db = __db;
        this.insertionAdapter = new DocumentInsertionAdapter(__db);
        this.deletionAdapter = new DocumentDeletionAdapter(__db);
        this.updateAdapter = new DocumentUpdateAdapter(__db);
        new AtomicBoolean(false);
    }

    @Override
    public void insertDocumentSync(final Document document) {
        // The adapter call sits between c() and o(). If it throws, o() is skipped, while k() in
        // the finally block still runs.
        this.db.b();
        this.db.c();
        try {
            this.insertionAdapter.g(document);
            this.db.o();
        } finally {
            this.db.k();
        }
    }

    @Override
    public void deleteDocument(final Document document) {
        this.db.b();
        this.db.c();
        try {
            // The delete matches on document.id alone, so the other fields of the passed document
            // play no part.
            this.deletionAdapter.f(document);
            this.db.o();
        } finally {
            this.db.k();
        }
    }

    @Override
    public ee.a_2 saveDocumentRx(final Document document) {
        // The update runs inside the callable handed to ne.a_2, not in the body of this method.
        return new ne.a_2(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                db.c();
                try {
                    updateAdapter.f(document);
                    db.o();
                } finally {
                    db.k();
                }
                return null;
            }
        });
    }

    @Override
    public void updateDocumentSync(final Document document) {
        this.db.b();
        this.db.c();
        try {
            // The update matches on document.id. A document whose id has no stored row changes
            // nothing, and the SQL statement itself raises no error for that.
            this.updateAdapter.f(document);
            this.db.o();
        } finally {
            this.db.k();
        }
    }

    @Override
    public Object insertDocument(final Document document,
                                 final ef.d_2<? super bf.j_2> p1) {
        // bf.j_2.a is returned only after o() has run. An exception from the adapter skips o() and
        // leaves the callable, and k() still runs.
        return xa_2.c(db, new Callable<bf.j_2>() {
            @Override
            public bf.j_2 call() throws Exception {
                db.c();
                try {
                    insertionAdapter.g(document);
                    db.o();
                    return bf.j_2.a;
                } finally {
                    db.k();
                }
            }
        }, p1);
    }

    @Override
    public Object deleteDocumentAsync(final Document document,
                                      final ef.d_2<? super bf.j_2> p1) {
        return xa_2.c(db, new Callable<bf.j_2>() {
            @Override
            public bf.j_2 call() throws Exception {
                db.c();
                try {
                    deletionAdapter.f(document);
                    db.o();
                    return bf.j_2.a;
                } finally {
                    db.k();
                }
            }
        }, p1);
    }

    @Override
    public Object updateDocument(final Document document,
                                 final ef.d_2<? super bf.j_2> p1) {
        return xa_2.c(db, new Callable<bf.j_2>() {
            @Override
            public bf.j_2 call() throws Exception {
                db.c();
                try {
                    updateAdapter.f(document);
                    db.o();
                    return bf.j_2.a;
                } finally {
                    db.k();
                }
            }
        }, p1);
    }

    @Override
    public Object findDocumentById(final String documentId,
                                   final ef.d_2<? super Document> p1) {
        // LIMIT 1 together with moveToFirst means at most one row is mapped. With no match the
        // result is null.
        final String _sql = "SELECT * FROM documents WHERE id =? LIMIT 1";
        // The single placeholder is bound at index 1 below. The statement is released in the
        // finally block after one query, so each call builds a new one.
        final z_2 _statement = z_2.c(_sql, 1);
        int _argIndex = 1;
        if (documentId == null) {
            _statement.E(_argIndex);
        } else {
            _statement.t(_argIndex, documentId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return xa_2.b(db, _cancellationSignal, new Callable<Document>() {
            @Override
            public Document call() throws Exception {
                final Cursor _cursor = c_2.b(db, _statement, false);
                try {
                    // Indices are looked up by column name once, so the column order of SELECT *
                    // does not affect the mapping below.
                    final int _cursorIndexOfId = b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = b_2.b(_cursor, "name");
                    final int _cursorIndexOfCreationTime = b_2.b(_cursor, "creation_time");
                    final int _cursorIndexOfModifiedTime = b_2.b(_cursor, "modified_time");
                    final int _cursorIndexOfPassword = b_2.b(_cursor, "password");
                    final Document _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        // name goes through the constructor, and id, the two times and password
                        // are set as fields afterwards.
                        _result = new Document(_tmpName);
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _result.id = _tmpId;
                        final Date _tmpCreationTime;
                        final Long _tmp;
                        // The timestamp is read as a nullable Long, so a NULL column reaches
                        // DateConverters.fromTimestamp as null rather than as a number.
                        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
                        }
                        _tmpCreationTime = DateConverters.fromTimestamp(_tmp);
                        _result.creationTime = _tmpCreationTime;
                        final Date _tmpModifiedTime;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedTime);
                        }
                        _tmpModifiedTime = DateConverters.fromTimestamp(_tmp_1);
                        _result.modifiedTime = _tmpModifiedTime;
                        final String _tmpPassword;
                        if (_cursor.isNull(_cursorIndexOfPassword)) {
                            _tmpPassword = null;
                        } else {
                            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                        }
                        _result.password = _tmpPassword;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor and the statement are both closed here, whether a row was found,
                    // none was found, or an exception was thrown.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }
}
