package app.document;

import j1.n_2;
import j1.x_2;

import n1.f_2;

public final class SignatureInsertionAdapter extends n_2<SignatureEntity> {
    public SignatureInsertionAdapter(x_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        // OR REPLACE means an entity that conflicts with a stored row replaces that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `signature_entities` (`id`,`location`,`rotation`,`scale`,`x`,`y`,`text`,`type`,`color`,`fontSize`,`page_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void e(f_2 statement, SignatureEntity entity) {
        if (entity.id == null) {
            statement.E(1);
        } else {
            statement.t(1, entity.id);
        }
        if (entity.location == null) {
            statement.E(2);
        } else {
            statement.t(2, entity.location);
        }
        // Floats and ints are bound directly. Only id, location, text and page_id take the null
        // branch. Every index must follow the column list in c(), from 1 for id to 11 for page_id.
        statement.I(3, entity.rotation);
        statement.I(4, entity.scale);
        statement.I(5, entity.x);
        statement.I(6, entity.y);
        if (entity.text == null) {
            statement.E(7);
        } else {
            statement.t(7, entity.text);
        }
        statement.Z(8, entity.type);
        statement.Z(9, entity.color);
        statement.I(10, entity.fontSize);
        if (entity.pageId == null) {
            statement.E(11);
        } else {
            statement.t(11, entity.pageId);
        }
    }
}
