package app.document;

import j1.f0_2;
import j1.x_2;

public final class SignatureDeleteByPageStatement extends f0_2 {
    public SignatureDeleteByPageStatement(x_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        // Removes every signature on the page. A page with no rows deletes nothing.
        return "DELETE FROM signature_entities WHERE page_id =?";
    }
}
