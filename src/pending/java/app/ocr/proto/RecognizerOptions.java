/*
 * ProtoMessageFull subclass; both constructors hand the superclass the instance that
 * DefaultOptions.getDefaultInstance() returns.
 */
package app.ocr.proto;

import listutil.ListTransforms;

public final class RecognizerOptions extends ProtoMessageFull implements ProtoDynamicMethods {

    public RecognizerOptions() {
        super(DefaultOptions.getDefaultInstance());
    }

    public RecognizerOptions(ListTransforms options) {
        super(DefaultOptions.getDefaultInstance());
    }
}
