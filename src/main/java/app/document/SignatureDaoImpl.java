package app.document;

import android.database.Cursor;

import b7.xa_2;

import j1.a0_2;
import j1.b0_2;
import j1.d0;
import j1.x_2;
import j1.z_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import l1.b_2;
import l1.c_2;

import n1.f_2;

import app.core.s_2;

/**
 * Reads and writes rows of signature_entities, selected and deleted here by page_id.
 */
public final class SignatureDaoImpl implements SignatureDao {
    public final x_2 db;

    public final SignatureDeleteByPageStatement deleteStatement;

    public final SignatureInsertionAdapter insertionAdapter;

    public SignatureDaoImpl(final x_2 __db) {
        this.db = __db;
        this.insertionAdapter = new SignatureInsertionAdapter(__db);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteStatement = new SignatureDeleteByPageStatement(__db);
        new AtomicBoolean(false);
    }

    /**
     * Deletes every row whose page_id equals pageId. A page with no rows changes nothing.
     */
    public void deleteSignaturesByPage(final String pageId) {
        this.db.b();
        // The statement taken from deleteStatement.a() is handed back through d(stmt) in the
        // finally block, after k(), whether z() succeeds or throws.
        final f_2 stmt = this.deleteStatement.a();
        // pageId is bound before c() is called, outside the c() and k() pair.
        if (pageId == null) {
            stmt.E(1);
        } else {
            stmt.t(1, pageId);
        }
        this.db.c();
        try {
            // If z() throws, o() is skipped and only the finally block runs.
            stmt.z();
            this.db.o();
        } finally {
            this.db.k();
            this.deleteStatement.d(stmt);
        }
    }

    public void insertSignatures(final List<? extends SignatureEntity> seList) {
        this.db.b();
        this.db.c();
        try {
            // The whole list goes through one adapter call inside a single c(), o(), k() sequence.
            // An empty list is passed to the adapter as it is.
            this.insertionAdapter.f(seList);
            this.db.o();
        } finally {
            this.db.k();
        }
    }

    @Override
    public void replaceSignatures(final String pageID,
                                  final List<? extends SignatureEntity> seList) {
        // The delete and the insert below each run their own c(), o(), k() sequence, nested inside
        // this outer one.
        db.c();
        try {
            // Both arguments go through s_2.f before anything is deleted.
            s_2.f(pageID, "pageID");
            s_2.f(seList, "seList");
            // Delete must come before insert. Rows of pageID that are not in seList are removed,
            // and swapping the two calls would delete rows just inserted for this page.
            deleteSignaturesByPage(pageID);
            insertSignatures(seList);
            db.o();
        } finally {
            db.k();
        }
    }

    @Override
    public Object deleteSignaturesSuspend(final String pageId,
                                          final ef.d_2<? super bf.j_2> continuation) {
        return xa_2.c(db, new Callable<bf.j_2>() {
            @Override
            public bf.j_2 call() throws Exception {
                // The statement is taken inside the callable, so each run binds its own and hands
                // it back in finally.
                final f_2 _stmt = deleteStatement.a();
                int _argIndex = 1;
                if (pageId == null) {
                    _stmt.E(_argIndex);
                } else {
                    _stmt.t(_argIndex, pageId);
                }
                db.c();
                try {
                    _stmt.z();
                    db.o();
                    return bf.j_2.a;
                } finally {
                    db.k();
                    deleteStatement.d(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Each run of the callable builds a new list from a new cursor. A list from an earlier
     * emission is never changed afterwards.
     */
    @Override
    public ee.c_2<List<SignatureEntity>> observeSignaturesByPage(
            final String pageId) {
        final String _sql = "SELECT * FROM signature_entities WHERE page_id =? ";
        final z_2 _statement = z_2.c(_sql, 1);
        int _argIndex = 1;
        if (pageId == null) {
            _statement.E(_argIndex);
        } else {
            _statement.t(_argIndex, pageId);
        }
        final x_2 database = db;
        final String[] tableNames = {"signature_entities"};
        final Callable<List<SignatureEntity>> queryCallable = new Callable<List<SignatureEntity>>() {
            @Override
            public List<SignatureEntity> call() throws Exception {
                final Cursor _cursor = c_2.b(db, _statement, false);
                try {
                    final int _cursorIndexOfId = b_2.b(_cursor, "id");
                    final int _cursorIndexOfLocation = b_2.b(_cursor, "location");
                    final int _cursorIndexOfRotation = b_2.b(_cursor, "rotation");
                    final int _cursorIndexOfScale = b_2.b(_cursor, "scale");
                    final int _cursorIndexOfX = b_2.b(_cursor, "x");
                    final int _cursorIndexOfY = b_2.b(_cursor, "y");
                    final int _cursorIndexOfText = b_2.b(_cursor, "text");
                    final int _cursorIndexOfType = b_2.b(_cursor, "type");
                    final int _cursorIndexOfColor = b_2.b(_cursor, "color");
                    // Column names must match those in SignatureInsertionAdapter. fontSize is
                    // stored under that camel-case name, unlike page_id.
                    final int _cursorIndexOfFontSize = b_2.b(_cursor, "fontSize");
                    final int _cursorIndexOfPageId = b_2.b(_cursor, "page_id");
                    // The capacity is the cursor's row count. A page with no rows yields an empty
                    // list, never null.
                    final List<SignatureEntity> _result = new ArrayList<SignatureEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SignatureEntity _item;
                        _item = new SignatureEntity();
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        // The stored id replaces the generated one. When the column is NULL, id
                        // becomes null.
                        _item.id = _tmpId;
                        final String _tmpLocation;
                        if (_cursor.isNull(_cursorIndexOfLocation)) {
                            _tmpLocation = null;
                        } else {
                            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        }
                        _item.location = _tmpLocation;
                        // rotation, scale, x, y, type, color and fontSize are read without a null
                        // check, since their fields are primitives and cannot hold null.
                        final float _tmpRotation;
                        _tmpRotation = _cursor.getFloat(_cursorIndexOfRotation);
                        _item.rotation = _tmpRotation;
                        final float _tmpScale;
                        _tmpScale = _cursor.getFloat(_cursorIndexOfScale);
                        _item.scale = _tmpScale;
                        final float _tmpX;
                        _tmpX = _cursor.getFloat(_cursorIndexOfX);
                        _item.x = _tmpX;
                        final float _tmpY;
                        _tmpY = _cursor.getFloat(_cursorIndexOfY);
                        _item.y = _tmpY;
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        _item.text = _tmpText;
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.type = _tmpType;
                        final int _tmpColor;
                        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                        _item.color = _tmpColor;
                        final float _tmpFontSize;
                        _tmpFontSize = _cursor.getFloat(_cursorIndexOfFontSize);
                        _item.fontSize = _tmpFontSize;
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        _item.pageId = _tmpPageId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed on each run; the statement stays bound to pageId
                    // for later runs.
                    _cursor.close();
                }
            }

            // The query is reused on every emission and released only once the callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        };
        Object nothing = d0.a;
        Executor executor = database.b;
        ee.l_2 defaultScheduler = ye.a_2.a;
        te.d_2 executorScheduler = new te.d_2(executor);
        pe.a_2 maybe = new pe.a_2<>(queryCallable);
        ee.c_2 flowable = ee.c_2.a(new a0_2(tableNames, database)).f(executorScheduler);
        ee.c_2 observed = new oe.h_2<>(flowable, executorScheduler).b(executorScheduler, ee.c_2.a);
        b0_2 mapper = new b0_2(maybe);
        d.a_2.d(Integer.MAX_VALUE, "maxConcurrency");
        return new oe.c_2<>(observed, mapper);
    }

    /**
     * Runs the query on the calling thread. The statement is released in finally, so every call
     * builds and binds a fresh one.
     */
    @Override
    public List<SignatureEntity> getSignaturesByPage(final String pageId) {
        final String _sql = "SELECT * FROM signature_entities WHERE page_id =? ";
        final z_2 _statement = z_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.t(_argIndex, pageId);
        db.b();
        final Cursor _cursor = c_2.b(db, _statement, false);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfLocation = b_2.b(_cursor, "location");
            final int _cursorIndexOfRotation = b_2.b(_cursor, "rotation");
            final int _cursorIndexOfScale = b_2.b(_cursor, "scale");
            final int _cursorIndexOfX = b_2.b(_cursor, "x");
            final int _cursorIndexOfY = b_2.b(_cursor, "y");
            final int _cursorIndexOfText = b_2.b(_cursor, "text");
            final int _cursorIndexOfType = b_2.b(_cursor, "type");
            final int _cursorIndexOfColor = b_2.b(_cursor, "color");
            final int _cursorIndexOfFontSize = b_2.b(_cursor, "fontSize");
            final int _cursorIndexOfPageId = b_2.b(_cursor, "page_id");
            final List<SignatureEntity> _result = new ArrayList<SignatureEntity>(_cursor.getCount());
            // Mapping must stay identical to observeSignaturesByPage, or the two readers return
            // different entities for the same row.
            while (_cursor.moveToNext()) {
                final SignatureEntity _item;
                _item = new SignatureEntity();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item.id = _tmpId;
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                _item.location = _tmpLocation;
                final float _tmpRotation;
                _tmpRotation = _cursor.getFloat(_cursorIndexOfRotation);
                _item.rotation = _tmpRotation;
                final float _tmpScale;
                _tmpScale = _cursor.getFloat(_cursorIndexOfScale);
                _item.scale = _tmpScale;
                final float _tmpX;
                _tmpX = _cursor.getFloat(_cursorIndexOfX);
                _item.x = _tmpX;
                final float _tmpY;
                _tmpY = _cursor.getFloat(_cursorIndexOfY);
                _item.y = _tmpY;
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                _item.text = _tmpText;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final int _tmpColor;
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                _item.color = _tmpColor;
                final float _tmpFontSize;
                _tmpFontSize = _cursor.getFloat(_cursorIndexOfFontSize);
                _item.fontSize = _tmpFontSize;
                final String _tmpPageId;
                if (_cursor.isNull(_cursorIndexOfPageId)) {
                    _tmpPageId = null;
                } else {
                    _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                }
                _item.pageId = _tmpPageId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
