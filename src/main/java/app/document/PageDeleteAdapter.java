/*
 * Builds Room's delete statement for a page, binding only the page's token to the id match.
 */
package app.document;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PageDeleteAdapter extends EntityDeletionOrUpdateAdapter<PhotoItem> {
  public PageDeleteAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `bitmap_pages` WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final PhotoItem entity) {
    // A null token binds NULL, which `id = ?` never matches.
    if (entity.token == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.token);
    }
  }
}
