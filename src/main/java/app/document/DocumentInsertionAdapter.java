/*
 * Provides the insert statement and the binding that turns a Document into one row of the
 * documents table. Each text field is bound as a string, or as NULL when it is null. The two Date
 * fields are first turned into Long values by DateConverters.toTimestamp, then bound as longs, or
 * as NULL when the result is null.
 */
package app.document;

import converter.DateConverters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocumentInsertionAdapter extends EntityInsertionAdapter<Document> {
    public DocumentInsertionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a conflict on a unique column delete the stored row and write this one,
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `documents` (`id`,`name`,`creation_time`,`modified_time`,`password`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Document entity) {
        // Each index must match the column's position in createQuery(): 1 is id, 2 name, 3 and 4 the times,
        // 5 password. Reordering one without the other writes values into the wrong columns.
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
        // bindLong takes a primitive long, so the boxed result is checked for null first; unboxing
        // null would throw.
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
    }
}
