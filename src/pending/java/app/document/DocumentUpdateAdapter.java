package app.document;

import converter.DateConverters;

import j1.m_2;
import j1.x_2;

import n1.f_2;

public final class DocumentUpdateAdapter extends m_2<Document> {
    public DocumentUpdateAdapter(x_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        // OR ABORT makes a constraint violation stop this statement. The WHERE key at index 6
        // comes from the same entity.id as the SET value at index 1, so this statement cannot move
        // a row to a new id.
        return "UPDATE OR ABORT `documents` SET `id` = ?,`name` = ?,`creation_time` = ?,`modified_time` = ?,`password` = ? WHERE `id` = ?";
    }

    @Override
    public void e(f_2 statement, Document entity) {
        // Indices 1 to 5 follow the SET list in c() and must stay in step with it.
        if (entity.id == null) {
            statement.E(1);
        } else {
            statement.t(1, entity.id);
        }
        if (entity.name == null) {
            statement.E(2);
        } else {
            statement.t(2, entity.name);
        }
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(entity.creationTime);
        if (_tmp == null) {
            statement.E(3);
        } else {
            statement.Z(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverters.toTimestamp(entity.modifiedTime);
        if (_tmp_1 == null) {
            statement.E(4);
        } else {
            statement.Z(4, _tmp_1);
        }
        if (entity.password == null) {
            statement.E(5);
        } else {
            statement.t(5, entity.password);
        }
        // WHERE clause key
        if (entity.id == null) {
            statement.E(6);
        } else {
            statement.t(6, entity.id);
        }
    }
}
