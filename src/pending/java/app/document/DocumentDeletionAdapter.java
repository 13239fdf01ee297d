package app.document;

import j1.m_2;
import j1.x_2;

import n1.f_2;

public final class DocumentDeletionAdapter extends m_2<Document> {
    public DocumentDeletionAdapter(x_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        // Only id is bound, so rows are matched by id and every other field of the entity is
        // ignored.
        return "DELETE FROM `documents` WHERE `id` = ?";
    }

    @Override
    public void e(f_2 statement, Document entity) {
        if (entity.id == null) {
            statement.E(1);
        } else {
            statement.t(1, entity.id);
        }
    }
}
