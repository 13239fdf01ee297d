package app.document;

import android.database.Cursor;
import android.os.CancellationSignal;

import b7.xa_2;

import bf.Unit;

import ea.w_2;

import ef.Continuation;

import j1.RoomDatabase;
import j1.RoomSQLiteQuery;
import j1.c0_2;
import j1.d0;

import l1.CursorUtil;
import l1.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DAO over the bitmap_pages table. Every write runs one adapter call between database.c() and
 * database.k(); k() sits in finally so it runs even when the adapter throws, and database.o() is
 * reached only when the adapter call returns normally.
 */
public final class BitmapPageDaoImpl implements PhotoRepository {
  public final RoomDatabase database;

  public final PageInsertAdapter insertAdapter;

  public final PageDeleteAdapter deleteAdapter;

  public final PageUpdateIgnoreAdapter updateIgnoreAdapter;

  public final PageUpdateAbortAdapter updateAbortAdapter;

  /**
   * All four adapters share the one database passed here, and each one carries its own SQL from
   * its c().
   */
  public BitmapPageDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new PageInsertAdapter(database);
    this.deleteAdapter = new PageDeleteAdapter(database);
    this.updateIgnoreAdapter = new PageUpdateIgnoreAdapter(database);
    this.updateAbortAdapter = new PageUpdateAbortAdapter(database);
    new AtomicBoolean(false);
  }

  /**
   * Async form of clearPhotos: the same INSERT OR REPLACE through insertAdapter.f, run inside the
   * callable handed to xa_2.c.
   */
  @Override
  public Object insertPagesAsync(final List<? extends PhotoItem> pages,
      final Continuation<? super Unit> continuation) {
    return xa_2.c(this.database,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.c();
        try {
          // If this throws, database.o() below is skipped but database.k() in finally still runs.
          insertAdapter.f(pages);
          database.o();
          return Unit.INSTANCE;
        } finally {
          database.k();
        }
      }
    }, continuation);
  }

  /**
   * Despite its name this deletes nothing by id. Every page is written with INSERT OR REPLACE, so
   * a page that collides with an existing row on a unique key replaces that row, and any other
   * page is added.
   */
  @Override
  public void clearPhotos(final List<? extends PhotoItem> pages) {
    this.database.b();
    this.database.c();
    try {
      this.insertAdapter.f(pages);
      this.database.o();
    } finally {
      this.database.k();
    }
  }

  /**
   * Despite its name this removes the page. The delete adapter matches the id column, bound from
   * token; a null token binds NULL, and id = NULL matches no row, so nothing is removed.
   */
  @Override
  public void savePage(final PhotoItem page) {
    this.database.b();
    this.database.c();
    try {
      this.deleteAdapter.handle(page);
      this.database.o();
    } finally {
      this.database.k();
    }
  }

  /**
   * Single-page INSERT OR REPLACE, the same write as saveEditedPhoto but run through xa_2.c.
   */
  @Override
  public Object insertPageAsync(final PhotoItem page,
      final Continuation<? super Unit> continuation) {
    return xa_2.c(this.database,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.c();
        try {
          insertAdapter.g(page);
          database.o();
          return Unit.INSTANCE;
        } finally {
          database.k();
        }
      }
    }, continuation);
  }

  /**
   * UPDATE OR IGNORE per page. A page whose token matches no id changes nothing and is not
   * inserted, and a page whose update hits a constraint conflict is skipped without an error.
   */
  @Override
  public Object updatePagesAsync(final List<? extends PhotoItem> pages,
      final Continuation<? super Unit> continuation) {
    return xa_2.c(this.database,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.c();
        try {
          updateIgnoreAdapter.handleMultiple(pages);
          database.o();
          return Unit.INSTANCE;
        } finally {
          database.k();
        }
      }
    }, continuation);
  }

  /**
   * Single-page form of updatePagesAsync, with the same rules: no insert, and conflicts are
   * skipped.
   */
  @Override
  public Object updatePageAsync(final PhotoItem page,
      final Continuation<? super Unit> continuation) {
    return xa_2.c(this.database,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.c();
        try {
          updateIgnoreAdapter.handle(page);
          database.o();
          return Unit.INSTANCE;
        } finally {
          database.k();
        }
      }
    }, continuation);
  }

  /**
   * Deletes by token, with the same null rule as savePage.
   */
  @Override
  public Object deletePageAsync(final PhotoItem page,
      final Continuation<? super Unit> continuation) {
    return xa_2.c(this.database,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.c();
        try {
          deleteAdapter.handle(page);
          database.o();
          return Unit.INSTANCE;
        } finally {
          database.k();
        }
      }
    }, continuation);
  }

  /**
   * Returns one document's pages in ascending position order; rows that share a position come back
   * in no fixed order.
   */
  @Override
  public Object getPages(final String id,
      final Continuation<? super List<? extends PhotoItem>> continuation) {
    final String _sql = "SELECT * FROM bitmap_pages WHERE document_id =? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and document_id = NULL is never true in SQL, so the result is then an
    // empty list, not every page.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return xa_2.b(this.database, _cancellationSignal, new Callable<List<PhotoItem>>() {
      @Override
      public List<PhotoItem> call() {
        final Cursor _cursor = DBUtil.query(BitmapPageDaoImpl.this.database, _statement, false);
        try {
          // Column and field names differ: id→token, name→originalAltName, note→signedAltName,
          // position→state, type→count, document_id→extra. The adapters bind the same fields to
          // the same columns, so a page that is written and read back keeps its values.
          final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
          final int _cursorIndexOfOriginalAltName = CursorUtil.b(_cursor, "name");
          final int _cursorIndexOfSignedAltName = CursorUtil.b(_cursor, "note");
          final int _cursorIndexOfState = CursorUtil.b(_cursor, "position");
          final int _cursorIndexOfOriginalName = CursorUtil.b(_cursor, "original_location");
          final int _cursorIndexOfOriginalBackupName = CursorUtil.b(_cursor, "original_location_2");
          final int _cursorIndexOfProcessedName = CursorUtil.b(_cursor, "processed_location");
          final int _cursorIndexOfProcessedAltName = CursorUtil.b(_cursor, "processed_location_2");
          final int _cursorIndexOfSignedName = CursorUtil.b(_cursor, "signed_location");
          final int _cursorIndexOfCount = CursorUtil.b(_cursor, "type");
          final int _cursorIndexOfExtra = CursorUtil.b(_cursor, "document_id");
          // The row count presizes the list; no match gives an empty list, never null.
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item = new PhotoItem();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.token = null;
            } else {
              _item.token = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfOriginalAltName)) {
              _item.originalAltName = null;
            } else {
              _item.originalAltName = _cursor.getString(_cursorIndexOfOriginalAltName);
            }
            if (_cursor.isNull(_cursorIndexOfSignedAltName)) {
              _item.signedAltName = null;
            } else {
              _item.signedAltName = _cursor.getString(_cursorIndexOfSignedAltName);
            }
            // state and count are primitives, so position and type get no null branch, unlike the
            // string columns.
            _item.state = _cursor.getInt(_cursorIndexOfState);
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _item.originalName = null;
            } else {
              _item.originalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            if (_cursor.isNull(_cursorIndexOfOriginalBackupName)) {
              _item.originalBackupName = null;
            } else {
              _item.originalBackupName = _cursor.getString(_cursorIndexOfOriginalBackupName);
            }
            if (_cursor.isNull(_cursorIndexOfProcessedName)) {
              _item.processedName = null;
            } else {
              _item.processedName = _cursor.getString(_cursorIndexOfProcessedName);
            }
            if (_cursor.isNull(_cursorIndexOfProcessedAltName)) {
              _item.processedAltName = null;
            } else {
              _item.processedAltName = _cursor.getString(_cursorIndexOfProcessedAltName);
            }
            if (_cursor.isNull(_cursorIndexOfSignedName)) {
              _item.signedName = null;
            } else {
              _item.signedName = _cursor.getString(_cursorIndexOfSignedName);
            }
            _item.count = _cursor.getInt(_cursorIndexOfCount);
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _item.extra = null;
            } else {
              _item.extra = _cursor.getString(_cursorIndexOfExtra);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both steps run even if
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the highest-position page of the document, or null when it has none. Example:
   * positions 0, 1 and 2 give the row at 2; with a tie at the top, either row may come back.
   */
  @Override
  public Object getLatestPage(final String id, final Continuation<? super PhotoItem> continuation) {
    final String _sql = "SELECT * FROM bitmap_pages WHERE document_id =? ORDER BY position DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return xa_2.b(this.database, _cancellationSignal, new Callable<PhotoItem>() {
      @Override
      public PhotoItem call() {
        final Cursor _cursor = DBUtil.query(BitmapPageDaoImpl.this.database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
          final int _cursorIndexOfOriginalAltName = CursorUtil.b(_cursor, "name");
          final int _cursorIndexOfSignedAltName = CursorUtil.b(_cursor, "note");
          final int _cursorIndexOfState = CursorUtil.b(_cursor, "position");
          final int _cursorIndexOfOriginalName = CursorUtil.b(_cursor, "original_location");
          final int _cursorIndexOfOriginalBackupName = CursorUtil.b(_cursor, "original_location_2");
          final int _cursorIndexOfProcessedName = CursorUtil.b(_cursor, "processed_location");
          final int _cursorIndexOfProcessedAltName = CursorUtil.b(_cursor, "processed_location_2");
          final int _cursorIndexOfSignedName = CursorUtil.b(_cursor, "signed_location");
          final int _cursorIndexOfCount = CursorUtil.b(_cursor, "type");
          final int _cursorIndexOfExtra = CursorUtil.b(_cursor, "document_id");
          final PhotoItem _result;
          // moveToFirst is false on an empty result, which is the only path to a null return.
          if (_cursor.moveToFirst()) {
            _result = new PhotoItem();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.token = null;
            } else {
              _result.token = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfOriginalAltName)) {
              _result.originalAltName = null;
            } else {
              _result.originalAltName = _cursor.getString(_cursorIndexOfOriginalAltName);
            }
            if (_cursor.isNull(_cursorIndexOfSignedAltName)) {
              _result.signedAltName = null;
            } else {
              _result.signedAltName = _cursor.getString(_cursorIndexOfSignedAltName);
            }
            _result.state = _cursor.getInt(_cursorIndexOfState);
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _result.originalName = null;
            } else {
              _result.originalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            if (_cursor.isNull(_cursorIndexOfOriginalBackupName)) {
              _result.originalBackupName = null;
            } else {
              _result.originalBackupName = _cursor.getString(_cursorIndexOfOriginalBackupName);
            }
            if (_cursor.isNull(_cursorIndexOfProcessedName)) {
              _result.processedName = null;
            } else {
              _result.processedName = _cursor.getString(_cursorIndexOfProcessedName);
            }
            if (_cursor.isNull(_cursorIndexOfProcessedAltName)) {
              _result.processedAltName = null;
            } else {
              _result.processedAltName = _cursor.getString(_cursorIndexOfProcessedAltName);
            }
            if (_cursor.isNull(_cursorIndexOfSignedName)) {
              _result.signedName = null;
            } else {
              _result.signedName = _cursor.getString(_cursorIndexOfSignedName);
            }
            _result.count = _cursor.getInt(_cursorIndexOfCount);
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _result.extra = null;
            } else {
              _result.extra = _cursor.getString(_cursorIndexOfExtra);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same query as getPages. Each run of the callable opens and closes its own cursor, while
   * _statement stays bound to id across runs.
   */
  @Override
  public w_2 observePhotos(final String id) {
    final String _sql = "SELECT * FROM bitmap_pages WHERE document_id =? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id makes every run yield an empty list, for the same reason as in getPages.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Callable<List<PhotoItem>> _callable = new Callable<List<PhotoItem>>() {
      @Override
      public List<PhotoItem> call() {
        final Cursor _cursor = DBUtil.query(BitmapPageDaoImpl.this.database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
          final int _cursorIndexOfOriginalAltName = CursorUtil.b(_cursor, "name");
          final int _cursorIndexOfSignedAltName = CursorUtil.b(_cursor, "note");
          final int _cursorIndexOfState = CursorUtil.b(_cursor, "position");
          final int _cursorIndexOfOriginalName = CursorUtil.b(_cursor, "original_location");
          final int _cursorIndexOfOriginalBackupName = CursorUtil.b(_cursor, "original_location_2");
          final int _cursorIndexOfProcessedName = CursorUtil.b(_cursor, "processed_location");
          final int _cursorIndexOfProcessedAltName = CursorUtil.b(_cursor, "processed_location_2");
          final int _cursorIndexOfSignedName = CursorUtil.b(_cursor, "signed_location");
          final int _cursorIndexOfCount = CursorUtil.b(_cursor, "type");
          final int _cursorIndexOfExtra = CursorUtil.b(_cursor, "document_id");
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item = new PhotoItem();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.token = null;
            } else {
              _item.token = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfOriginalAltName)) {
              _item.originalAltName = null;
            } else {
              _item.originalAltName = _cursor.getString(_cursorIndexOfOriginalAltName);
            }
            if (_cursor.isNull(_cursorIndexOfSignedAltName)) {
              _item.signedAltName = null;
            } else {
              _item.signedAltName = _cursor.getString(_cursorIndexOfSignedAltName);
            }
            _item.state = _cursor.getInt(_cursorIndexOfState);
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _item.originalName = null;
            } else {
              _item.originalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            if (_cursor.isNull(_cursorIndexOfOriginalBackupName)) {
              _item.originalBackupName = null;
            } else {
              _item.originalBackupName = _cursor.getString(_cursorIndexOfOriginalBackupName);
            }
            if (_cursor.isNull(_cursorIndexOfProcessedName)) {
              _item.processedName = null;
            } else {
              _item.processedName = _cursor.getString(_cursorIndexOfProcessedName);
            }
            if (_cursor.isNull(_cursorIndexOfProcessedAltName)) {
              _item.processedAltName = null;
            } else {
              _item.processedAltName = _cursor.getString(_cursorIndexOfProcessedAltName);
            }
            if (_cursor.isNull(_cursorIndexOfSignedName)) {
              _item.signedName = null;
            } else {
              _item.signedName = _cursor.getString(_cursorIndexOfSignedName);
            }
            _item.count = _cursor.getInt(_cursorIndexOfCount);
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _item.extra = null;
            } else {
              _item.extra = _cursor.getString(_cursorIndexOfExtra);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run.
          _cursor.close();
        }
      }

      // The statement is reused on every run, so it is only released with the callable.
      @Override
      public final void finalize() {
        _statement.release();
      }
    };
    final Object marker = d0.a;
    final c0_2 callableSource = new c0_2(_callable);
    return new re.a_2<>(callableSource);
  }

  /**
   * The callable applies UPDATE OR ABORT to every page. Unlike updatePagesAsync, a constraint
   * conflict raises an error instead of skipping the page, and database.o() is then not reached.
   */
  @Override
  public ee.a_2 buildPhotoResult(final List<? extends PhotoItem> pages) {
    return new ne.a_2(new Callable<Void>() {
      @Override
      public Void call() {
        database.c();
        try {
          updateAbortAdapter.handleMultiple(pages);
          database.o();
        } finally {
          database.k();
        }
        // A Callable<Void> can only return null.
        return null;
      }
    });
  }

  /**
   * Blocking form of getLatestPage, queried directly on the calling thread. A null id binds NULL,
   * so it then always returns null.
   */
  @Override
  public PhotoItem getPhoto(final String id) {
    final String _sql = "SELECT * FROM bitmap_pages WHERE document_id =? ORDER BY position DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.database.b();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfOriginalAltName = CursorUtil.b(_cursor, "name");
      final int _cursorIndexOfSignedAltName = CursorUtil.b(_cursor, "note");
      final int _cursorIndexOfState = CursorUtil.b(_cursor, "position");
      final int _cursorIndexOfOriginalName = CursorUtil.b(_cursor, "original_location");
      final int _cursorIndexOfOriginalBackupName = CursorUtil.b(_cursor, "original_location_2");
      final int _cursorIndexOfProcessedName = CursorUtil.b(_cursor, "processed_location");
      final int _cursorIndexOfProcessedAltName = CursorUtil.b(_cursor, "processed_location_2");
      final int _cursorIndexOfSignedName = CursorUtil.b(_cursor, "signed_location");
      final int _cursorIndexOfCount = CursorUtil.b(_cursor, "type");
      final int _cursorIndexOfExtra = CursorUtil.b(_cursor, "document_id");
      final PhotoItem _result;
      if (_cursor.moveToFirst()) {
        _result = new PhotoItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.token = null;
        } else {
          _result.token = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOriginalAltName)) {
          _result.originalAltName = null;
        } else {
          _result.originalAltName = _cursor.getString(_cursorIndexOfOriginalAltName);
        }
        if (_cursor.isNull(_cursorIndexOfSignedAltName)) {
          _result.signedAltName = null;
        } else {
          _result.signedAltName = _cursor.getString(_cursorIndexOfSignedAltName);
        }
        _result.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _result.originalName = null;
        } else {
          _result.originalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        if (_cursor.isNull(_cursorIndexOfOriginalBackupName)) {
          _result.originalBackupName = null;
        } else {
          _result.originalBackupName = _cursor.getString(_cursorIndexOfOriginalBackupName);
        }
        if (_cursor.isNull(_cursorIndexOfProcessedName)) {
          _result.processedName = null;
        } else {
          _result.processedName = _cursor.getString(_cursorIndexOfProcessedName);
        }
        if (_cursor.isNull(_cursorIndexOfProcessedAltName)) {
          _result.processedAltName = null;
        } else {
          _result.processedAltName = _cursor.getString(_cursorIndexOfProcessedAltName);
        }
        if (_cursor.isNull(_cursorIndexOfSignedName)) {
          _result.signedName = null;
        } else {
          _result.signedName = _cursor.getString(_cursorIndexOfSignedName);
        }
        _result.count = _cursor.getInt(_cursorIndexOfCount);
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _result.extra = null;
        } else {
          _result.extra = _cursor.getString(_cursorIndexOfExtra);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite its name this never inserts. UPDATE OR IGNORE changes the row whose id equals
   * meta.token and does nothing when there is no such row.
   */
  @Override
  public void addPhoto(final PhotoItem meta) {
    this.database.b();
    this.database.c();
    try {
      this.updateIgnoreAdapter.handle(meta);
      this.database.o();
    } finally {
      this.database.k();
    }
  }

  /**
   * INSERT OR REPLACE, so this both adds a new page and overwrites a row it collides with.
   */
  @Override
  public void saveEditedPhoto(final PhotoItem updated) {
    this.database.b();
    this.database.c();
    try {
      this.insertAdapter.g(updated);
      this.database.o();
    } finally {
      this.database.k();
    }
  }
}
