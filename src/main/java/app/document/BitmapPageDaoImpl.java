/*
 * Reads and writes PhotoItem rows of the bitmap_pages table through Room, in blocking, coroutine
 * and RxJava forms. Writes hand pages to one of four statement adapters built on the shared
 * database: INSERT OR REPLACE, DELETE by id, UPDATE OR IGNORE and UPDATE OR ABORT. Coroutine
 * methods pass a callable to CoroutinesRoom.execute: writes pass the transaction flag as true, and
 * reads pass it as false along with a CancellationSignal. Blocking methods first assert that they
 * are not inside a suspending transaction. Every read maps columns by name onto PhotoItem, so
 * position lands in state, type in count, document_id in extra and id in token.
 */
package app.document;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DAO over the bitmap_pages table. Every write runs one adapter call between
 * database.beginTransaction() and database.endTransaction(); the latter sits in finally so it runs
 * even when the adapter throws, and database.setTransactionSuccessful() is reached only when the
 * adapter call returns normally.
 */
public final class BitmapPageDaoImpl implements PhotoRepository {
  /**
   * Source of every transaction, query and assertNotSuspendingTransaction check below, and the
   * database each adapter prepares its statement against.
   */
  public final RoomDatabase database;

  /**
   * Writes with INSERT OR REPLACE, so a page that conflicts with an existing row replaces it
   * instead of failing. Used by insertPagesAsync, clearPhotos, insertPageAsync and
   * saveEditedPhoto.
   */
  public final PageInsertAdapter insertAdapter;

  /**
   * Deletes by id alone. Used by savePage and deletePageAsync.
   */
  public final PageDeleteAdapter deleteAdapter;

  /**
   * UPDATE OR IGNORE keyed on id, so it never creates a row. Used by updatePagesAsync,
   * updatePageAsync and addPhoto, which update also reaches.
   */
  public final PageUpdateIgnoreAdapter updateIgnoreAdapter;

  /**
   * UPDATE OR ABORT. Used only by buildPhotoResult, where a conflict surfaces as an error.
   */
  public final PageUpdateAbortAdapter updateAbortAdapter;

  /**
   * All four adapters share the one database passed here, and each one carries its own SQL from
   * its createQuery().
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
   * callable handed to CoroutinesRoom.execute.
   */
  @Override
  public Object insertPagesAsync(final List<? extends PhotoItem> pages,
      final Continuation<? super Unit> continuation) {
    // The true flag makes Room dispatch the callable as a transaction; the explicit begin and end
    // inside still decide whether the write is kept.
    return CoroutinesRoom.execute(this.database, true,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          // If this throws, setTransactionSuccessful() below is skipped but endTransaction() in
          // finally still runs.
          insertAdapter.insert(pages);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs INSERT OR REPLACE for each page in the list on the calling thread and removes no rows. An
   * exception on any page ends the transaction unmarked, so SQLite rolls back the pages already
   * written in this call.
   */
  @Override
  public void clearPhotos(final List<? extends PhotoItem> pages) {
    // Throws when the calling thread is inside a suspending Room transaction, where this blocking
    // write must not run.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Pages go through in list order, so if two pages share an id, the later one replaces the
      // earlier.
      this.insertAdapter.insert(pages);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals page.token and writes nothing else. A token with no matching
   * row deletes nothing and does not throw.
   */
  @Override
  public void savePage(final PhotoItem page) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The delete adapter binds only the token, so every other field of page has no effect on
      // which row goes.
      this.deleteAdapter.handle(page);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Single-page INSERT OR REPLACE, the same write as saveEditedPhoto but run through CoroutinesRoom.execute.
   */
  @Override
  public Object insertPageAsync(final PhotoItem page,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.database, true,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          insertAdapter.insert(page);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Applies UPDATE OR IGNORE for each page, matched by token. Pages with no matching row change
   * nothing and are not inserted, and a page whose update would break a constraint is skipped
   * while the rest still run.
   */
  @Override
  public Object updatePagesAsync(final List<? extends PhotoItem> pages,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.database, true,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          updateIgnoreAdapter.handleMultiple(pages);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Single-page form of updatePagesAsync, with the same rule that a missing row is not created.
   */
  @Override
  public Object updatePageAsync(final PhotoItem page,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.database, true,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          updateIgnoreAdapter.handle(page);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Coroutine counterpart of savePage: deletes the row whose id equals page.token.
   */
  @Override
  public Object deletePageAsync(final PhotoItem page,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.database, true,
        new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          deleteAdapter.handle(page);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns every page of one document, sorted by position from low to high. For example, rows at
   * positions 2, 0 and 1 come back as 0, 1, 2. The list is empty when the document has no pages.
   */
  @Override
  public Object getPages(final String id,
      final Continuation<? super List<? extends PhotoItem>> continuation) {
    final String _sql = "SELECT * FROM bitmap_pages WHERE document_id =? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL's `document_id = NULL` is never true, so a null id yields an empty list rather than
    // pages with no document.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // False means the read runs outside a transaction.
    return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<PhotoItem>>() {
      @Override
      public List<PhotoItem> call() {
        final Cursor _cursor = DBUtil.query(BitmapPageDaoImpl.this.database, _statement, false);
        try {
          // Each index is looked up once by column name before the loop, so the column order of
          // SELECT * does not matter. A missing column makes getColumnIndexOrThrow throw before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOriginalAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSignedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          // The position column fills state, and type fills count further down. Both are read with
          // getInt and have no null branch, unlike the string columns.
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location");
          final int _cursorIndexOfOriginalBackupName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location_2");
          final int _cursorIndexOfProcessedName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location");
          final int _cursorIndexOfProcessedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location_2");
          final int _cursorIndexOfSignedName = CursorUtil.getColumnIndexOrThrow(_cursor, "signed_location");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          // The list is presized to the cursor's row count, which is also the number of items it
          // ends up holding.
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
          // Closing the cursor and releasing the pooled statement happen in finally, so both occur
          // even when a getColumnIndexOrThrow call or a row mapping throws. The statement is not
          // used again after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the page with the highest position for the document, or null when it has none. For
   * example, with positions 0, 1 and 2, the row at 2 is returned.
   */
  @Override
  public Object getLatestPage(final String id, final Continuation<? super PhotoItem> continuation) {
    final String _sql = "SELECT * FROM bitmap_pages WHERE document_id =? ORDER BY position DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<PhotoItem>() {
      @Override
      public PhotoItem call() {
        final Cursor _cursor = DBUtil.query(BitmapPageDaoImpl.this.database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOriginalAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSignedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location");
          final int _cursorIndexOfOriginalBackupName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location_2");
          final int _cursorIndexOfProcessedName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location");
          final int _cursorIndexOfProcessedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location_2");
          final int _cursorIndexOfSignedName = CursorUtil.getColumnIndexOrThrow(_cursor, "signed_location");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final PhotoItem _result;
          // With no matching row, moveToFirst is false and the result stays null rather than an
          // empty PhotoItem.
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
   * Runs the same query and mapping as getPages but hands the list back as an RxJava Single. The
   * result is a one-shot read taken at subscription, and it emits nothing more when the table
   * later changes.
   */
  @Override
  public Single<List<PhotoItem>> observePhotos(final String id) {
    final String _sql = "SELECT * FROM bitmap_pages WHERE document_id =? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOriginalAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSignedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location");
          final int _cursorIndexOfOriginalBackupName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location_2");
          final int _cursorIndexOfProcessedName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location");
          final int _cursorIndexOfProcessedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location_2");
          final int _cursorIndexOfSignedName = CursorUtil.getColumnIndexOrThrow(_cursor, "signed_location");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          // Sized from getCount, and each moveToNext adds exactly one item.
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
          _cursor.close();
        }
      }

      // The statement is reused on every run, so it is only released with the callable.
      @Override
      public final void finalize() {
        _statement.release();
      }
    };
    // Single.create runs the lambda on every subscription, on the subscribing thread. Each run
    // queries again with the same bound statement, and an exception from call() reaches the
    // subscriber as an error.
    return Single.create(emitter -> emitter.onSuccess(_callable.call()));
  }

  /**
   * The callable applies UPDATE OR ABORT to every page. Unlike updatePagesAsync, a constraint
   * conflict raises an error instead of skipping the page, and setTransactionSuccessful() is then
   * not reached.
   */
  @Override
  public Completable buildPhotoResult(final List<? extends PhotoItem> pages) {
    // Completable.fromCallable defers the work until subscription, and each subscription runs all
    // the updates again. Unlike the blocking writes, this path makes no
    // assertNotSuspendingTransaction check.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          updateAbortAdapter.handleMultiple(pages);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        // Returning null satisfies Callable<Void>; the Completable only signals completion or the
        // error thrown above.
        return null;
      }
    });
  }

  /**
   * Blocking form of getLatestPage: the highest-position page of the document, or null when there
   * is none. A null id is bound as NULL, which matches no row, so the result is null.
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
    // The check runs after binding and before the query, so it throws before any cursor is opened.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginalAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSignedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location");
      final int _cursorIndexOfOriginalBackupName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_location_2");
      final int _cursorIndexOfProcessedName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location");
      final int _cursorIndexOfProcessedAltName = CursorUtil.getColumnIndexOrThrow(_cursor, "processed_location_2");
      final int _cursorIndexOfSignedName = CursorUtil.getColumnIndexOrThrow(_cursor, "signed_location");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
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
   * Delegates to addPhoto, so it is an UPDATE OR IGNORE by token and never inserts a missing page.
   */
  @Override
  public void update(final PhotoItem page) {
    addPhoto(page);
  }

  /**
   * Updates every column of the row whose id equals meta.token, on the calling thread. A missing
   * row or a constraint conflict leaves the table unchanged without an error.
   */
  @Override
  public void addPhoto(final PhotoItem meta) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateIgnoreAdapter.handle(meta);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Single-page INSERT OR REPLACE on the calling thread. It creates the row when it is absent and
   * overwrites every column when it conflicts with an existing row.
   */
  @Override
  public void saveEditedPhoto(final PhotoItem updated) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(updated);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
