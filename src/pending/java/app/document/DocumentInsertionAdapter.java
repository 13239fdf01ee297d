package app.document;

import converter.DateConverters;

import j1.n_2;
import j1.x_2;

import n1.f_2;

public final class DocumentInsertionAdapter extends n_2<Document> {
    public DocumentInsertionAdapter(x_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        // OR REPLACE means a document whose key already exists replaces the stored row instead of
        // failing.
        return "INSERT OR REPLACE INTO `documents` (`id`,`name`,`creation_time`,`modified_time`,`password`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void e(f_2 statement, Document entity) {
        // Each index must match the column's position in c(): 1 is id, 2 name, 3 and 4 the times,
        // 5 password. Reordering one without the other writes values into the wrong columns.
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
    }
}
