/*
 * Supplies the insert statement and binding that turn one SignatureEntity into a
 * signature_entities row; when given a list, as insertSignatures does, EntityInsertionAdapter
 * binds and runs the statement once per entity.
 */
package app.document;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SignatureInsertionAdapter extends EntityInsertionAdapter<SignatureEntity> {
    public SignatureInsertionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // OR REPLACE turns a conflict on a unique column into removal of the old row and insertion
        // of this one, instead of a failed insert.
        return "INSERT OR REPLACE INTO `signature_entities` (`id`,`location`,`rotation`,`scale`,`x`,`y`,`text`,`type`,`color`,`fontSize`,`page_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, SignatureEntity entity) {
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.id);
        }
        if (entity.location == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.location);
        }
        // Floats and ints are bound directly. Only id, location, text and page_id take the null
        // branch. Every index must follow the column list in createQuery(), from 1 for id to 11 for page_id.
        statement.bindDouble(3, entity.rotation);
        statement.bindDouble(4, entity.scale);
        statement.bindDouble(5, entity.x);
        statement.bindDouble(6, entity.y);
        if (entity.text == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.text);
        }
        // type and color are ints widened to long here; SignatureDaoImpl reads them back with
        // getInt.
        statement.bindLong(8, entity.type);
        statement.bindLong(9, entity.color);
        statement.bindDouble(10, entity.fontSize);
        if (entity.pageId == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.pageId);
        }
    }
}
