/*
 * Provides the update statement and its binding for a Document row. All five columns, id included,
 * are set from the entity's fields, using DateConverters for the two times. The row to change is
 * picked by the entity's id, bound a second time for the WHERE clause.
 */
package app.document;

import converter.DateConverters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocumentUpdateAdapter extends EntityDeletionOrUpdateAdapter<Document> {
    public DocumentUpdateAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint conflict stop this statement and throw, so the caller's
        // setTransactionSuccessful() is skipped and the transaction rolls back.
        return "UPDATE OR ABORT `documents` SET `id` = ?,`name` = ?,`creation_time` = ?,`modified_time` = ?,`password` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Document entity) {
        // Indices 1 to 5 follow the SET list in createQuery() and must stay in step with it.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.id);
        }
        if (entity.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.name);
        }
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(entity.creationTime);
        if (_tmp == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverters.toTimestamp(entity.modifiedTime);
        if (_tmp_1 == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, _tmp_1);
        }
        if (entity.password == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.password);
        }
        // WHERE clause key
        if (entity.id == null) {
            // The same id as index 1 is bound again here, so the matched row keeps its id; a null
            // id matches no row because id = NULL is never true.
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.id);
        }
    }
}
