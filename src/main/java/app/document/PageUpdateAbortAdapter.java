/*
 * Supplies an UPDATE OR ABORT statement that rewrites every column of the bitmap_pages row whose
 * id equals the page's token. Room's update adapter prepares it from createQuery() and calls
 * bind() once for each entity before executing. A page with no matching row changes nothing and
 * adds no row.
 */
package app.document;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PageUpdateAbortAdapter extends EntityDeletionOrUpdateAdapter<PhotoItem> {
  public PageUpdateAbortAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Under OR ABORT, a constraint violation stops this statement with an error and undoes only
    // its own changes. Earlier statements in the same transaction stay until the caller's
    // transaction ends.
    return "UPDATE OR ABORT `bitmap_pages` SET `id` = ?,`name` = ?,`note` = ?,`position` = ?,`original_location` = ?,`original_location_2` = ?,`processed_location` = ?,`processed_location_2` = ?,`signed_location` = ?,`type` = ?,`document_id` = ? WHERE `id` = ?";
  }

  /**
   * Binding matches PageUpdateIgnoreAdapter: 11 SET values in column order, then token again at 12
   * for WHERE id. Any change to createQuery() must be mirrored here.
   */
  @Override
  public final void bind(final SupportSQLiteStatement statement, final PhotoItem entity) {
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
    // position and type are bound as longs from state and count, with no null branch.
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
    // With a null token, WHERE `id` = NULL matches no row, so nothing is updated and no error is
    // raised.
    if (entity.token == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.token);
    }
  }
}
