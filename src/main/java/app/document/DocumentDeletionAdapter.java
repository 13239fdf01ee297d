/*
 * Supplies the statement Room runs to delete one document row. Only the entity's id is bound, so
 * the row is matched on id alone, and a null id binds NULL, which matches no row.
 */
package app.document;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocumentDeletionAdapter extends EntityDeletionOrUpdateAdapter<Document> {
    public DocumentDeletionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `documents` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Document entity) {
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.id);
        }
    }
}
