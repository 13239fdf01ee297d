/*
 * Supplies the INSERT OR REPLACE statement for a bitmap_pages row and binds a PhotoItem's eleven
 * fields into it. Room's insertion adapter prepares the statement from createQuery() and calls
 * bind() once for each entity before executing it.
 */
package app.document;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PageInsertAdapter extends EntityInsertionAdapter<PhotoItem> {
  public PageInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Under OR REPLACE, when the new row breaks a uniqueness or primary key constraint, SQLite
    // deletes the conflicting row and inserts this one. Every column is then overwritten,
    // including those the entity leaves null.
    return "INSERT OR REPLACE INTO `bitmap_pages` (`id`,`name`,`note`,`position`,`original_location`,`original_location_2`,`processed_location`,`processed_location_2`,`signed_location`,`type`,`document_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Placeholder n binds the n-th column listed in createQuery(): 1 is id from token, 4 is position from
   * state, 10 is type from count, 11 is document_id from extra. Reordering one side without the
   * other shifts values into the wrong columns.
   */
  @Override
  public final void bind(final SupportSQLiteStatement statement, final PhotoItem entity) {
    // Each nullable string field binds NULL explicitly rather than being skipped, so a null field
    // clears that column on replace.
    if (entity.token == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.token);
    }
    if (entity.originalAltName == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.originalAltName);
    }
    if (entity.signedAltName == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.signedAltName);
    }
    // state and count are bound as longs with no null branch, unlike the string fields.
    statement.bindLong(4, entity.state);
    if (entity.originalName == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.originalName);
    }
    if (entity.originalBackupName == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.originalBackupName);
    }
    if (entity.processedName == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.processedName);
    }
    if (entity.processedAltName == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.processedAltName);
    }
    if (entity.signedName == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.signedName);
    }
    statement.bindLong(10, entity.count);
    if (entity.extra == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.extra);
    }
  }
}
