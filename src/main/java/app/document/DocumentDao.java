package app.document;

import ef.Continuation;

import bf.Unit;

import ee.Completable;

/**
 * Most operations come in a form taking a Continuation and a Sync form that returns directly.
 * Saving is offered as a Completable.
 */
public interface DocumentDao {
    Object deleteDocumentAsync(Document document, Continuation<? super Unit> continuation);

    void deleteDocumentSync(Document document);

    Object findDocumentById(String id, Continuation<? super Document> continuation);

    Object insertDocument(Document document, Continuation<? super Unit> continuation);

    void insertDocumentSync(Document document);

    Completable saveDocumentRx(Document document);

    Object updateDocument(Document document, Continuation<? super Unit> continuation);

    void updateDocumentSync(Document document);
}
