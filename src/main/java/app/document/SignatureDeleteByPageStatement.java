/*
 * Holds the one delete-by-page SQL that Room compiles once and lends out through acquire and
 * release, bound with a single page id.
 */
package app.document;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SignatureDeleteByPageStatement extends SharedSQLiteStatement {
    public SignatureDeleteByPageStatement(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM signature_entities WHERE page_id =?";
    }
}
