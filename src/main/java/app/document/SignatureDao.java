package app.document;

import java.util.List;

public interface SignatureDao {

    ee.c_2<List<SignatureEntity>> observeSignaturesByPage(String pageId);

    List<SignatureEntity> getSignaturesByPage(String pageId);

    /**
     * Swaps the stored signatures of pageID for the entries of seList.
     */
    void replaceSignatures(String pageID, final List<? extends SignatureEntity> seList);

    Object deleteSignaturesSuspend(String pageId, ef.d_2<? super bf.j_2> continuation);
}
