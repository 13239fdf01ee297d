/*
 * Stores and reads SignatureEntity rows of signature_entities, grouped by page id. Inserts pass
 * the whole list to SignatureInsertionAdapter in one transaction. Deletes by page borrow the
 * shared statement from SignatureDeleteByPageStatement, bind the page id and hand the statement
 * back afterwards. replaceSignatures runs the delete and then the insert inside an outer
 * transaction so both land together. Reads come either as a blocking list from getSignaturesByPage
 * or as a Flowable that re-runs the same query whenever Room's invalidation tracker reports a
 * change to the table.
 */
package app.document;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class SignatureDaoImpl implements SignatureDao {
    /**
     * Shared by all methods; each write opens its own transaction on it, and the Flowable reader
     * takes its query executor and invalidation tracker from it.
     */
    public final RoomDatabase db;

    /**
     * One compiled delete, lent out by acquire() and taken back by release(); each borrower binds
     * its own page id before running it.
     */
    public final SignatureDeleteByPageStatement deleteStatement;

    /**
     * Runs INSERT OR REPLACE once for each entity in the list it is given.
     */
    public final SignatureInsertionAdapter insertionAdapter;

    public SignatureDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new SignatureInsertionAdapter(__db);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteStatement = new SignatureDeleteByPageStatement(__db);
        new AtomicBoolean(false);
    }

    /**
     * Removes every row whose page_id equals pageId; a null pageId binds NULL, which matches no
     * row.
     */
    public void deleteSignaturesByPage(final String pageId) {
        this.db.assertNotSuspendingTransaction();
        // The statement taken from deleteStatement.acquire() is handed back through release(stmt)
        // in the finally block, after endTransaction(), whether the delete succeeds or throws.
        final SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        // pageId is bound before the transaction begins.
        if (pageId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, pageId);
        }
        this.db.beginTransaction();
        try {
            // If the delete throws, setTransactionSuccessful() is skipped and only the finally
            // block runs.
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteStatement.release(stmt);
        }
    }

    /**
     * Each entity is written with the id and page id it carries; a repeated id replaces the stored
     * row through the adapter's OR REPLACE.
     */
    public void insertSignatures(final List<? extends SignatureEntity> seList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list goes through one adapter call inside a single transaction.
            // An empty list is passed to the adapter as it is.
            this.insertionAdapter.insert(seList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * On Android an inner transaction commits only with the outermost one, so if insertSignatures
     * throws, the delete is undone too and the page keeps its old rows. If a null check throws,
     * the finally block still ends the transaction and nothing changes. pageID drives only the
     * delete, while each inserted row takes the pageId its entity holds. Example: page p with
     * three rows, given a list of two entities for p, ends with exactly those two rows.
     */
    @Override
    public void replaceSignatures(final String pageID,
                                  final List<? extends SignatureEntity> seList) {
        // The delete and the insert below each run their own transaction, nested inside
        // this outer one.
        db.beginTransaction();
        try {
            // Both arguments are checked for null before anything is deleted.
            Intrinsics.checkNotNullParameter(pageID, "pageID");
            Intrinsics.checkNotNullParameter(seList, "seList");
            deleteSignaturesByPage(pageID);
            insertSignatures(seList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Object deleteSignaturesSuspend(final String pageId,
                                          final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired inside the callable, so borrowing, binding, deleting and releasing all
                // run on the dispatcher CoroutinesRoom picks, and the statement goes back even if
                // the delete throws.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                int _argIndex = 1;
                if (pageId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, pageId);
                }
                db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    deleteStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Flowable<List<SignatureEntity>> observeSignaturesByPage(
            final String pageId) {
        // pageId is bound once, when the Flowable is built; every re-query reuses this same bound
        // statement.
        final String _sql = "SELECT * FROM signature_entities WHERE page_id =? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        final RoomDatabase database = db;
        // Only changes to signature_entities trigger a re-query; changes to other tables are
        // ignored.
        final String[] tableNames = {"signature_entities"};
        final Callable<List<SignatureEntity>> queryCallable = new Callable<List<SignatureEntity>>() {
            @Override
            public List<SignatureEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    final int _cursorIndexOfRotation = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
                    final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
                    final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
                    final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
                    // Sized from the row count; an empty result gives an empty list, never null.
                    final List<SignatureEntity> _result = new ArrayList<SignatureEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SignatureEntity _item;
                        // The constructor draws a fresh id, which is overwritten just below by the
                        // stored id, or by null when that column is NULL.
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
                        // Number columns skip the null check; Android's cursor reads a NULL there
                        // as 0.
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
                }
            }

            // The query is reused on every emission and released only once the callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // Emits a marker now and on every change to the table, and re-runs the query for each
        // marker on the database's query executor.
        final Object nothing = new Object();
        // The queries and the observer removal run on Room's query executor through this
        // scheduler.
        Executor executor = database.getQueryExecutor();
        Scheduler executorScheduler = Schedulers.from(executor);
        // Maybe.fromCallable is cold, so each marker that reaches flatMapMaybe runs the query
        // afresh; the callable returns a non-null list, so each run emits one list.
        final Maybe<List<SignatureEntity>> maybe = Maybe.fromCallable(queryCallable);
        // With LATEST, markers that pile up while a query runs collapse to the newest one, so a
        // burst of table changes costs one extra query rather than one per change.
        Flowable<Object> flowable = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(nothing);
                    }
                }
            };
            // The observer is registered before the first marker is sent, so a change that lands
            // while the first query runs still causes another run.
            if (!emitter.isCancelled()) {
                database.getInvalidationTracker().addObserver(observer);
                // Cancelling the subscription runs this action, which removes the observer so the
                // tracker stops pushing markers.
                emitter.setDisposable(Disposables.fromAction(() -> database.getInvalidationTracker().removeObserver(observer)));
            }
            if (!emitter.isCancelled()) {
                emitter.onNext(nothing);
            }
        }, BackpressureStrategy.LATEST).subscribeOn(executorScheduler);
        // unsubscribeOn moves the observer removal onto the executor; observeOn makes the queries
        // run there too, off the subscriber's thread.
        Flowable<Object> observed = flowable.unsubscribeOn(executorScheduler).observeOn(executorScheduler);
        return observed.flatMapMaybe(marker -> maybe);
    }

    /**
     * Returns the same query result as getSignaturesByPage, which it calls.
     */
    @Override
    public List<SignatureEntity> getByPageId(final String pageId) {
        return getSignaturesByPage(pageId);
    }

    @Override
    public List<SignatureEntity> getSignaturesByPage(final String pageId) {
        final String _sql = "SELECT * FROM signature_entities WHERE page_id =? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, pageId);
        // Checked before the query so this blocking read is not run from inside a coroutine-run
        // transaction.
        db.assertNotSuspendingTransaction();
        // Unlike the Flowable reader, this statement is used only once, so it is released in the
        // finally block right after the cursor closes.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfRotation = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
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
